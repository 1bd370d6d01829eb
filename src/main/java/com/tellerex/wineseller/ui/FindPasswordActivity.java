/*
 * Runs the password-reset screen on top of the registration layout, hiding its invite and
 * agreement sections and relabelling its button. Tapping the code label checks the phone number
 * and network, then asks AppStatic to send a verification code; only a reported send starts the
 * 60-second TimeCount, which disables the label and counts down, while a failure resets it at
 * once. Submit checks phone, code, password length and confirmation in turn, then posts all four
 * to the find-password URL and closes the screen on success. The timer and the time counter are
 * shared by the code listener, TimeCount and onDestroy, which cancels and drops the timer.
 */
package com.tellerex.wineseller.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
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
 * 修改密码
 */
public class FindPasswordActivity extends BaseActivity {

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
    @Bind(R.id.register_getCodeTv)
    TextView mGetCodeTv;
    @Bind(R.id.register_registerBtn)
    Button mRegisterBtn;
    @Bind(R.id.register_invateCodeLayout)
    LinearLayout mInvateLayout;
    @Bind(R.id.register_xieyiLayout)
    RelativeLayout mXieyiLayout;
    @Bind(R.id.mServiceTv)
    TextView mServiceTv;
    @Bind(R.id.hotline)
    RelativeLayout hotline;
    /**
     * Created once in initViewsAndEvents and set to null in onDestroy, which is why the
     * verify-code callbacks check it for null before using it.
     */
    private TimeCount timeCount;
    /**
     * Seconds shown in the countdown label; onTick displays it and then lowers it by one, and
     * onFinish puts it back to 60.
     */
    private int time = 60;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "忘记密码";
        initView();
        // 60000 ms in total with a 1000 ms interval gives roughly one tick per second, matching
        // the starting value of time.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected android.view.View getLoadingTargetView() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        // The shared layout's right title and, below, the invite and agreement sections belong to
        // registration and are hidden on this screen.
        mTitleRightTv.setVisibility(View.GONE);
        mTitleMiddleTv.setText(R.string.findpassword);
        mTtileLeftTv.setOnClickListener(this);

        // Html.fromHtml renders the service number from resources blue and underlined after the
        // plain label text; tapping hotline dials that same number.
        mServiceTv.setText(Html.fromHtml("客服电话：" + "<font color=#1E90FF><u>" + getResources().getString(R.string.serviceCall) + "</u></font>"));
        hotline.setOnClickListener(this);

        mRegisterBtn.setText(getResources().getString(R.string.submit));

        mInvateLayout.setVisibility(View.GONE);
        mXieyiLayout.setVisibility(View.GONE);

