/*
 * Shows a three-image swipe guide and, when the user taps the button on the last page, decides
 * where the app goes next. initView builds the pages and wires the pager, indicator and button;
 * the tap runs doNext, which either opens login at once or asks the server for the seller record
 * through getSellerState. That response fills the shared AppStatic.parentId and customerId and is
 * passed to getState, which picks the next screen from the parent id and the review status. The
 * routing paths finish this activity after starting the next screen.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.view.banner.LoopCirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能介绍: 引导页面
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Drawables in page order; the length, three, sets both the adapter's page count and the
	 * indicator's real count, and the last index, 2, is where the next button appears.
	 */
	int[] imgs = { R.drawable.ic_guide1,R.drawable.ic_guide2,R.drawable.ic_guide3};
	/**
	 * ImageViews built once in initView and reused by GuideAdapter, looked up by pager position.
	 */
	ArrayList<ImageView> pages = new ArrayList<ImageView>();
	ViewPager mPager ;
	LoopCirclePageIndicator indicator;
	/**
	 * Button that continues past the guide; onPageSelected makes it visible only on the last page.
	 */
	private TextView mNextTv;
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initViewsAndEvents() {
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
		setContentView(R.layout.activity_guide);
		mPageName = "引导页";
		initView();
	}

	private void initView() {
		// The list must be filled before the adapter is set, because instantiateItem reads pages
		// by position as soon as the pager asks for a page.
		for (int i = 0; i <= imgs.length; i++) {
			ImageView view = new ImageView(this);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// CENTER_CROP fills the whole page and crops the image edges instead of leaving bars.
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pages.add(view);
		}
		mNextTv = (TextView) findViewById(R.id.tv_next);
		mPager = (ViewPager) findViewById(R.id.vp_guide);
		indicator = (LoopCirclePageIndicator) findViewById(R.id.idc_ad_indicator);
		indicator.setRealCount(imgs.length);
		mPager.setAdapter(new GuideAdapter());
		indicator.setViewPager(mPager);
		mNextTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doNext();
			}
		});
		// Selection decides which control shows: on the last page, position 2 of 3, the button
		// replaces the dots; on any other page the dots return and the button is hidden but keeps
		// its layout space.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if (position == imgs.length -1) {
					mNextTv.setVisibility(View.VISIBLE);
					indicator.setVisibility(View.INVISIBLE);
				}else {
					indicator.setVisibility(View.VISIBLE);
					mNextTv.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}

	/**
	 * 进入下一步操作
	 */
	private void doNext() {
		// Any exception in this block is swallowed, so the user stays on the guide and no screen
		// opens.
		try {
			// Without a network the server check is skipped and login opens; with a network, only
			// a stored login flag leads to the seller-state request.
			if (NetWorkUtil.isNetworkAvailable(this)) {// 判断是否有网络
				if(PreferencesUtils.getBoolean(AppStatic.loginKey)){// 判断用户是否登录过
					getSellerState();
				}else {
					toLogin();
				}
			} else {// 如果没有网络
				toLogin();
			}
		} catch (Exception e) {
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
							// parent_id arrives as a string and is parsed to an int; when it is
							// absent or null, AppStatic.parentId keeps whatever value it already
							// held, and getState reads that value.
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
						startActivity(new Intent(GuideActivity.this,LoginActivity.class));
						GuideActivity.this.finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					startActivity(new Intent(GuideActivity.this,LoginActivity.class));
					GuideActivity.this.finish();
				}

			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				// 请求网络失败后提示
				if ("-1".equals(code)) {// 网络错误
					// Both failure branches open login and finish; only the code "-1" adds a toast
					// first.
					Toast.makeText(GuideActivity.this, "请检查网络设置!", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(GuideActivity.this,LoginActivity.class));
					GuideActivity.this.finish();
				}else {// 如果是其他则去登陆
					startActivity(new Intent(GuideActivity.this, LoginActivity.class));
					GuideActivity.this.finish();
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
					startActivity(new Intent(GuideActivity.this,PerfectInformationAcivity.class));
				}else if ("pending".equals(review_status)) {//提交资质
					// auditState 0 marks a pending review; 1 marks a denial and carries the server
					// note, empty when it is missing.
					startActivity(new Intent(GuideActivity.this,AuditStateActivity.class).putExtra("auditState", 0));
				}else if ("denied".equals(review_status)) {//审核不通过
					try {
						startActivity(new Intent(GuideActivity.this,AuditStateActivity.class).putExtra("auditState", 1).putExtra("note", noteObj.isNull("note") ? "" : noteObj.getString("note")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if ("approve".equals(review_status)) {
					startActivity(new Intent(GuideActivity.this,MainActivity.class));
				}else {
					startActivity(new Intent(GuideActivity.this,LoginActivity.class));
				}
			}else {
				startActivity(new Intent(GuideActivity.this,LoginActivity.class));
			}
		}else {//下级商家
			// Any non-zero parent id, for example 57, opens the main screen whatever the review
			// status is.
			startActivity(new Intent(GuideActivity.this,MainActivity.class));
		}
		// Runs after every branch, including a denied status whose note lookup throws, so the
		// guide closes in each case.
		GuideActivity.this.finish();
	}

	/**
	 * 进入登陆页面
	 */
	private void toLogin() {
		// Finishing removes the guide from the back stack, so Back from login does not return to
		// it.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	/**
	 * Serves the prebuilt ImageViews from pages; the page object returned by instantiateItem is
	 * the view itself, which is why isViewFromObject compares by identity.
	 */
	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Three pages, so only positions 0 to 2 reach instantiateItem and destroyItem, and
			// pages.get stays in range.
			return imgs.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = pages.get(position);
			// The view is attached each time its page is instantiated and detached in destroyItem;
			// a view can have only one parent, so it must be removed before the pager asks for
			// that position again.
			container.addView(view);
			if (imgs.length > position) {
				view.setImageResource(imgs[position]);

			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));

		}

	}

}
