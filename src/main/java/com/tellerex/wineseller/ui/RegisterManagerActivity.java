/*
 * Screen for viewing and editing a seller's registration details. Each onResume fetches the seller
 * record from the server, caches it in SellerApplication and copies its non-empty base fields into
 * the rows. Tapping a row opens an editing screen or, for the head row, a dialog from
 * TemplateHelper. A Bitmap that comes back in onActivityResult is saved as a JPEG and uploaded
 * through UploadImageHelper, whose listener is getUploadFilePath. That listener stores the
 * displayable URL in imageUrl and passes the media value to uploadAvatar, whose success handler
 * shows imageUrl and updates the cached avatar.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.Helper.PhotograpyHelper;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ImageLoaderUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.view.CircleImageView;
import com.tellerex.wineseller.Helper.TemplateHelper;
import com.tellerex.wineseller.Helper.UploadImageHelper;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.SellerInfo;
import com.tellerex.wineseller.model.enums.OperationStatusEnum;
import com.tellerex.wineseller.util.ImageUtil;
import com.tellerex.wineseller.util.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册信息管理
 */
public class RegisterManagerActivity extends BaseActivity implements UploadImageHelper.UploadImageLitener {
	@Bind(R.id.baseTitle_leftTv)
	TextView baseTitleLeftTv;
	@Bind(R.id.baseTitle_milddleTv)
	TextView baseTitleMilddleTv;
	@Bind(R.id.baseTitle_rightTv)
	TextView baseTitleRightTv;
	@Bind(R.id.imgHead)
	CircleImageView imgHead;
	@Bind(R.id.relHead)
	RelativeLayout relHead;
	@Bind(R.id.tvSellerName)
	TextView tvSellerName;
	@Bind(R.id.tvShortName)
	TextView tvShortName;
	@Bind(R.id.relShortName)
	RelativeLayout relShortName;
	@Bind(R.id.tvShortSumary)
	TextView tvShortSumary;
	@Bind(R.id.relShortSumerary)
	RelativeLayout relShortSumerary;
	@Bind(R.id.tvLinkPhone)
	TextView tvLinkPhone;
	@Bind(R.id.relLinkPhone)
	RelativeLayout relLinkPhone;
	@Bind(R.id.tvCompanyName)
	TextView tvCompanyName;
	@Bind(R.id.relCompanyName)
	RelativeLayout relCompanyName;
	@Bind(R.id.tvLicense)
	TextView tvLicense;
	@Bind(R.id.relLicense)
	RelativeLayout relLicense;
	@Bind(R.id.tvCompanyPhone)
	TextView tvCompanyPhone;
	@Bind(R.id.relcompanyTel)
	RelativeLayout relcompanyTel;
	@Bind(R.id.tvLegalMan)
	TextView tvLegalMan;
	@Bind(R.id.relLegalMan)
	RelativeLayout relLegalMan;
	@Bind(R.id.tvCard)
	TextView tvCard;
	@Bind(R.id.relIdCard)
	RelativeLayout relIdCard;
	@Bind(R.id.relStartingPrice)
	RelativeLayout relStartingPrice;
	@Bind(R.id.tvStartingPrice)
	TextView tvStartingPrice;