        mGetCodeTv.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches then match the clicked view by
        // identity.
        super.onClick(v);
        if (v == mTtileLeftTv) {
            finish();
        } else if (v == mGetCodeTv) {
            String phone = mPhoneEdt.getText().toString();
            // Checks run in order (empty, number format, network), and only the first failure is
            // shown; then a tap that UIUtil.isFastDoubleClick reports as too quick is dropped, so
            // no second code request goes out.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(FindPasswordActivity.this, R.string.empty_name);
            } else if (!AppUtil.isMobileNumber(phone)) {
                ToastUtils.showToast(FindPasswordActivity.this, "手机号码格式错误", 1500);
            } else if (!NetWorkUtil.isNetworkAvailable(FindPasswordActivity.this)) {
                ToastUtils.showToast(FindPasswordActivity.this, R.string.network_not_connected);
            } else {
                if (!UIUtil.isFastDoubleClick()) {
                    getCode(phone);
                }
            }
        } else if (v == mRegisterBtn) {
            String phone = mPhoneEdt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(FindPasswordActivity.this, R.string.empty_name);
            } else {
                String varifyCode = mVarifyCodeEdt.getText().toString();
                if (TextUtils.isEmpty(varifyCode)) {
                    ToastUtils.showToast(FindPasswordActivity.this, R.string.empty_varifyCode);
                } else {
                    String pw = mPwEdt.getText().toString();
                    if (TextUtils.isEmpty(pw)) {
                        ToastUtils.showToast(FindPasswordActivity.this, R.string.empty_password);
                    } else if (pw.length() < 6) {
                        ToastUtils.showToast(FindPasswordActivity.this, "密码不能低于6位,且不能大于15位");
                    } else {
                        String pwConfirm = mConfirmPwEdt.getText().toString();
                        // An empty confirmation and one that differs from the password both get
                        // the same toast; once they match, both values are sent.
                        if (TextUtils.isEmpty(pwConfirm) || !pw.equals(pwConfirm)) {
                            ToastUtils.showToast(FindPasswordActivity.this, R.string.erro_confrim_passwrd);
                        } else {
                            findPassword(phone, varifyCode, pw, pwConfirm);
                        }
                    }
                }
            }
        } else if (v == hotline) {
            AppUtil.callPhone(this, getResources().getString(R.string.serviceCall));
        }

    }

    /**
     * FindPassword
     *
     * @param phone
     * @param varifyCode
     * @param pw
     * @param repwd
     */
    private void findPassword(String phone, String varifyCode, String pw, String repwd) {
        // The dialog opened here is hidden in both callbacks, so every finished request dismisses
        // it.
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        requester.params.put("valid_code",varifyCode);
        requester.params.put("mobile",phone);
        requester.params.put("password",pw);
        requester.params.put("repwd",repwd);
        // The two role flags are fixed strings, the same for every request from this screen.
        requester.params.put("is_buyer","0");
        requester.params.put("is_seller","1");

        NetworkWorker.getInstance().request(AppUrls.getInstance().findPasswordUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                ToastUtils.showToast(FindPasswordActivity.this, R.string.success_change_pw);
                // Closing the activity after the success toast returns the user to the previous
                // screen.
                finish();

            }

            @Override
            public void onFail(int statusCode, String code, String erroMsg, JSONObject customerObj) {
                //错误信息
                hideProgressDialog();
                // The server's message is shown as received and the screen stays open, so the user
                // can correct the input and submit again.
                ToastUtils.showToast(FindPasswordActivity.this, erroMsg);
            }

        }, requester);
    }


    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        // The countdown starts only when the listener reports onVerifyCodeSent, not when the
        // label is tapped.
        AppStatic.sendVerifyCode(this, phone, "forgotpassword", new VarifyCodeListener() {
            @Override
            public void onVerifyCodeSent() {
                // The callback can arrive after onDestroy has set timeCount to null, so the timer
                // is only started while it still exists.
                if (timeCount != null) {
                    timeCount.start();
                }
            }

            @Override
            public void onVerifyCodeFailed() {
                if (timeCount != null) {
                    // CountDownTimer.cancel() does not call onFinish, so it is called here: the
                    // label is enabled again and time is back to 60.
                    timeCount.cancel();
                    timeCount.onFinish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling in onDestroy stops further ticks from writing to the label after the screen
        // is gone; any exception is only printed.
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
     * An inner, non-static class, so its callbacks read and change the activity's mGetCodeTv and
     * time directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            try {
                // The label is disabled on every tick so it cannot request a new code during the
                // countdown; the null check skips the label update but still counts down.
                if (mGetCodeTv != null) {
                    mGetCodeTv.setEnabled(false);
                    // The label shows the current value before the decrement, so the first tick
                    // shows 60 and the next 59.
                    mGetCodeTv.setText("重新发送（" + time + "）");
                }
                time--;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {//计时完毕时触发
            try {
                if (mGetCodeTv != null) {
                    // Re-enables the label and restores its text; resetting time to 60 makes the
                    // next countdown, and the early reset from onVerifyCodeFailed, start at 60
                    // again.
                    mGetCodeTv.setEnabled(true);
                    mGetCodeTv.setText("获取验证码");
                }
                time = 60;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
