/*
 * Runs the startup sequence: it clears the stored share images, records the push registration id,
 * then either shows the guide after a version change or checks for an app update. getVersionInfo
 * feeds checkUpdate, which may show an update dialog; the dialog buttons, a version that needs no
 * update and each failed version request all lead to launchTo. launchTo and getSellerState then
 * choose the next screen the same way GuideActivity does, from the stored login flag, the server's
 * seller record and the shared AppStatic parent id. The fields mDialog and isForce carry the
 * dialog and the forced-update flag from checkUpdate into its click handlers.
 */
package com.tellerex.wineseller.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.core.framework.app.devInfo.ScreenUtil;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.AppUtil;
import com.core.framework.util.DialogUtil;
import com.google.gson.Gson;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.VersionInfo;
import com.tellerex.wineseller.util.ImageUtil;
import com.tellerex.wineseller.util.ToastUtils;
import com.tellerex.wineseller.util.UpdateAppUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍： 启动页面
 */
public class LaunchActivity extends BaseActivity {
	/**
	 * Kept so the button handlers can dismiss it before moving on; stays null until an update is
	 * offered.
	 */
	private Dialog mDialog = null;//更新弹出框
	/**
	 * Set on each checkUpdate call from is_forced_updating; when true, either dialog button exits
	 * the app instead of continuing startup.
	 */
	private boolean isForce = false;//是否是强制更新
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_launch;
	}

	@Override
	protected void initViewsAndEvents() {
		mPageName="启动页";
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventBusCenter<?> eventCenter) {
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		try {
			//删除分享图片
			File file = new File(ImageUtil.imageDir);
			if (file != null) {
				// Runs on every launch, before the version logic, and clears files left in
				// ImageUtil.imageDir.
				deleteAllImages(file);
			}
			// Stored in AppStatic so setDeviceId can send it to the server.
			AppStatic.registrationId = JPushInterface.getRegistrationID(getApplicationContext());
			// Compares the second entry of AppUtil.getAppVersion, parsed as an int, with the
			// number saved under versionKey.
			if (Integer.valueOf(AppUtil.getAppVersion(this)[1]) > PreferencesUtils.getInt(AppStatic.versionKey)) {// 如果是首次使用或版本更新后
				// Saved before the guide opens so it shows once per upgrade: with 4 stored and 5
				// installed the guide opens and 5 is saved, and the next launch tests 5 > 5, which
				// is false, and takes the update-check path.
				PreferencesUtils.putInt(AppStatic.versionKey, Integer.valueOf(AppUtil.getAppVersion(LaunchActivity.this)[1]));
				// The guide opens after 2000 ms, keeping the launch screen visible; this path
				// skips the device report and the update check.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(LaunchActivity.this, GuideActivity.class));
						LaunchActivity.this.finish();
					}
				}, 2000);
			} else {
				
				if(NetWorkUtil.isNetworkAvailable(this)){//有网络时上报设备并获取版本信息
					setDeviceId();
					getVersionInfo();//启动页获取版本信息
				}else {
					// On this path no request runs and no other screen is started here.
					ToastUtils.show(this, "网络连接出错，请检查网络连接设置", 1500);
				}
			}
		} catch (Exception e) {
			// A failure anywhere above, such as a version entry that is not a number, is only
			// logged.
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause of this activity to the push library as a matched pair.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
    
    private void setDeviceId() {
    	HttpRequester requester = new HttpRequester();
    	// Sends the push registration id under the "jiguang" parameter; both callbacks are empty,
    	// so the reply never affects startup, which carries on through getVersionInfo.
    	requester.params.put("jiguang", AppStatic.registrationId);
    	NetworkWorker.getInstance().request(AppUrls.getInstance().setDeviceInfoUrl, new NetworkWorker.ICallback() {
			
			@Override
			public void onSuccess(String code, JSONObject result) {
				
			}
			
			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				
			}
		}, requester);
	}
	
	/**
	 * 启动页跳转
	 */
	private void launchTo () {
		// The screen width goes into AppStatic here, before either route, so it is set whichever
		// screen opens next.
		AppStatic.screenWidth =ScreenUtil.getScreenWidth(this);//获取屏幕的宽度
		if(PreferencesUtils.getBoolean(AppStatic.loginKey)){// 判断用户是否登录过
			getSellerState();
		}else {
			 // Without a saved login, login opens after 2000 ms so the launch screen stays
			 // visible; the logged-in path waits only for the server reply.
			 new Handler().postDelayed(new Runnable() {
		            @Override
		            public void run() {
		            	startActivity(new Intent(LaunchActivity.this,LoginActivity.class));
		            	LaunchActivity.this.finish();	
		            }
		        }, 2000);
			
		}
	}

	
	/**
	 * 获取商家状态
	 */
	private void getSellerState() {
		// 请求网络
		NetworkWorker.getInstance().request(AppUrls.getInstance().sellerInfoUrl, new NetworkWorker.ICallback() {

			@Override // 网络请求成功后返回
			public void onSuccess(String code, JSONObject result) {
				JSONObject cJsonObject;
				try {
					cJsonObject = result.getJSONObject("customer");
					if (cJsonObject.has("seller") && !cJsonObject.isNull("seller")) {// 判断是商家还是供应商
						if (cJsonObject.getJSONObject("seller").has("parent_id") && !cJsonObject.getJSONObject("seller").isNull("parent_id")){
							// parent_id is parsed from a string; when it is absent or null,
							// AppStatic.parentId keeps its earlier value, which getState then
							// reads.
							AppStatic.parentId=Integer.valueOf(cJsonObject.getJSONObject("seller").getString("parent_id"));
						}
						if (cJsonObject.getJSONObject("seller").has("customer_id") && !cJsonObject.getJSONObject("seller").isNull("customer_id")){
							AppStatic.customerId=cJsonObject.getJSONObject("seller").getString("customer_id");
						}
						// A missing customer or review_status throws JSONException, and the
						// catch below opens login.
						String review_status = cJsonObject.getJSONObject("seller").getString("review_status");
						getState(review_status,cJsonObject.getJSONObject("seller"));
					}else {
						// 不是商家直接跳转到登录界面
						startActivity(new Intent(LaunchActivity.this,LoginActivity.class));
						LaunchActivity.this.finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					startActivity(new Intent(LaunchActivity.this,LoginActivity.class));
					LaunchActivity.this.finish();
				}

			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				// 请求网络失败后提示
				if ("-1".equals(code)) {// 网络错误
					// Both failure branches open login and finish; only the code "-1" adds a toast
					// first.
					Toast.makeText(LaunchActivity.this, "请检查网络设置!", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(LaunchActivity.this,LoginActivity.class));
					LaunchActivity.this.finish();
				}else {// 如果是其他则去登陆
					startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
					LaunchActivity.this.finish();
				}									
			}
		}, new HttpRequester());
	}
	
	/**
	 * 跳转页面根据状态
	 */
	private void getState(String review_status,JSONObject noteObj) {
		//获取用户seller_id，供应商为0，下级商家为上级商家的id
		if (AppStatic.parentId==0) {//当为供应商的时候
			// Only a top-level seller (parentId 0) is routed by review status. An empty or unknown
			// status opens login.
			if (!TextUtils.isEmpty(review_status)) {
				if ("on_hold".equals(review_status)) { // 信息维护
					startActivity(new Intent(LaunchActivity.this,PerfectInformationAcivity.class));
				}else if ("pending".equals(review_status)) {//提交资质
					// auditState 0 marks a pending review; 1 marks a denial and carries the server
					// note, empty when it is missing.
					startActivity(new Intent(LaunchActivity.this,AuditStateActivity.class).putExtra("auditState", 0));
				}else if ("denied".equals(review_status)) {//审核不通过
					try {
						startActivity(new Intent(LaunchActivity.this,AuditStateActivity.class).putExtra("auditState", 1).putExtra("note", noteObj.isNull("note") ? "" : noteObj.getString("note")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if ("approve".equals(review_status)) {
					startActivity(new Intent(LaunchActivity.this,MainActivity.class));
				}else {
					startActivity(new Intent(LaunchActivity.this,LoginActivity.class));
				}
			}else {
				startActivity(new Intent(LaunchActivity.this,LoginActivity.class));
			}
		}else {//下级商家
			// Any non-zero parent id opens the main screen whatever the review status is.
			startActivity(new Intent(LaunchActivity.this,MainActivity.class));
		}
		// Runs after every branch, so the launch screen closes in each case.
		LaunchActivity.this.finish();
	}
	
    /**
     * 下载更新文件
     */
    private void startDownload (final BaseActivity activity,String updateUrl, String applicationName){
    	// updateUrl and applicationName come from VersionInfo's http_url and app_name; the
    	// activity is passed through to UpdateAppUtil.
    	UpdateAppUtil.getInstance().download(updateUrl, applicationName, activity);
    }
    
    /**
     * Offers an update when the server's position, read as a version code, is above the installed
     * versionCode; otherwise, or when the package lookup fails, it goes straight to launchTo.
     */
    public void checkUpdate(final BaseActivity activity,final VersionInfo versionInfo) {
    	//设置版本状态，为1时说明版本需要强制更新
		if (versionInfo.getIs_forced_updating().equals("1")) {
			// Only the exact string "1" forces the update; any other value makes the dialog
			// optional.
			isForce=true;
		}else {
			isForce=false;
		}
		
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int updateVersion = 0;
			// A missing position leaves updateVersion at 0, so the installed version is never
			// lower and no dialog appears.
			if(versionInfo.getPosition()!=null){
				updateVersion = Integer.parseInt(versionInfo.getPosition());
			}
			
			// Example: installed versionCode 12 with position "13" shows the dialog; a position of
			// "12" or less goes on to launchTo.
			if(packageInfo.versionCode <updateVersion){
				View dView = LayoutInflater.from(this).inflate(R.layout.comm_dialog_with_title_content_sure_canle, null);
				TextView dialog_title = (TextView) dView.findViewById(R.id.dialog_title);
				TextView dialog_okTv = (TextView) dView.findViewById(R.id.dialog_okTv);
				TextView dialog_cancelTv = (TextView) dView.findViewById(R.id.dialog_cancelTv);
				TextView dialog_content = (TextView) dView.findViewById(R.id.dialog_content);
				dialog_content.setText("更新内容："+"\n" + versionInfo.getUpdate_text());
				
				dialog_title.setText(R.string.title_tip);
				dialog_okTv.setText(R.string.dialog_ok_Tv);
				dialog_okTv.setTextColor(getResources().getColor(R.color.text_color_updata_blue));
				dialog_cancelTv.setText(R.string.dialog_cancel_Tv);
				// OK starts the download first, then exits the app when the update is forced or
				// continues startup otherwise.
				dView.findViewById(R.id.dialog_okTv).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mDialog!=null && mDialog.isShowing() ) {
							mDialog.dismiss();
						}
						startDownload(activity, versionInfo.getHttp_url(), versionInfo.getApp_name());
						if (isForce) {
							SellerApplication.getInstance().exitApp();
						}else {
							launchTo();
						}
					}
				});
				// Cancel does the same without the download, so cancelling a forced update still
				// exits the app.
				dView.findViewById(R.id.dialog_cancelTv).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mDialog!=null && mDialog.isShowing() ) {
							mDialog.dismiss();
						}
						if (isForce) {
							SellerApplication.getInstance().exitApp();
						}else {
							launchTo();
						}
					}
				});
				
				// Assigned before show, so the click handlers, which run later, can find the
				// dialog and dismiss it.
				mDialog = DialogUtil.createDialog(this, dView);
				mDialog.show();
			}else {
				launchTo();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup still lets startup continue.
			launchTo();
			e.printStackTrace();
		}
	}
    
	private void getVersionInfo() {
    	HttpRequester requester = new HttpRequester();
    	requester.params.put("type", "seller");
    	// Each outcome moves on: a parsed info goes to checkUpdate, while null, a parse error or a
    	// failed request calls launchTo directly.
    	NetworkWorker.getInstance().request(AppUrls.getInstance().appVersionUrl, new NetworkWorker.ICallback() {
			
			@Override
			public void onSuccess(String code, JSONObject result) {
				try {
					// Gson maps the "info" object onto VersionInfo; a missing "info" throws
					// JSONException, which the catch below turns into launchTo.
					VersionInfo info = new Gson().fromJson(result.getJSONObject("info").toString(), VersionInfo.class);
					if (info!=null) {
						checkUpdate(LaunchActivity.this, info);
					}else {
						launchTo();
					}
				} catch (Exception e) {
				    launchTo();
				}
				
			}
			
			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				launchTo();
			}
		}, requester);
	}
	/**
	 * 删除分享图片
	 */
	private void deleteAllImages(File dir) {
        // listFiles returns null when dir does not exist or is not a directory, and then nothing
        // is deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.exists()) { // 判断是否存在
                    // Only plain files directly inside dir are deleted; subdirectories and their
                    // contents are left in place.
                    if (f.isFile()) {
                    	deleteAllImages(f);
                        f.delete();
                    }
                }
            }
        }
    }
}
