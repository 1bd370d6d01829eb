/*
 * Lets the user request a withdrawal of funds. The loadData hook fetches an account summary, and
 * refreshUI stores the minimum amount and shows the rule text and the available balance. A tap on
 * the apply button checks the typed amount against that stored minimum before
 * appllyWithdrawDeposit posts it. A successful post clears the field and fetches the summary
 * again. A text watcher keeps the amount field to one decimal point with a leading digit.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.util.ToastUtils;

import org.json.JSONObject;

/**提现申请
 */
public class PresentApplicationActivity extends BaseActivity {
	@Bind(R.id.baseTitle_leftTv)
	TextView baseTitleLeftTv;
	@Bind(R.id.baseTitle_milddleTv)
	TextView baseTitleMilddleTv;
	@Bind(R.id.baseTitle_rightTv)
	TextView baseTitleRightTv;
	@Bind(R.id.tvMoneyToApply)
	TextView tvMoneyToApply;
	@Bind(R.id.edtApplyMount)
	EditText edtApplyMount;
	@Bind(R.id.tvApply)
	TextView tvApply;
	@Bind(R.id.tvRegulation)
	TextView tvRegulation;
	@Bind(R.id.hotline)
	RelativeLayout hotline;
	@Bind(R.id.mServiceTv)	
	TextView mServiceTv;
	/**
	 * Minimum amount as text from the summary response. It stays empty until refreshUI fills it,
	 * and the apply check parses it as an integer.
	 */
	private String minMoney = "";
	private String regulation = "";
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.acivity_presentappication;
	}

	@Override
	protected void initViewsAndEvents() {
		mPageName = "提现申请";
		initView();
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void loadData() {
		getAssetBIInfo();
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventBusCenter<?> eventCenter) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.baseTitle_leftTv:
			finish();
			break;
		case R.id.baseTitle_rightTv://跳转记录查看
			Intent intent=new Intent(PresentApplicationActivity.this,RecordQueryActivity.class);
			startActivity(intent);
			break;
		case R.id.tvApply://申请提现
			// All checks run inside try, so any parse failure goes to the catch. An empty amount
			// shows the enter-amount toast, and "abc" makes Float.valueOf throw and shows the
			// format toast. While minMoney is still empty or holds a fraction such as "10.5",
			// Integer.parseInt throws and the same format toast appears. With minMoney "10", input
			// "5" gives 5.0 < 10 and the minimum toast, while "15" passes on.
			String amount=edtApplyMount.getText().toString();
			try {
				if (TextUtils.isEmpty(amount)){
					ToastUtils.showToast(PresentApplicationActivity.this,"请输入提现金额！");
					// This break leaves the switch, so the request below is not sent.
					break;
				}else if(Float.valueOf(amount) < Integer.parseInt(minMoney)){
					ToastUtils.showToast(PresentApplicationActivity.this,"最低提现金额为"+minMoney+"元！");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(PresentApplicationActivity.this,"输入格式不正确！");
				break;
			}
			
			appllyWithdrawDeposit(amount);
			break;
		case R.id.hotline://联系客服
			// Dials the number from the serviceCall string, the same number shown underlined in
			// mServiceTv.
			AppUtil.callPhone(this, getString(R.string.serviceCall));
			break;
		default:
			break;
		}
	}

	private void initView() {
		baseTitleLeftTv.setOnClickListener(this);
		baseTitleMilddleTv.setText(R.string.present_apply_title);
		baseTitleRightTv.setVisibility(View.VISIBLE);
		baseTitleRightTv.setText(R.string.present_apply_record);
		tvApply.setOnClickListener(this);
		hotline.setOnClickListener(this);
		baseTitleRightTv.setOnClickListener(this);
		mServiceTv.setText(Html.fromHtml("客服：<font color=#1E90FF><u>"+getResources().getString(R.string.serviceCall)+"</u></font>"));
		edtApplyMount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 以小数点开头时补 0，出现第二个小数点时删掉最后输入的字符
				if (edtApplyMount.getText().toString().indexOf(".")==0) {
					// setText fires this watcher again, but the dot is then at index 1, so the
					// next pass changes nothing. A zero is put in front, e.g. ".5" becomes "0.5".
					edtApplyMount.setText("0" + edtApplyMount.getText().toString());
					// setText puts the cursor back at the start, so it is moved to the end to let
					// typing continue in place.
					edtApplyMount.setSelection(edtApplyMount.getText().toString().length());
				}else if (edtApplyMount.getText().toString().indexOf(".")>0&&
						edtApplyMount.getText().toString().indexOf(".", edtApplyMount.getText().toString().indexOf(".") + 1) > 0) {
					// When a second dot appears, the final character is removed. For "12.5." the
					// first dot is at index 2 and another is at 4, so the text becomes "12.5". The
					// setText fires this watcher again, which then finds a single dot and changes
					// nothing.
					edtApplyMount.setText(edtApplyMount.getText().toString().substring(0, edtApplyMount.getText().toString().length() - 1));
					edtApplyMount.setSelection(edtApplyMount.getText().toString().length());
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * 获取基本信息
	 */
	private void getAssetBIInfo() {
		// Shows the progress dialog, which both callbacks hide. Runs from loadData and again after
		// each successful withdrawal.
		showProgressDialog();
		HttpRequester requester = new HttpRequester();
		requester.params.put("simple", "0");
		NetworkWorker.getInstance().request(AppUrls.getInstance().assetAppBiUrl, new NetworkWorker.ICallback() {

			@Override
			public void onSuccess(String code, JSONObject result) {
				hideProgressDialog();
				if (result != null && !"".equals(result)) {
					refreshUI(result);
				}
			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				hideProgressDialog();
				ToastUtils.showToast(PresentApplicationActivity.this, erroMsg);
			}
		}, requester);
	}

	/**
	 * Prefixes the currency sign. An empty amount shows "¥ 0.00", while "12.5" shows "¥ 12.5" with
	 * no padding.
	 */
	private void setMoneyText(String money, TextView textView) {
		textView.setText("¥ " + (TextUtils.isEmpty(money) ? "0.00" : money));
	}

	/**
	 * Each key of the info object is read on its own and kept only if it is not empty, so an empty
	 * min_money keeps the earlier minimum. A JSONException, such as a missing info object or key,
	 * jumps to the catch and skips the keys after it. For example, a missing rule_msg leaves the
	 * balance text unchanged.
	 */
	private void refreshUI(JSONObject jo) {
		try {
			if (jo.getJSONObject("info").getString("min_money") != null
					&& !"".equals(jo.getJSONObject("info").getString("min_money"))) {
				minMoney = jo.getJSONObject("info").getString("min_money");
			}
			if (jo.getJSONObject("info").getString("rule_msg") != null
					&& !"".equals(jo.getJSONObject("info").getString("rule_msg"))) {
				regulation = jo.getJSONObject("info").getString("rule_msg");
				tvRegulation.setText("* " + regulation);
			}
			if (jo.getJSONObject("info").getString("available_capital") != null
					&& !"".equals(jo.getJSONObject("info").getString("available_capital"))) {			
				setMoneyText(jo.getJSONObject("info").getString("available_capital"),tvMoneyToApply);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*** 
	 * 提现申请
	 * 
	 * @param apply_amount 提现金额
	 */
	private void appllyWithdrawDeposit(String apply_amount){
		showProgressDialog();
		HttpRequester requester = new HttpRequester();
		requester.params.put("apply_amount", apply_amount);
		NetworkWorker.getInstance().request(AppUrls.getInstance().applyWithdrawUrl, new NetworkWorker.ICallback() {

			@Override
			public void onSuccess(String code, JSONObject result) {
				// On success the amount field is cleared and the summary is requested again, which
				// refreshes the shown balance and the stored minimum.
				hideProgressDialog();
				edtApplyMount.setText("");
				getAssetBIInfo();
				Toast.makeText(PresentApplicationActivity.this, "申请提现成功！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				hideProgressDialog();
				ToastUtils.showToast(PresentApplicationActivity.this, erroMsg);
			}
		}, requester);
	}
}
