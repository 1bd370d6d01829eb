/*
 * Runs the seller registration screen. It checks a phone number, an SMS code, a password and its
 * confirmation, an invitation code and the agreement box, then posts them to the customer-creation
 * URL. Requesting a code goes through AppStatic.sendVerifyCode. Once the code is sent, a TimeCount
 * of 60 s with 1 s ticks disables the get-code view and shows a countdown. The countdown uses the
 * shared field time, which onTick decrements and onFinish resets to 60. On a successful sign-up,
 * the phone, token, login flag and IM credentials go into preferences, IM login is started, and
 * PerfectInformationAcivity opens in place of this screen.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.AppUtil;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.listener.VarifyCodeListener;
import com.tellerex.wineseller.util.ToastUtils;
import com.tellerex.wineseller.util.UIUtil;

import org.json.JSONObject;

/**
 *
 * 注册
 *
 *
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;
    @Bind(R.id.baseTitle_rightTv)
    TextView mTitleRightTv;
    @Bind(R.id.register_phoneEdt)
    EditText mPhoneEdt;
    @Bind(R.id.register_VarifyEdt)
    EditText mVarifyCodeEdt;
    @Bind(R.id.register_passwordEdt)
    EditText mPwEdt;
    @Bind(R.id.register_confirmPasswordEdt)
    EditText mConfirmPwEdt;
    @Bind(R.id.register_invateCodeEdt)
    EditText mInvateCodeEdt;

    @Bind(R.id.register_checkBox)
    CheckBox mCheckBox;
    @Bind(R.id.register_xieyiTv)
    TextView mXieyiTv;
    @Bind(R.id.register_getCodeTv)
    TextView mGetCodeTv;
    @Bind(R.id.register_registerBtn)
    Button mRegisterBtn;
    @Bind(R.id.mServiceTv)
    TextView mServiceTv;
    @Bind(R.id.hotline)
    RelativeLayout hotline;
    /**
     * The number shown in the get-code label during a countdown. It drops by one per tick and is
     * set back to 60 when the countdown finishes or a send fails.
     */
    private int time = 60;
    /**
     * Created in initViewsAndEvents and set to null in onDestroy. The null checks in the send
     * callbacks skip the timer if a result arrives after destroy.
     */
    private TimeCount timeCount;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "注册";
        initView();
        // A total of 60000 ms in steps of 1000 ms gives about one tick per second, in line with
        // time starting at 60.
        timeCount = new TimeCount(60000, 1000);
        // The registration ID is fetched only while AppStatic.registrationId is empty, then kept there;
        // register() sends it as "jiguang".
        if (TextUtils.isEmpty(AppStatic.registrationId)) {
            AppStatic.registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        }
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


    /**
     * Each branch compares v against a bound view. Since the views are distinct, one click runs at
     * most one branch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTtileLeftTv) {
            finish();
        }
        if (v == mGetCodeTv) {
            final String phone = mPhoneEdt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(this, R.string.empty_name);
            } else if (!AppUtil.isMobileNumber(phone)) {
                ToastUtils.showToast(this, "手机号码格式错误", 1500);
            } else {
                // manager comes from BaseActivity. The keyboard is hidden before the network check
                // so it does not cover the toast or the countdown.
                if (manager != null)
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (NetWorkUtil.isNetworkAvailable(this)) {
                    // isFastDoubleClick drops taps that come too close together, so rapid presses
                    // do not send several code requests.
                    if (!UIUtil.isFastDoubleClick()) {
                        getCode(phone);
                    }
                } else {
                    ToastUtils.showToast(this, R.string.network_not_connected);
                }
            }

        }
        if (v == mXieyiTv) {
            //服务协议
            startActivity(new Intent(this, WebViewActivity.class)
                    .putExtra("url", AppUrls.getInstance().agreementUrl));

        }
        // The checks run in a fixed order: phone, code, password, confirmation, invitation code,
        // then agreement. The first empty or invalid value shows its toast, and the later checks
        // are skipped.
        if (v == mRegisterBtn) {
            final String phone = mPhoneEdt.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(this, R.string.empty_name);
            } else {
                String varifyCode = mVarifyCodeEdt.getText().toString().trim();
                if (TextUtils.isEmpty(varifyCode)) {
                    ToastUtils.showToast(this, R.string.empty_varifyCode);
                } else {
                    String pw = mPwEdt.getText().toString().trim();
                    if (TextUtils.isEmpty(pw)) {
                        ToastUtils.showToast(this, R.string.empty_password);
                    } else if (pw.length() < 6) {
                        ToastUtils.showToast(this, "密码不能低于6位,且不能大于15位");
                    } else {
                        String pwConfirm = mConfirmPwEdt.getText().toString().trim();
                        // An empty confirmation or any mismatch after trimming fails. For example,
                        // "abc123" against "abc124" shows erro_confrim_passwrd.
                        if (TextUtils.isEmpty(pwConfirm) || !pw.equals(pwConfirm)) {
                            ToastUtils.showToast(this, R.string.erro_confrim_passwrd);
                        } else {
                            final String invateCode = mInvateCodeEdt.getText().toString().trim();
                            if (TextUtils.isEmpty(invateCode)) {
                                ToastUtils.showToast(this, R.string.empty_invateCode);
                            } else {
                                // The click is checked against the box even though the check
                                // listener also toggles clickability. This covers the button's
                                // clickable state before the box is ever changed.
                                if (!mCheckBox.isChecked()) {
                                    ToastUtils.showToast(this, R.string.check_xieyi);
                                } else {
                                    if (manager != null)
                                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    register(phone, varifyCode, pw, pwConfirm, invateCode);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (v == hotline) {
            //拨打客服电话
            AppUtil.callPhone(this, getResources().getString(R.string.serviceCall));
        }
    }

    private void initView() {
        mTitleMiddleTv.setText("注册");
        mTtileLeftTv.setOnClickListener(this);
        mTitleRightTv.setVisibility(View.GONE);
        mServiceTv.setText(Html.fromHtml("客服电话：<font color=#1E90FF><u>"
                + getResources().getString(R.string.serviceCall) + "</u></font>"));
        hotline.setOnClickListener(this);
        mGetCodeTv.setOnClickListener(this);
        mXieyiTv.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        // Ticking the box turns the button green and clickable; unticking turns it gray and not
        // clickable.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRegisterBtn.setBackgroundColor(getResources().getColor(R.color.green));
                    mRegisterBtn.setClickable(true);
                } else {
                    mRegisterBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                    mRegisterBtn.setClickable(false);
                }
            }
        });
    }

    /**
     * Both the password and its repeat are sent. The is_buyer "0" and is_seller "1" flags go with
     * every request from this screen, and the JPush registration ID is sent under "jiguang".
     */
    private void register(final String phone, String varifyCode, String pw, String repwd, String invateCode) {
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        requester.params.put("invite_code", invateCode);
        requester.params.put("is_buyer", "0");
        requester.params.put("is_seller", "1");
        requester.params.put("mobile", phone);
        requester.params.put("password", pw);
        requester.params.put("repwd", repwd);
        requester.params.put("valid_code", varifyCode);
        requester.params.put("jiguang", AppStatic.registrationId);

        // The progress dialog shown above is hidden in both onSuccess and onFail, so it closes
        // whichever way the request ends.
        NetworkWorker.getInstance().request(AppUrls.getInstance().addCustomerUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                // hideProgressDialog runs first, and seller_phone is written before any JSON is
                // read. If "customer" or "info" is missing, the phone is still stored, the
                // exception is only printed, and the screen stays open.
                try {
                    hideProgressDialog();
                    PreferencesUtils.putString("seller_phone", phone);
                    // The token is stored only when the customer object has a "seller" key and a
                    // non-null "token"; otherwise any earlier seller_token is left as it was.
                    if (result.getJSONObject("customer").has("seller") && !result.getJSONObject("customer").isNull("token")) {
                        PreferencesUtils.putString("seller_token", result.getJSONObject("customer").getString("token"));
                    }
                    PreferencesUtils.putBoolean(AppStatic.loginKey, true);
                    PreferencesUtils.putString("seller_name", result.getJSONObject("info").getString("im_username"));
                    PreferencesUtils.putString("seller_pw", result.getJSONObject("info").getString("im_pwd"));
                    // loginIm is called only after the login flag and the IM name and password
                    // have been written to preferences.
                    AppStatic.loginIm(RegisterActivity.this);
                    startActivity(new Intent(RegisterActivity.this, PerfectInformationAcivity.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                // The server's error text is shown as-is, and the user can correct the fields and
                // press register again.
                Toast.makeText(RegisterActivity.this, erroMsg, Toast.LENGTH_SHORT).show();
            }
        }, requester);
    }

    private void getCode(String phone) {
        // "register" is passed as the purpose of the code. The listener's callbacks control the
        // timer.
        AppStatic.sendVerifyCode(this, phone, "register", new VarifyCodeListener() {
            @Override
            public void onVerifyCodeSent() {
                // The countdown starts only after the send succeeds, so a failed send leaves the
                // get-code view enabled.
                if(timeCount!=null){
                    timeCount.start();
                }

            }

            @Override
            public void onVerifyCodeFailed() {
                if(timeCount!=null){
                    // cancel() does not call onFinish, so it is called here for the next start.
                    timeCount.cancel();
                    timeCount.onFinish();
                }

            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (timeCount != null) {
                timeCount.cancel();
                timeCount = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An inner class, so its callbacks read and write the activity's mGetCodeTv and time fields
     * directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕
            try {
                // The view is null-checked before use because unbinding clears the bound fields.
                if (mGetCodeTv != null) {
                    mGetCodeTv.setEnabled(true);
                    mGetCodeTv.setText("获取验证码");
                }
                // Resetting time makes the next countdown start again from 60.
                time = 60;
            }catch (Exception e){
               e.printStackTrace();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            try {
                if (mGetCodeTv != null) {
                    // The view stays disabled for the whole countdown, so a new code cannot be
                    // requested until onFinish enables it.
                    mGetCodeTv.setEnabled(false);// 防止重复点击
                    // The label shows time before it is decremented. For example, the first tick
                    // shows 60 and leaves time at 59.
                    mGetCodeTv.setText("重新发送（" + time + "）");
                }
                time--;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
