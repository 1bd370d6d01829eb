/*
 * Lets a seller change the password after confirming a verification code sent to the phone number
 * kept in preferences. The get-code label asks AppStatic.sendVerifyCode for an updatePwd code.
 * When that reports success, a sixty-second TimeCount locks the label and counts down; on failure
 * the timer is reset at once. The save label checks the form, then posts the code and both
 * password entries to the update URL and closes the screen on success. The countdown and the
 * activity share the time field and the label, and onDestroy stops the timer so no tick outlives
 * the screen.
 */
package com.tellerex.wineseller.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.listener.VarifyCodeListener;
import com.tellerex.wineseller.util.ToastUtils;

import org.json.JSONObject;

public class ChangePassword extends BaseActivity {
    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;
    @Bind(R.id.baseTitle_rightTv)
    TextView baseTitleRightTv;
    @Bind(R.id.phoneTv)
    TextView phoneTv;
    @Bind(R.id.VarifyEdt)
    EditText VarifyEdt;
    @Bind(R.id.register_getCodeTv)
    TextView registerGetCodeTv;
    @Bind(R.id.passwordEdt)
    EditText passwordEdt;
    @Bind(R.id.passwordRepeat)
    EditText passwordRepeat;
    private TimeCount timeCount;
    /**
     * Seconds shown on the get-code label. onTick shows it and then lowers it, and onFinish puts
     * it back to 60.
     */
    private int time = 60;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "修改密码";
        initView();
        // Sixty seconds in one-second steps. The timer is created here and only started by a
        // successful code send.
        timeCount = new TimeCount(60000, 1000);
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

    private void initView() {
        baseTitleRightTv.setVisibility(View.VISIBLE);
        baseTitleMilddleTv.setText(R.string.change_pwd_title);
        baseTitleRightTv.setText(R.string.change_pwd_save);
        // The phone is read from the seller_phone preference and shown read-only. Both the code
        // request and the save check use this label's text.
        phoneTv.setText(PreferencesUtils.getString("seller_phone"));
        baseTitleLeftTv.setOnClickListener(this);
        baseTitleRightTv.setOnClickListener(this);
        registerGetCodeTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.register_getCodeTv://获取验证码
                String phone = phoneTv.getText().toString();
                getCode(phone);
                break;
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.baseTitle_rightTv:
                String phone2 = phoneTv.getText().toString();
                // Checks run in order and stop at the first failure, each with its own toast:
                // phone present, code present, password present, password length 6 to 15
                // inclusive, then a non-empty matching repeat. For example, a 5-character or
                // 16-character password is refused, while 6 and 15 pass.
                if (TextUtils.isEmpty(phone2)) {
                    ToastUtils.showToastRes(this, R.string.empty_name);
                    return;
                }

                String varifyCode = VarifyEdt.getText().toString();
                if (TextUtils.isEmpty(varifyCode)) {
                    ToastUtils.showToastRes(this, R.string.empty_varifyCode);
                    return;
                }

                String pw = passwordEdt.getText().toString();
                if (TextUtils.isEmpty(pw)) {
                    ToastUtils.showToastRes(this, R.string.empty_password);
                    return;
                }
                if (pw.length() < 6 || pw.length() > 15) {
                    ToastUtils.showToast(this, "密码不能低于6位,且不能大于15位");
                    return;
                }

                String pwConfirm = passwordRepeat.getText().toString();
                if (TextUtils.isEmpty(pwConfirm) || !pw.equals(pwConfirm)) {
                    ToastUtils.showToastRes(this, R.string.erro_confrim_passwrd);
                    return;
                }
                changePassword(varifyCode, pw, pwConfirm);
                break;
        }
    }

    /**
     * pwRpeat equals pw here, since onClick only calls this after the match check. It is still
     * sent as repwd alongside code and password.
     */
    private void changePassword(String varifyCode, String pw, String pwRpeat) {

        showProgressDialog();

        HttpRequester requester = new HttpRequester();
        requester.params.put("code", varifyCode);
        requester.params.put("password", pw);
        requester.params.put("repwd", pwRpeat);
        NetworkWorker.getInstance().request(AppUrls.getInstance().updatePasswordUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                ToastUtils.showToastRes(ChangePassword.this, R.string.success_change_pw);
                finish();
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                // A failure keeps the form and shows the server's message so the user can correct
                // it and resubmit.
                hideProgressDialog();
                ToastUtils.showToast(ChangePassword.this, erroMsg);
            }
        }, requester);
    }

    private void getCode(final String phone) {
        AppStatic.sendVerifyCode(this, phone, "updatePwd",new VarifyCodeListener() {
            @Override
            public void onVerifyCodeSent() {
                // timeCount is null after onDestroy, so a send result arriving later starts
                // nothing.
                if (timeCount != null) {
                    timeCount.start();
                }
            }

            @Override
            public void onVerifyCodeFailed() {
                if (timeCount != null) {
                    timeCount.cancel();
                    // CountDownTimer.cancel does not call onFinish, so it is called here: the
                    // label is enabled again and the counter is back to 60.
                    timeCount.onFinish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and dropping the timer stops further ticks from touching the views and makes
        // the listener callbacks above do nothing.
        try {
            if(timeCount != null){
                timeCount.cancel();
                timeCount = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner timer that drives the get-code label. It counts its own ticks through time instead of
     * reading millisUntilFinished: with time at 60 the first tick shows 60, the next 59, and so
     * on. onFinish enables the label, restores its text and resets time for the next request. The
     * null checks allow for the label field being cleared by unbind.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//总时间，间隔时间
        }

        @Override
        public void onFinish() {
            try {
                if (registerGetCodeTv != null) {
                    registerGetCodeTv.setEnabled(true);
                    registerGetCodeTv.setText("获取验证码");
                }
                time = 60;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (registerGetCodeTv != null) {
                    registerGetCodeTv.setEnabled(false);
                    registerGetCodeTv.setText("重新发送（" + (time) + "）");
                }
                time--;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
