/*
 * A registration form screen where a seller enters store and company details, optionally prefilled
 * from the server, and picks a province, city and district from three linked wheels fed by
 * RegionDB. Each wheel stop runs scrollListener, which calls changeData to reload the lower wheels
 * from the database and updates the labels and the shared regionId. The next button runs
 * checkInfo, which validates the fields in a fixed order and then hands everything to
 * UploadPhotokingActivity. A lazily built dialog offers logout, and two back presses within two
 * seconds exit the app.
 */
package com.tellerex.wineseller.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.AppUtil;
import com.core.framework.util.DialogUtil;
import com.core.framework.util.LogUtil;
import com.google.gson.Gson;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.adapter.PerfectInformationAdapter;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.db.RegionDB;
import com.tellerex.wineseller.model.PerfectInformationInfo;
import com.tellerex.wineseller.model.RegionInfo;
import com.tellerex.wineseller.model.SellerInfo;
import com.tellerex.wineseller.util.RegexUtil;
import com.tellerex.wineseller.util.ToastUtils;
import com.tellerex.wineseller.view.wheel.OnWheelScrollListener;
import com.tellerex.wineseller.view.wheel.RegionWheelAdapter;
import com.tellerex.wineseller.view.wheel.WheelView;

import java.util.List;

import org.json.JSONObject;

/**
 * The click listener registered through setOnClickListener(this) is this activity's onClick
 * override, which dispatches on view id.
 */
public class PerfectInformationAcivity extends BaseActivity {

	private EditText mSellerNameEdt;
	private EditText mSellerShortEdt;
	private TextView mProvinceTv;
	private TextView mCityTv;
	private TextView mRegionTv;
	private EditText mAddressEdt;
	private EditText mSellerDetailEdt;
	private EditText mAgentsEdt;
	private EditText mContactNameEdt;
	private TextView mContactNameTv;
	private EditText mContactPhoneEdt;
	private TextView mContactPhoneTv;
	private EditText mCompanyPhoneEdt;
	private TextView mCompanyPhoneTv;
	private EditText mCompanyNameEdt;
	private TextView mArtificialPersonTv;
	private EditText mArtificialPersonEdt;
	/**
	 * Built with a null second argument; getSellerInfo only hands it the server's selected
	 * operation categories and refreshes it.
	 */
	private PerfectInformationAdapter mAdapter = new PerfectInformationAdapter(this, null);

	/**
	 * Region id carried into PerfectInformationInfo; starts as "0", is replaced by the server
	 * value in getSellerInfo, and is then narrowed by each wheel the user stops on.
	 */
	private String regionId = "0";
	private Dialog mLogoutDialog = null;
	private Dialog mRegionDialog;
	private RegionDB mRegionDB;
	private List<RegionInfo> mProvinceList;
	private List<RegionInfo> mCityList;
	private List<RegionInfo> mDistrictList;
	/**
	 * Province, city and district names for regionId, read by index 0 to 2 in showData.
	 */
	private String[] regionStrings;
	private RegionWheelAdapter districtAdapter;
	private RegionWheelAdapter cityAdapter;
	private WheelView districtWv;
	private WheelView cityWv;
	private WheelView provinceWv;
	/**
	 * Created during field initialisation on the UI thread, so the posted counter reset in
	 * onBackPressed also runs on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Back presses inside the current two-second window, used by onBackPressed to require a second
	 * press before exiting.
	 */
	private int mClickCount = 0;

	@Override
	protected int getContentViewLayoutID() {
		// The same layout onCreate passes to setActiviyContextView.
		return R.layout.activity_perfectinformation;
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void initViewsAndEvents() {

	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onEventComming(EventBusCenter<?> eventCenter) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because a server reply reaching showData writes into
		// the views it binds.
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.activity_perfectinformation);
		mPageName = "完善注册信息_文本资料";
		initView();
		initData();
		// Also sets mRegionDB, which changeData depends on once the picker is used.
		getRegionFromDB();
	}

