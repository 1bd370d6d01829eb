/*
 * Adds a qualification entry made of an uploaded picture and a name. A tap on the placeholder or
 * on the image opens a TemplateHelper dialog. The result that reaches onActivityResult is turned
 * into a file path by PhotograpyHelper, and uploadImage sends that file. A successful upload
 * stores the returned image address and media value in imageUrl and license and swaps the
 * placeholder for the loaded image. Save reads the trimmed name and posts it with license, closing
 * the screen on success. license stays empty until an upload succeeds, so the save request depends
 * on the upload finishing first.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.Helper.PhotograpyHelper;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.wineseller.Helper.TemplateHelper;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.util.ToastUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * “添加资质”
 */
public class QualificationAddActivity extends BaseActivity {
	@Bind(R.id.baseTitle_leftTv)
	TextView baseTitleLeftTv;
	@Bind(R.id.baseTitle_milddleTv)
	TextView baseTitleMilddleTv;
	@Bind(R.id.relAdd)
	RelativeLayout relAdd;
	@Bind(R.id.img)
	ImageView img;
	@Bind(R.id.tvCancel)
	TextView tvCancel;
	@Bind(R.id.tvSave)
	TextView tvSave;
	@Bind(R.id.edtAdd)
	EditText edtAdd;
	private String imageUrl;//图片地址
	/**
	 * Media value from the last successful upload, which saveUpload sends as the license
	 * parameter.
	 */
	private String license="";
	private String name="";
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_qualication_add;
	}

	@Override
	protected void initViewsAndEvents() {
		mPageName = "添加资质";
		initView();
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventBusCenter<?> eventCenter) {

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
	
		case R.id.relAdd://点击图标，弹出选择框
			TemplateHelper th = new TemplateHelper(QualificationAddActivity.this);
			th.showUpdateIconDialog();
			break;
		case R.id.img://点击图标，弹出选择框
			TemplateHelper th1 = new TemplateHelper(QualificationAddActivity.this);
			th1.showUpdateIconDialog();
			break;
			
		case R.id.tvCancel:
			finish();
			break;
			
		case R.id.tvSave:
			// name is read when Save is tapped and trimmed, so " ABC " is sent as "ABC".
			name=edtAdd.getEditableText().toString().trim();
			saveUpload();
			break;

		default:
			break;
		}
	}

	private void initView() {
		baseTitleMilddleTv.setText(R.string.qualifications_add);
		baseTitleLeftTv.setOnClickListener(this);
		relAdd.setOnClickListener(this);
		// The image starts invisible but keeps its layout space. uploadImage makes it visible and
		// hides relAdd with GONE once an image address arrives.
		img.setVisibility(View.INVISIBLE);
		img.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}
	
	/**
	 * 选择图标回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancel goes to PhotograpyHelper. A null or non-String return
		// leaves filePath empty, which shows the not-found toast instead of uploading.
		if (resultCode != RESULT_CANCELED) {
			PhotograpyHelper up = new PhotograpyHelper(this);
			String filePath = "";
			Object obj = up.getPhotoResult(requestCode, AppStatic.imageDir, requestCode, resultCode, data);
			if (obj != null && obj instanceof String) {
				filePath = obj.toString();
			}

			if ("".equals(filePath)) {
				Toast.makeText(this, "该图片不存在！", Toast.LENGTH_SHORT).show();
			} else {
				uploadImage(new File(filePath));
			}
		}
	}
	
	/**
	 * 保存数据
	 */
	private void saveUpload(){
		showProgressDialog();
		HttpRequester requester = new HttpRequester();
		requester.params.put("license", license);
		requester.params.put("name", name);
		NetworkWorker.getInstance().request(AppUrls.getInstance().addLicenseUrl, new NetworkWorker.ICallback() {

			@Override
			public void onSuccess(String code, JSONObject result) {
				hideProgressDialog();
				// Success shows a toast and closes the screen. A failure leaves the screen open
				// with the server message, so the user can tap Save again.
				ToastUtils.showToast(QualificationAddActivity.this, R.string.qualifications_addtoast);
				finish();
			
			}
			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				hideProgressDialog();
				ToastUtils.showToast(QualificationAddActivity.this, erroMsg);
			}
		}, requester);
	}
	
	
	/**
	 * 上传图标
	 */
	private void uploadImage(File file) {
		showProgressDialog();
		HttpRequester requester = new HttpRequester();
		requester.params.put("module", "customer");
		requester.params.put("file", file);
		NetworkWorker.getInstance().request(AppUrls.getInstance().uploadMediaUrl, new NetworkWorker.ICallback() {

			@Override
			public void onSuccess(String code, JSONObject result) {
				hideProgressDialog();
				try {
					if (result != null && !"".equals(result)) {
						// imageUrl is assigned before license. If info lacks media, the catch runs
						// after imageUrl has changed but before the image is shown.
						imageUrl = result.getJSONObject("info").getString("image");
						license=result.getJSONObject("info").getString("media");
					}
					// The image is shown only when an address came back, so an empty image value
					// leaves the placeholder visible for another pick.
					if (!TextUtils.isEmpty(imageUrl)) {
						img.setVisibility(View.VISIBLE);
						relAdd.setVisibility(View.GONE);
						ImageLoaderUtils.displayImage(imageUrl, img);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				hideProgressDialog();
				ToastUtils.showToast(QualificationAddActivity.this, erroMsg);
			}
		}, requester);
	}
	
}