	/**
	 * URL from the latest successful image upload. It is written in getUploadFilePath before
	 * uploadAvatar is called and read when the avatar request succeeds.
	 */
	private String imageUrl;
	private static final int TAKE_DATA = 5;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_registermanager;
	}

	@Override
	protected void initViewsAndEvents() {
		mPageName = "注册信息管理";
		initView();
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Reloading in onResume rather than once at creation means edits made in the screens opened
	 * from onClick show up on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getSellerInfo();
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventBusCenter<?> eventCenter) {

	}

	private void initView() {
		baseTitleMilddleTv.setText(R.string.register_info_title);
		baseTitleLeftTv.setOnClickListener(this);
		baseTitleRightTv.setVisibility(View.GONE);

		relHead.setOnClickListener(this);
		relShortName.setOnClickListener(this);
		relShortSumerary.setOnClickListener(this);
		relLinkPhone.setOnClickListener(this);
		relCompanyName.setOnClickListener(this);
		relLicense.setOnClickListener(this);
		relcompanyTel.setOnClickListener(this);
		relLegalMan.setOnClickListener(this);
		relIdCard.setOnClickListener(this);
		relStartingPrice.setOnClickListener(this);
	}

	private void getSellerInfo() {
		// Both callbacks hide this dialog, so it stays up until the request succeeds or fails.
		showProgressDialog();
		String url = AppUrls.getInstance().sellerInfoUrl;
		NetworkWorker.getInstance().request(url, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String code, JSONObject obj) {
				hideProgressDialog();
				// A missing or null info object ends the success path silently, leaving the rows
				// unchanged.
				if (obj.has("info") && !obj.isNull("info")) {
					try {
						JSONObject infoObj = obj.getJSONObject("info");
						// A fresh SellerInfo is built on each response and replaces the cached one
						// whenever base or tmp parses to a non-null object.
						SellerInfo mSellerInfo = new SellerInfo();
						if (infoObj.has("base") && !infoObj.isNull("base")) {
							// base drives the screen: refreshUI runs only when it parses to a
							// non-null object.
							SellerInfo.Base mbase = new Gson().fromJson(obj.getJSONObject("info").getJSONObject("base").toString(),
									SellerInfo.Base.class);
							if (mbase != null) {
								mSellerInfo.setBase(mbase);
								SellerApplication.getInstance().setSellerInfo(mSellerInfo);
								refreshUI(mSellerInfo);
							}
						}
						// tmp is stored on the same object and cached again, but it does not touch
						// the rows; when only tmp is present the cache holds a SellerInfo with no
						// base.
						if (infoObj.has("tmp") && !infoObj.isNull("tmp")) {
							SellerInfo.Temp mtemp = new Gson().fromJson(obj.getJSONObject("info").getJSONObject("tmp").toString(),
									SellerInfo.Temp.class);
							if (mtemp != null) {
								mSellerInfo.setTemp(mtemp);
								SellerApplication.getInstance().setSellerInfo(mSellerInfo);
							}
						}
					} catch (Exception e) {
						// Any exception in parsing or inside refreshUI is only printed; rows
						// filled before it keep their new text.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject obj) {
				hideProgressDialog();
				ToastUtils.show(RegisterManagerActivity.this, erroMsg);
			}
		}, new HttpRequester());
	}

	/**
	 * Copies each non-empty text from the base part into its row. An empty or null value leaves
	 * whatever the row showed before, so a value cleared on the server is not blanked here.
	 * Expects the customer, store and company objects to be present.
	 */
	private void refreshUI(SellerInfo mSellerInfo) {
		if (mSellerInfo != null && mSellerInfo.getBase() != null) {
			if (!TextUtils.isEmpty(mSellerInfo.getBase().getCustomer().getMidentity_avatar()))
				ImageLoaderUtils.displayImage(mSellerInfo.getBase().getCustomer().getMidentity_avatar(), imgHead);

			if (!TextUtils.isEmpty(mSellerInfo.getBase().getStore().getStore_name()))
				tvSellerName.setText(mSellerInfo.getBase().getStore().getStore_name());

			if (!TextUtils.isEmpty(mSellerInfo.getBase().getCompany().getShort_name()))
				tvShortName.setText(mSellerInfo.getBase().getCompany().getShort_name());

			if (!TextUtils.isEmpty(mSellerInfo.getBase().getCompany().getCompany_intro())) {
				// 实体店简介
			}

			if (!TextUtils.isEmpty(mSellerInfo.getBase().getCompany().getLinkman_phone()))
				// 联系方式
				tvLinkPhone.setText(mSellerInfo.getBase().getCompany().getLinkman_phone());

			if (!TextUtils.isEmpty(mSellerInfo.getBase().getCompany().getCompany_name()))
				tvCompanyName.setText(mSellerInfo.getBase().getCompany().getCompany_name());

			if (!TextUtils.isEmpty(mSellerInfo.getBase().getCompany().getCompany_phone()))
				tvCompanyPhone.setText(mSellerInfo.getBase().getCompany().getCompany_phone());

			if (!TextUtils.isEmpty(mSellerInfo.getBase().getCompany().getLegal_person()))
				tvLegalMan.setText(mSellerInfo.getBase().getCompany().getLegal_person());

			if (!TextUtils.isEmpty(mSellerInfo.getBase().getCompany().getStarting_price()))
				tvStartingPrice.setText(mSellerInfo.getBase().getCompany().getStarting_price());
		}
	}

	/**
	 * activityType tells UpdateInfoActivity which field to edit: 0 short name, 1 contact phone, 2
	 * short summary, 3 company name, 4 company phone, 5 legal person, 6 starting price. The
	 * licence and ID card rows open their own screens.
	 */
	@Override
	public void onClick(View v) {
		// The base class sees the click first; this switch then handles this screen's ids and
		// ignores all others.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.baseTitle_leftTv:
			finish();
			break;
		case R.id.relHead:
			TemplateHelper mHelper = new TemplateHelper(this);
			mHelper.showUpdateIconDialog();
			break;
		case R.id.relShortName:
			startActivity(new Intent(this, UpdateInfoActivity.class).putExtra("activityType", 0));
			break;
		case R.id.relShortSumerary:
			startActivity(new Intent(this, UpdateInfoActivity.class).putExtra("activityType", 2));
			break;
		case R.id.relLinkPhone:
			startActivity(new Intent(this, UpdateInfoActivity.class).putExtra("activityType", 1));
			break;

		case R.id.relCompanyName:
			startActivity(new Intent(this, UpdateInfoActivity.class).putExtra("activityType", 3));
			break;
		case R.id.relLicense:
			startActivity(new Intent(this, BusinessLicenceActivity.class));
			break;
		case R.id.relcompanyTel:
			startActivity(new Intent(this, UpdateInfoActivity.class).putExtra("activityType", 4));
			break;
		case R.id.relLegalMan:
			startActivity(new Intent(this, UpdateInfoActivity.class).putExtra("activityType", 5));
			break;
		case R.id.relIdCard:
			startActivity(new Intent(this, CorporateCardActivity.class));
			break;
		case R.id.relStartingPrice:
			startActivity(new Intent(this, UpdateInfoActivity.class).putExtra("activityType", 6));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only cancelled results are skipped; any other result code goes to PhotograpyHelper
		// together with the request code.
		if (resultCode != RESULT_CANCELED) {
			String picturePath = "";
			Bitmap bm = null;
			PhotograpyHelper photo = new PhotograpyHelper(this);
			// Yields either a file path (then cropped) or a bitmap ready for upload
			Object obj = photo.getPhotoResult(requestCode, AppStatic.imageDir, requestCode, resultCode, data);
			// A path result is handed to cropImage instead of being uploaded; nothing is uploaded
			// in this branch.
			if (obj != null && obj instanceof String) {
				picturePath = obj.toString();
				photo.cropImage(Uri.fromFile(new File(picturePath)), 100);
			} else {
				if (obj != null && obj instanceof Bitmap) {
					bm = (Bitmap) obj;
				}
				// picturePath is still empty in this branch, so the toast appears exactly when no
				// Bitmap came back, for example when obj is null or of another type.
				if ("".equals(picturePath) && bm == null) {
					ToastUtils.show(RegisterManagerActivity.this, "该图片不存在！", Toast.LENGTH_SHORT);
				} else {
					// The Bitmap is written to a file named from System.currentTimeMillis() plus
					// .jpg, and that file is uploaded with the activity's progress dialog. This
					// activity is the helper's upload listener, so the result comes to
					// getUploadFilePath.
					UploadImageHelper mHelper = new UploadImageHelper(this);
					mHelper.uploadImage(ImageUtil.saveBitmap(bm, String.valueOf
							(System.currentTimeMillis()) + ".jpg"), mProgressDialog);
				}
			}
		}
	}
	
	/**
	 * Sends the uploaded media value as the avatar parameter. On success it shows imageUrl in the
	 * header and, if a cached record with a base exists, updates its avatar so the cache matches
	 * without waiting for the next fetch.
	 */
	private void uploadAvatar(String avatar) {
		HttpRequester request = new HttpRequester();
		request.params.put("avatar", avatar);
		NetworkWorker.getInstance().request(AppUrls.getInstance().setSellerAvatarUrl,
				new NetworkWorker.ICallback() {
					@Override
					public void onSuccess(String code, JSONObject obj) {
						hideProgressDialog();
						ImageLoaderUtils.displayImage(imageUrl, imgHead);
						if (SellerApplication.getInstance()
								.getSellerInfo() != null
								&& SellerApplication.getInstance()
										.getSellerInfo().getBase() != null) {
							SellerApplication.getInstance().getSellerInfo()
									.getBase().getCustomer()
									.setMidentity_avatar(imageUrl);
						}
					}

					@Override
					public void onFail(int status, String code,
							String erroMsg, JSONObject obj) {
						hideProgressDialog();
						ToastUtils.show(RegisterManagerActivity.this, erroMsg);
					}
				}, request);
	}

	@Override
	public void getUploadFilePath(String operationStatus, String operationMessage, JSONObject data) {
		try {
			if (OperationStatusEnum.success.toString().equals(operationStatus)) {
				if (data.getJSONObject("info").getString("image") != null
						&& !"".equals(data.getJSONObject("info").getString("image"))) {
					// An empty image keeps the previous imageUrl, and uploadAvatar's success
					// handler then displays that older URL.
					imageUrl = data.getJSONObject("info").getString("image");
				}

				// The avatar request is sent only when media is non-empty; otherwise imageUrl may
				// change without any request being made.
				if (data.getJSONObject("info").getString("media") != null
						&& !"".equals(data.getJSONObject("info").getString("media"))) {
					uploadAvatar(data.getJSONObject("info").getString("media"));
				}
			} else {
				ToastUtils.show(RegisterManagerActivity.this, R.string.upload_iamge_exception);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.show(RegisterManagerActivity.this, R.string.upload_iamge_exception);
		}
	}
}
