/*
 * Shows the seller's personal center: a header with store name and avatar, plus rows that open the
 * bank card, password, settings and feedback screens or dial the service hotline. Seller info is
 * requested when the activity is created, each time the fragment is shown again, and on every
 * resume once the header has been tapped. Each response is parsed into a SellerInfo that is stored
 * in SellerApplication and used to refresh the header. When the response marks the seller as a
 * sub-account, the header arrow and the bank card row are hidden and the header stops responding
 * to taps.
 */
package com.tellerex.wineseller.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.core.framework.util.ImageLoaderUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.view.CircleImageView;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.base.BaseFragment;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.SellerInfo;
import com.tellerex.wineseller.ui.BankCardInfoActivity;
import com.tellerex.wineseller.ui.ChangePassword;
import com.tellerex.wineseller.ui.FeedBackActivity;
import com.tellerex.wineseller.ui.RegisterManagerActivity;
import com.tellerex.wineseller.ui.Setting;
import com.tellerex.wineseller.util.ToastUtils;

import org.json.JSONObject;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Inflated once in onCreateView and kept, so the same view and the widgets looked up from it
	 * are reused whenever the fragment's view is recreated.
	 */
	private View mView;
	private RelativeLayout mBankCardManage;
	private RelativeLayout mPassWordChanged;
	private RelativeLayout mSettings;
	private RelativeLayout mFeedBack;
	private RelativeLayout mHotline;
	private RelativeLayout mHeadRel;
	/**
	 * Set when the seller-info header is tapped; from then on every onResume reloads seller info,
	 * since nothing in this class clears it.
	 */
	private boolean isClickHead;
	private CircleImageView mHeadImg;
	private TextView mCompanyName;
	/**
	 * Last non-empty parent id read from the response; a value above zero marks a sub-account.
	 */
	private String parent_id = "";
	private ImageView mArrowWhite;


	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventBusCenter eventCenter) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates; later calls return the cached view instead of building a
		// new one.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_usercenter, null);
			mPageName="个人中心";
		} else {
			// A view can have only one parent, so a cached view that is still attached is detached
			// before it is returned again.
			ViewParent parent = mView.getParent();
			if (parent != null) {
				container.removeView(mView);
			}
		}

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because the response handlers write into the widgets it looks
		// up.
		initView();
		getSellerInfo();
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fragments switched with hide and show do not get onResume, so becoming visible again
		// triggers a reload here.
		if (!hidden){
			getSellerInfo();
		}
	}

	/**
	 * 当用户查看了卖家基本信息后，再次进入refresh
	 */
	@Override
	public void onResume() {
		super.onResume();
	   if (isClickHead){
		   getSellerInfo();
	   }
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.hotline://客服热线
				AppUtil.callPhone(getActivity(), getResources().getString(R.string.serviceCall));
				break;
			case R.id.feedback://意见反馈
				startActivity(new Intent(getActivity(), FeedBackActivity.class));
				break;
			// Sets the flag so that onResume reloads the header after the user returns from the
			// registration screen.
			case R.id.infoRel://卖家基本信息
				isClickHead=true;

				startActivity(new Intent(getActivity(),RegisterManagerActivity.class));
				break;
			case R.id.bankCardManage://银行卡管理
				startActivity(new Intent(getActivity(), BankCardInfoActivity.class));
				break;
			case R.id.changePassword://修改密码
				startActivity(new Intent(getActivity(), ChangePassword.class));
				break;
			case R.id.setting://通用设置
				startActivity(new Intent(getActivity(), Setting.class));
				break;
		}
	}

	private void initView() {
		mArrowWhite = (ImageView) mView.findViewById(R.id.arrow_white);
		mBankCardManage = (RelativeLayout) mView.findViewById(R.id.bankCardManage);
		mPassWordChanged = (RelativeLayout) mView.findViewById(R.id.changePassword);
		mSettings = (RelativeLayout) mView.findViewById(R.id.setting);
		mFeedBack = (RelativeLayout) mView.findViewById(R.id.feedback);
		mHotline = (RelativeLayout) mView.findViewById(R.id.hotline);
		mBankCardManage.setOnClickListener(this);
		mPassWordChanged.setOnClickListener(this);
		mSettings.setOnClickListener(this);
		mFeedBack.setOnClickListener(this);
		mHotline.setOnClickListener(this);

		mHeadImg = (CircleImageView) mView.findViewById(R.id.info_avatarIv);
		mHeadRel = (RelativeLayout) mView.findViewById(R.id.infoRel);
		mHeadRel.setOnClickListener(this);
		mCompanyName = (TextView) mView.findViewById(R.id.info_companyTv);
	}



	/**
	 * Shows a progress dialog and requests seller info; both callbacks hide the dialog, and only a
	 * success with an info object changes the UI or the stored SellerInfo.
	 */
	private void getSellerInfo() {
		showProgressDialog();
		NetworkWorker.getInstance().request(AppUrls.getInstance().sellerInfoUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String code, JSONObject jsonObject) {
				hideProgressDialog();
				// Without a usable info object nothing is updated and the sub-account check below
				// is skipped.
				if (jsonObject.has("info") && !jsonObject.isNull("info")) {
					try {
						JSONObject infoObject = jsonObject.getJSONObject("info");
						SellerInfo sellerInfo = new SellerInfo();
						if (infoObject.has("base") && !infoObject.isNull("base")) {
							Gson gson = new Gson();
							// Base and temp are parsed separately into the same SellerInfo, and
							// the object is stored again after each part. So with only base
							// present the stored object has no temp part, and with both parts it
							// ends up holding both.
							SellerInfo.Base base = gson.fromJson(jsonObject.getJSONObject("info").getJSONObject("base").toString(), SellerInfo.Base.class);
							if (base!=null){
								sellerInfo.setBase(base);
								refreshUI(base);
								SellerApplication.getInstance().setSellerInfo(sellerInfo);
							}
						}
						if (infoObject.has("tmp") && !infoObject.isNull("tmp")) {
							Gson gson = new Gson();
							SellerInfo.Temp temp = gson.fromJson(jsonObject.getJSONObject("info").getJSONObject("tmp").toString(), SellerInfo.Temp.class);
							if (temp != null){
								sellerInfo.setTemp(temp);
								SellerApplication.getInstance().setSellerInfo(sellerInfo);
							}
						}

						// customer.seller is read from the top level of the response, not from
						// info. If either object is missing, getJSONObject throws and the catch
						// below ends the handler, after base and temp have already been handled.
						if (jsonObject.getJSONObject("customer").getJSONObject("seller").has("parent_id")
								&&!TextUtils.isEmpty(jsonObject.getJSONObject("customer").getJSONObject("seller").getString("parent_id"))){
							parent_id = jsonObject.getJSONObject("customer").getJSONObject("seller").getString("parent_id");
							if (parent_id!=null&&!"".equals(parent_id)){
								childAcount(parent_id);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				hideProgressDialog();
				ToastUtils.showToast(getActivity(), erroMsg);
			}
		}, new HttpRequester());
	}

	/**
	 * Only non-empty values overwrite the widgets, so a missing store name or avatar leaves
	 * whatever was shown before.
	 */
	private void refreshUI(SellerInfo.Base base) {
		if (base.getStore() != null && !TextUtils.isEmpty(base.getStore().getStore_name())) {
			mCompanyName.setText(base.getStore().getStore_name());
		}
		if (base.getCustomer() != null) {
			if (!TextUtils.isEmpty(base.getCustomer().getMidentity_avatar())) {
				ImageLoaderUtils.displayImage(base.getCustomer().getMidentity_avatar(), mHeadImg);
			}
		}

	}

	//判断是否是子账号
	private void childAcount(String parent_id) {
		// For example, "0" leaves every row as it is, while "12" hides the arrow and the bank card
		// row and makes the header inert. Nothing here shows them again, so the cached view keeps
		// them hidden. A non-numeric id throws NumberFormatException, which the catch in
		// getSellerInfo handles.
		if (Integer.parseInt(parent_id)>0){
			mArrowWhite.setVisibility(View.GONE);
			mBankCardManage.setVisibility(View.GONE);
			mHeadRel.setClickable(false);
		}
	}

}