	private void initData() {
		// The server fetch runs only when the "isFirst" extra is present and false; a missing
		// extra defaults to true, so a plain launch shows an empty form.
		if (getIntent() != null && getIntent().hasExtra("isFirst")
				&& !getIntent().getBooleanExtra("isFirst", true)) {
			getSellerInfo();
		}
	}

	@Override
	public void onBackPressed() {
		// Post-increment compares the old value: the first press sees 0 and shows the toast, and a
		// second press within two seconds sees 1 and exits.
		if (mClickCount++ < 1) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.back_seller),
					Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Reopens the window, so a press after two seconds counts as a first press
					// again.
					mClickCount = 0;
				}
			}, 2000);
		} else {
			// Drops the pending counter reset so it cannot run after the app has begun exiting.
			mHandler.removeCallbacksAndMessages(null);

			SellerApplication.getInstance().exitApp();
			super.onBackPressed();
		}
	}

	/**
	 * 获取卖家信息
	 */
	private void getSellerInfo() {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		NetworkWorker.getInstance().request(AppUrls.getInstance().sellerInfoUrl,
				new NetworkWorker.ICallback() {

					@Override
					public void onSuccess(String code, JSONObject data) {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						// When "info" is missing or null, the progress dialog is still dismissed
						// but the form stays unchanged.
						if (data.has("info") && !data.isNull("info")) {
							try {
								// Gson maps the "info" object onto SellerInfo; a parse failure or
								// any exception below is caught and printed, leaving the form
								// partly filled or empty.
								SellerInfo sellerInfo = new Gson().fromJson(
										data.getJSONObject("info").toString(),
										SellerInfo.class);
								if (sellerInfo != null) {
									// Stores the parsed profile on the application before the form
									// is filled.
									SellerApplication.getInstance()
											.setSellerInfo(sellerInfo);
									regionId = sellerInfo.getBase()
											.getCompany().getRegion_id();
									// Looks up the names for the server's region id so showData
									// can show all three levels.
									regionStrings = RegionDB.getInstance()
											.getRegionNames(regionId);
									if (sellerInfo.getBase() != null
											&& sellerInfo.getBase().getCompany() != null
											&& sellerInfo.getBase().getCompany()
											.getOperation_category() != null) {
										mAdapter.setSelectedIds(sellerInfo
												.getBase().getCompany()
												.getOperation_category());
									}
									mAdapter.notifyDataSetChanged();
									// Fills the editable fields; regionId is already set here, so
									// submitting without touching the picker keeps the server's
									// region.
									showData(sellerInfo.getBase());

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFail(int status, String code,
							String errorMsg, JSONObject data) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						Toast.makeText(PerfectInformationAcivity.this,
								errorMsg, Toast.LENGTH_SHORT).show();
					}
				}, new HttpRequester());
	}

	private void showData(SellerInfo.Base info) {
		mSellerNameEdt.setText(info.getStore().getStore_name());
		// Puts the cursor after the restored store name.
		mSellerNameEdt.setSelection(mSellerNameEdt.getText().toString().length());
		mSellerShortEdt.setText(info.getCompany().getShort_name());
		mCompanyNameEdt.setText(info.getCompany().getCompany_name());
		mAddressEdt.setText(info.getCompany().getCompany_street());
		mAgentsEdt.setText(info.getCompany().getBrand_agency());
		mSellerDetailEdt.setText(info.getCompany().getCompany_intro());
		mContactNameEdt.setText(info.getCompany().getLinkman());
		mContactPhoneEdt.setText(info.getCompany().getLinkman_phone());
		mCompanyPhoneEdt.setText(info.getCompany().getCompany_phone());
		mArtificialPersonEdt.setText(info.getCompany().getLegal_person());
		// Region labels are overwritten only when the lookup returned names; otherwise the layout
		// text stays.
		if (regionStrings != null) {
			mProvinceTv.setText(regionStrings[0]);
			mCityTv.setText(regionStrings[1]);
			mRegionTv.setText(regionStrings[2]);
		}
	}

	private void initView() {

		mSellerNameEdt = (EditText) findViewById(R.id.PInformation_sellerNameEdt);
		mSellerShortEdt = (EditText) findViewById(R.id.PInformation_sellerShortEdt);
		mProvinceTv = (TextView) findViewById(R.id.PInformation_provinceTv);
		// All three region labels open the same picker dialog through onClick.
		mProvinceTv.setOnClickListener(this);
		mCityTv = (TextView) findViewById(R.id.PInformation_cityTv);
		mCityTv.setOnClickListener(this);
		mRegionTv = (TextView) findViewById(R.id.PInformation_regionTv);
		mRegionTv.setOnClickListener(this);
		mAddressEdt = (EditText) findViewById(R.id.PInformation_addressEdt);
		mSellerDetailEdt = (EditText) findViewById(R.id.PInformation_sellerDetailEdt);
		mAgentsEdt = (EditText) findViewById(R.id.PInformation_agentsEdt);
		mContactNameEdt = (EditText) findViewById(R.id.PInformation_contactNameEdt);
		mContactNameTv = (TextView) findViewById(R.id.PInformation_contactNameTv);
		mContactPhoneEdt = (EditText) findViewById(R.id.PInformation_contactPhoneEdt);
		mContactPhoneTv = (TextView) findViewById(R.id.PInformation_contactPhoneTv);
		mCompanyPhoneEdt = (EditText) findViewById(R.id.PInformation_companyPhoneEdt);
		mCompanyPhoneTv = (TextView) findViewById(R.id.PInformation_companyPhoneTv);
		mCompanyNameEdt = (EditText) findViewById(R.id.PInformation_compangNameEdt);
		mArtificialPersonTv = (TextView) findViewById(R.id.PInformation_artificialPersonTv);
		mArtificialPersonEdt = (EditText) findViewById(R.id.PInformation_artificialPersonEdt);
		findViewById(R.id.PInformation_nextBtn).setOnClickListener(this);
		// Label strings are parsed as HTML, so any markup in those resources is rendered instead
		// of shown literally.
		mContactNameTv.setText(Html.fromHtml(getResources().getString(R.string.contactName)));
		mContactPhoneTv.setText(Html.fromHtml(getResources().getString(R.string.contactPhone)));
		mCompanyPhoneTv.setText(Html.fromHtml(getResources().getString(R.string.companyPhone)));
		mArtificialPersonTv.setText(Html.fromHtml(getResources().getString(R.string.artificialPerson)));

		// Turns the title bar's left button into a text-only "退出" button that asks before logging
		// out.
		mLeftTv.setText("退出");
		mLeftTv.setCompoundDrawables(null, null, null, null);
		milddleTv.setText(R.string.perfect_information);
		mLeftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLogoutDialog();
			}
		});

		// Pre-fills the contact phone from the "seller_phone" preference only when that value is
		// non-empty.
		if (PreferencesUtils.getString("seller_phone") != null
				&& !TextUtils.isEmpty(PreferencesUtils.getString("seller_phone"))) {
			mContactPhoneEdt.setText(PreferencesUtils.getString("seller_phone"));
		}
	}

	@SuppressLint("InflateParams")
	private void showLogoutDialog() {
		// The dialog is built once and reused; later calls just show it again.
		if (null == mLogoutDialog) {
			View lView = LayoutInflater.from(PerfectInformationAcivity.this)
					.inflate(R.layout.dialog_logout_white, null);
			TextView dialogTitle = (TextView) lView
					.findViewById(R.id.dialog_title_tv);
			dialogTitle.setText(getResources().getString(
					R.string.setting_exit_dialog_title));
			TextView dialogLeftTv = (TextView) lView
					.findViewById(R.id.dialog_leftTv);
			dialogLeftTv.setText(getResources().getString(
					R.string.setting_exit_dialog_cancle));
			TextView dialogRightTv = (TextView) lView
					.findViewById(R.id.dialog_rightTv);
			dialogRightTv.setText(getResources().getString(
					R.string.setting_exit_dialog_sure));
			// Both dialog buttons route to this activity's onClick, which tells them apart by id.
			dialogLeftTv.setOnClickListener(this);
			dialogRightTv.setOnClickListener(this);
			mLogoutDialog = DialogUtil.createDialog(PerfectInformationAcivity.this, lView);
			mLogoutDialog.show();
		} else {
			mLogoutDialog.show();
		}
	}

	/**
	 * 登出
	 */
	private void logout() {
		showProgressDialog();
		NetworkWorker.getInstance().request(AppUrls.getInstance().sellerLogoutUrl,
				new NetworkWorker.ICallback() {

					@Override
					public void onSuccess(String code, JSONObject data) {
						hideProgressDialog();
						// Login info is cleared before LoginActivity starts, and finish removes
						// this screen from the back stack.
						SellerApplication.getInstance().clearLoginInfo();
						startActivity(new Intent(PerfectInformationAcivity.this,
								LoginActivity.class));
						finish();
					}

					@Override
					public void onFail(int status, String code,
									   String errorMsg, JSONObject data) {
						hideProgressDialog();
						// On failure the user stays on this screen with the error message shown.
						ToastUtils.show(PerfectInformationAcivity.this, errorMsg);
					}
				}, new HttpRequester());

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			// Province, city and district labels all open the same three-wheel picker.
			case R.id.PInformation_provinceTv:
				showRegion();
				break;
			case R.id.PInformation_cityTv:
				showRegion();
				break;
			case R.id.PInformation_regionTv:
				showRegion();
				break;
			case R.id.PInformation_nextBtn:
				checkInfo();
				break;
			case R.id.dialog_leftTv:
				if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
					mLogoutDialog.dismiss();
				}
				break;
			case R.id.dialog_rightTv:
				// Logout starts only while the dialog is showing, so a stale click on a hidden
				// dialog does nothing.
				if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
					mLogoutDialog.dismiss();
					logout();
				}
				break;

			default:
				break;
		}
	}

	private void checkInfo() {
		// Fields are checked top to bottom; the first failure shows a toast and returns, so only
		// one message appears per tap.
		String sellerName = mSellerNameEdt.getText().toString().trim();
		if (TextUtils.isEmpty(sellerName)) {
			ToastUtils.show(PerfectInformationAcivity.this, "卖家名称不能为空!");
			return;
		} else if (sellerName.length() < 2) {
			ToastUtils.show(PerfectInformationAcivity.this, "卖家名称不能少于2位");
			return;
		}

		String sellerShort = mSellerShortEdt.getText().toString().trim();
		if (TextUtils.isEmpty(sellerShort)) {
			ToastUtils.show(PerfectInformationAcivity.this, "卖家简称不能为空!");
			return;
		} else if (sellerShort.length() < 2) {
			ToastUtils.show(PerfectInformationAcivity.this, "卖家简称不能少于2位");
			return;
		}

		String companyName = mCompanyNameEdt.getText().toString().trim();
		if (TextUtils.isEmpty(companyName)) {
			ToastUtils.show(PerfectInformationAcivity.this, "公司名称不能为空!");
			return;
		} else if (companyName.length() < 2) {
			ToastUtils.show(PerfectInformationAcivity.this, "公司名称不能少于2位");
			return;
		}

		// "省份" in the province label means no province has been picked yet.
		if ("省份".equals(mProvinceTv.getText().toString())) {
			ToastUtils.show(PerfectInformationAcivity.this, "请选择所在地区!");
			return;

		}
		// "全部" is the placeholder scrollListener writes after a higher level changes, so a city
		// must still be chosen.
		if ("全部".equals(mCityTv.getText().toString().trim())) {
			ToastUtils.show(PerfectInformationAcivity.this, "请完善地区信息!");
			return;
		}

		// A district is required, except when the province label is one of the seven listed here,
		// where "全部" in the district label is accepted.
		if ("全部".equals(mRegionTv.getText().toString().trim())) {
			if (!"北京市".equals(mProvinceTv.getText().toString().trim())
					&& !"上海市".equals(mProvinceTv.getText().toString().trim())
					&& !"天津市".equals(mProvinceTv.getText().toString().trim())
					&& !"重庆市".equals(mProvinceTv.getText().toString().trim())
					&& !"香港".equals(mProvinceTv.getText().toString().trim())
					&& !"澳门".equals(mProvinceTv.getText().toString().trim())
					&& !"台湾省".equals(mProvinceTv.getText().toString().trim())) {
				ToastUtils.show(PerfectInformationAcivity.this, "请完善地区信息!");
				return;
			}
		}

		String address = mAddressEdt.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			ToastUtils.show(PerfectInformationAcivity.this, "详细地址不能为空!");
			return;
		} else if (address.length() < 2) {
			ToastUtils.show(PerfectInformationAcivity.this, "详细地址不能少于2位");
			return;
		}

		String agents = mAgentsEdt.getText().toString().trim();
		if (TextUtils.isEmpty(agents)) {
			ToastUtils.show(PerfectInformationAcivity.this, "代理品牌不能为空!");
			return;
		} else if (agents.length() < 2) {
			ToastUtils.show(PerfectInformationAcivity.this, "代理品牌不能少于2位");
			return;
		}

		String sellerIntroduction = mSellerDetailEdt.getText().toString()
				.trim();
		if (TextUtils.isEmpty(sellerIntroduction)) {
			ToastUtils.show(PerfectInformationAcivity.this, "卖家简介不能为空!");
			return;
		} else if (sellerIntroduction.length() < 2) {
			ToastUtils.show(PerfectInformationAcivity.this, "卖家简介不能少于2位");
			return;
		}

		String contactName = mContactNameEdt.getText().toString().trim();
		if (TextUtils.isEmpty(contactName)) {
			ToastUtils.show(PerfectInformationAcivity.this, "企业联系人不能为空!");
			return;
		} else if (contactName.length() < 2) {
			ToastUtils.show(PerfectInformationAcivity.this, "企业联系人不能少于2位");
			return;
		}

		String contactPhone = mContactPhoneEdt.getText().toString().trim();
		if (TextUtils.isEmpty(contactPhone)) {
			ToastUtils.show(PerfectInformationAcivity.this, "联系人电话不能为空!");
			return;
		} else if (!AppUtil.isMobileNumber(contactPhone)) {
			ToastUtils.show(PerfectInformationAcivity.this, "联系人电话格式不正确!");
			return;
		}

		String companyPhone = mCompanyPhoneEdt.getText().toString().trim();
		if (TextUtils.isEmpty(companyPhone)) {
			ToastUtils.show(PerfectInformationAcivity.this, "企业电话不能为空!");
			return;
		} else if (!RegexUtil.isTelephone(companyPhone)) {
			ToastUtils.show(PerfectInformationAcivity.this, "企业电话格式不正确!");
			return;
		} else if (companyPhone.length() < 2) {
			ToastUtils.show(PerfectInformationAcivity.this, "企业电话不能少于2位");
			return;
		}

		String artificialPerson = mArtificialPersonEdt.getText().toString()
				.trim();
		if (TextUtils.isEmpty(artificialPerson)) {
			ToastUtils.show(PerfectInformationAcivity.this, "企业法人不能为空!");
			return;
		} else if (artificialPerson.length() < 2) {
			ToastUtils.show(PerfectInformationAcivity.this, "企业法人不能少于2位");
			return;
		}

		// All fields are trimmed values; the street address is stored through setRegion and the
		// picked area through setRegionId.
		PerfectInformationInfo mInformation = new PerfectInformationInfo();
		mInformation.setSellerName(sellerName);
		mInformation.setSellerShort(sellerShort);
		mInformation.setCompanyName(companyName);
		mInformation.setRegion(address);
		mInformation.setRegionId(regionId);
		mInformation.setBrand(agents);
		mInformation.setSellerIntroduction(sellerIntroduction);
		mInformation.setLinkman(contactName);
		mInformation.setLinkPhone(contactPhone);
		mInformation.setCompanyPhone(companyPhone);
		mInformation.setArtificialPerson(artificialPerson);

		Intent intent = new Intent(PerfectInformationAcivity.this,
				UploadPhotokingActivity.class);
		// PerfectInformationInfo travels as an Intent extra under "PerfectInformation", so it must
		// be Serializable or Parcelable; this activity stays open under the next screen.
		intent.putExtra("PerfectInformation", mInformation);
		startActivity(intent);
	}

	@SuppressLint("InflateParams")
	private View getDataPick() {
		View view = LayoutInflater.from(PerfectInformationAcivity.this).inflate(
				R.layout.dialog_region, null);

		TextView dialogCancle = (TextView) view
				.findViewById(R.id.dialog_region_cancle);
		TextView dialogSure = (TextView) view
				.findViewById(R.id.dialog_region_sure);

		// Cancel and confirm both only dismiss, because scrollListener has already written each
		// choice to the labels and regionId when its wheel stopped.
		dialogCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRegionDialog != null && mRegionDialog.isShowing()) {
					mRegionDialog.dismiss();
				}
			}
		});

		dialogSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRegionDialog != null && mRegionDialog.isShowing()) {
					mRegionDialog.dismiss();
				}
			}
		});

		// Views named year, month and day in the layout are used here as the province, city and
		// district wheels.
		provinceWv = (WheelView) view.findViewById(R.id.wheel_yearWv);
		cityWv = (WheelView) view.findViewById(R.id.wheel_monthWv);
		districtWv = (WheelView) view.findViewById(R.id.wheel_dayWv);

		mRegionDB = RegionDB.getInstance();
		// Top-level regions are those whose parent id is "0".
		mProvinceList = mRegionDB.queryByParentId("0");

		final RegionWheelAdapter provinceAdapter = new RegionWheelAdapter(
				PerfectInformationAcivity.this);
		provinceAdapter.setData(mProvinceList);
		provinceWv.setViewAdapter(provinceAdapter);
		provinceWv.setCyclic(true);
		provinceWv.addScrollingListener(scrollListener);

		cityAdapter = new RegionWheelAdapter(PerfectInformationAcivity.this);
		// mCityList and mDistrictList are still empty at this point; changeData fills them once a
		// province wheel stops.
		cityAdapter.setData(mCityList);
		cityWv.setViewAdapter(cityAdapter);
		cityWv.setCyclic(true);
		cityWv.addScrollingListener(scrollListener);

		districtAdapter = new RegionWheelAdapter(PerfectInformationAcivity.this);
		districtAdapter.setData(mDistrictList);
		districtWv.setViewAdapter(districtAdapter);
		districtWv.setCyclic(true);
		districtWv.addScrollingListener(scrollListener);

		provinceWv.setVisibleItems(9);
		cityWv.setVisibleItems(9);
		districtWv.setVisibleItems(9);

		// Lower wheels stay hidden until a province is chosen and changeData finds entries for
		// them.
		cityWv.setVisibility(View.INVISIBLE);
		districtWv.setVisibility(View.INVISIBLE);

		provinceWv.setCurrentItem(0);
		cityWv.setCurrentItem(0);
		districtWv.setCurrentItem(0);

		return view;
	}

	/**
	 * 滚轮滚动事件监听
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Read before the branch, but used only when the province wheel stopped.
			int provinceP = provinceWv.getCurrentItem();
			if (wheel == provinceWv) {
				// Lists are reloaded before the labels are read, so the city and district wheels
				// match the new province.
				changeData(provinceP, true);
				mProvinceTv.setText(mProvinceList.get(provinceP)
						.getRegion_label());
				mCityTv.setText("全部");
				mRegionTv.setText("全部");
				// A province entry with id "-1" resets regionId to "0"; any other takes its own
				// id.
				if ("-1".equals(mProvinceList.get(provinceP).getRegion_id())) {
					regionId = "0";
				} else {
					regionId = mProvinceList.get(provinceP).getRegion_id();
				}
			} else if (wheel == cityWv) {
				// Reloads only the district wheel for the chosen city; the province selection is
				// left as it is.
				changeData(cityWv.getCurrentItem(), false);
				mCityTv.setText(mCityList.get(cityWv.getCurrentItem())
						.getRegion_label());
				mRegionTv.setText("全部");
				// A city entry with id "-1" leaves regionId unchanged, so it keeps the province
				// id; for example, province id P plus that city still submits P.
				if (!"-1".equals(mCityList.get(cityWv.getCurrentItem())
						.getRegion_id())) {
					regionId = mCityList.get(cityWv.getCurrentItem())
							.getRegion_id();
				}
			} else if (wheel == districtWv) {
				// The same "-1" rule applies to districts: such an entry keeps the city or
				// province id while its label is still shown.
				if (!"-1".equals(mDistrictList.get(districtWv.getCurrentItem())
						.getRegion_id())) {
					regionId = mDistrictList
							.get(districtWv.getCurrentItem()).getRegion_id();
				}
				mRegionTv.setText(mDistrictList.get(districtWv.getCurrentItem())
						.getRegion_label());

			}
		}
	};

	/**
	 * With isChangeCity true, position indexes mProvinceList and both lower lists are reloaded;
	 * with false, it indexes mCityList and only districts are reloaded.
	 */
	private void changeData(int position, boolean isChangeCity) {
		if (isChangeCity) {
			mCityList = mRegionDB.queryByParentId(mProvinceList.get(position)
					.getRegion_id());
			// When a province has cities, the city wheel resets to its first entry and districts
			// are loaded for that first city.
			if (mCityList != null && mCityList.size() > 0) {
				cityAdapter.setData(mCityList);
				cityWv.setViewAdapter(cityAdapter);
				cityWv.setCurrentItem(0);
				mDistrictList = mRegionDB.queryByParentId(mCityList.get(0)
						.getRegion_id());

				cityWv.setVisibility(View.VISIBLE);
			} else {
				// A province without cities hides the city wheel and clears the district list,
				// which hides the district wheel below.
				mDistrictList = null;
				cityWv.setVisibility(View.INVISIBLE);
			}
		} else {
			mDistrictList = mRegionDB.queryByParentId(mCityList.get(position)
					.getRegion_id());
		}
		// The district wheel is always rebound and reset to its first entry, whichever level
		// changed.
		districtAdapter.setData(mDistrictList);
		districtWv.setViewAdapter(districtAdapter);
		districtWv.setCurrentItem(0);

		// The district wheel is hidden when its list is null or holds exactly one entry, so five
		// entries show it and one entry hides it.
		if (mDistrictList != null && mDistrictList.size() != 1) {
			districtWv.setVisibility(View.VISIBLE);
		} else {
			districtWv.setVisibility(View.INVISIBLE);
		}
	}

	private void showRegion() {
		if (null == mRegionDialog) {
			// The picker is built once, with a height of half of AppStatic.screenSize[1], and
			// reused, so wheel positions persist between openings.
			mRegionDialog = DialogUtil.createDialog(PerfectInformationAcivity.this,
					getDataPick(), AppStatic.screenSize[1] / 2);
			mRegionDialog.show();
		} else {
			mRegionDialog.show();
		}
	}

	/**
	 * 从数据库获取行政信息
	 */
	private void getRegionFromDB() {
		if (null == mRegionDB) {
			mRegionDB = RegionDB.getInstance();
		}
		if (null != mRegionDB) {
			// Same top-level query as getDataPick, with parent id "0".
			mProvinceList = mRegionDB.queryByParentId("0");
			LogUtil.log("mProvinceList.size()-->>" + mProvinceList.size());
			// If the table holds at most one top-level entry, the application is asked to load
			// region data, so a later picker opening can find the full list.
			if (mProvinceList.size() <= 1) {
				SellerApplication.getInstance()
						.loadRegionData();
			}
		}
	}

}
