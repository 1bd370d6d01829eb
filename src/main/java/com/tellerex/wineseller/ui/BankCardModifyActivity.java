/*
 * Lets the seller edit the bank name, account number and payee of their bank card, confirmed with
 * a code sent to the phone number kept in preferences. initEditData fills the form from the extras
 * that BankCardInfoActivity passes. The get-code text asks AppStatic to send a code and starts a
 * 60-second countdown once it is sent. The right title text checks the four fields before
 * changeBankCard posts them. The timer and the time field are shared between the verify-code
 * callbacks and the inner TimeCount class, which redraws the get-code label each second.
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

public class BankCardModifyActivity extends BaseActivity
{
    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;

    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;

    @Bind(R.id.baseTitle_rightTv)
    TextView baseTitleRightTv;

    @Bind(R.id.edtOpeningBank)
    EditText edtOpeningBank;

    @Bind(R.id.edtBankCount)
    EditText edtBankCount;

    @Bind(R.id.edtReceiverName)
    EditText edtReceiverName;

    @Bind(R.id.tvPhone)
    TextView tvPhone;

    @Bind(R.id.edtVarifyCode)
    EditText edtVarifyCode;

    @Bind(R.id.register_getCodeTv)
    TextView registerGetCodeTv;

    /**
     * Created in initViewsAndEvents and started only after a code has been sent; one instance is
     * reused for every send.
     */
    private TimeCount timeCount;

    /**
     * Seconds shown on the get-code label: onTick shows the value and then lowers it, and onFinish
     * puts it back to 60.
     */
    private int time = 60;

    @Override
    protected int getContentViewLayoutID()
    {
        return R.layout.activity_bankcard_change;
    }

    @Override
    protected void initViewsAndEvents()
    {
        mPageName = "银行卡信息修改";
        initView();
        initEditData();
        // 60000 ms with a 1000 ms step gives one onTick per second for a minute, matching the 60
        // kept in time.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected View getLoadingTargetView()
    {
        return null;
    }

    @Override
    protected void loadData()
    {

    }

    @Override
    protected boolean isBindEventBusHere()
    {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter)
    {

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.register_getCodeTv:
                String phone = tvPhone.getText().toString().trim();
                // The phone comes from preferences through initEditData. If it was never set, or
                // there were no extras, the label is empty and the click sends nothing.
                if (!phone.equals(""))
                {
                    getCode(phone);
                }
                break;
            case R.id.baseTitle_rightTv:
                String bank = edtOpeningBank.getText().toString().trim();
                // Fields are checked in the order bank, account, payee, code. The first empty one
                // shows its message and returns before any request; input is trimmed first, so
                // blank input counts as empty.
                if (TextUtils.isEmpty(bank))
                {
                    ToastUtils.showToastRes(BankCardModifyActivity.this, R.string.bankinfo_modify_bankempty);
                    return;
                }
                String bank_account = edtBankCount.getText().toString().trim();
                if (TextUtils.isEmpty(bank_account))
                {
                    ToastUtils.showToastRes(BankCardModifyActivity.this, R.string.bankinfo_modify_bankcount);
                    return;
                }
                String payee = edtReceiverName.getText().toString().trim();
                if (TextUtils.isEmpty(payee))
                {
                    ToastUtils.showToastRes(BankCardModifyActivity.this, R.string.bankinfo_modify_receiver);
                    return;
                }
                String code = edtVarifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(code))
                {
                    ToastUtils.showToastRes(BankCardModifyActivity.this, R.string.bankinfo_modify_code);
                    return;
                }
                // The arguments go in the order bank, account, code, payee, matching the
                // parameters of changeBankCard.
                changeBankCard(bank, bank_account, code, payee);
                break;
            default:
                break;
        }
    }

    private void initView()
    {
        baseTitleLeftTv.setOnClickListener(this);
        baseTitleMilddleTv.setText(R.string.bankinfo_modify);
        baseTitleRightTv.setVisibility(View.VISIBLE);
        baseTitleRightTv.setText(R.string.bankinfo_modify_upload);
        registerGetCodeTv.setOnClickListener(this);
        baseTitleRightTv.setOnClickListener(this);
    }

    private void initEditData()
    {
        // All four fields, including the phone, are filled only when extras are present;
        // setSelection then puts each cursor after the prefilled text.
        if (getIntent().getExtras() != null)
        {
            edtOpeningBank.setText(getIntent().getExtras().getString("bank"));
            edtBankCount.setText(getIntent().getExtras().getString("bank_account"));
            edtReceiverName.setText(getIntent().getExtras().getString("payee"));
            tvPhone.setText(PreferencesUtils.getString("seller_phone"));
            edtOpeningBank.setSelection(edtOpeningBank.getEditableText().length());
            edtBankCount.setSelection(edtBankCount.getEditableText().length());
            edtReceiverName.setSelection(edtReceiverName.getEditableText().length());
        }
    }

    private void changeBankCard(String bank, String bank_account, String code, String payee)
    {
        showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        // The parameter names are the same keys the info page reads from its response and passes
        // on as extras.
        httpRequester.params.put("bank", bank);
        httpRequester.params.put("bank_account", bank_account);
        httpRequester.params.put("code", code);
        httpRequester.params.put("payee", payee);
        NetworkWorker.getInstance().request(AppUrls.getInstance().setBankInfoUrl, new NetworkWorker.ICallback()
        {
            @Override
            public void onSuccess(String code, JSONObject result)
            {
                hideProgressDialog();
                try
                {
                    // A response without info makes getString throw; the exception is caught and
                    // printed, so the page stays open with no message. Only a non-empty info text
                    // is shown as a toast, and only then does the page close.
                    if (result.getString("info") != null
                            && !"".equals(result.getString("info")))
                    {
                        ToastUtils.showToast(BankCardModifyActivity.this, result
                                .getString("info"));
                        finish();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj)
            {
                hideProgressDialog();
                ToastUtils.showToast(BankCardModifyActivity.this, erroMsg);
            }
        }, httpRequester);
    }

    private void getCode(String vPhone)
    {
        // The "bank" argument is passed to AppStatic.sendVerifyCode along with the phone. The
        // countdown starts only in onVerifyCodeSent, so the label is disabled only after a send
        // succeeds.
        AppStatic.sendVerifyCode(this, vPhone, "bank",
                new VarifyCodeListener()
                {
                    @Override
                    public void onVerifyCodeSent()
                    {
                        if (timeCount != null)
                        {
                            timeCount.start();
                        }
                    }

                    @Override
                    public void onVerifyCodeFailed()
                    {
                        if (timeCount != null)
                        {
                            // cancel() does not call onFinish, so it is called here: the button is
                            // enabled again and the counter is back to 60.
                            timeCount.cancel();
                            timeCount.onFinish();
                        }
                    }
                });
    }

    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            try
            {
                // The view is null if the timer fires after unbind has released it. time is still
                // reset, so the next start counts from 60.
                if (registerGetCodeTv != null)
                {
                    registerGetCodeTv.setEnabled(true);
                    registerGetCodeTv.setText("获取验证码");
                }
                time = 60;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            try
            {
                // CountDownTimer calls onTick right after start, so the label reads 60 first, then
                // 59, and so on, and stays disabled the whole time.
                if (registerGetCodeTv != null)
                {
                    registerGetCodeTv.setEnabled(false);
                    registerGetCodeTv.setText("重新发送（" + time + "）");
                }
                time--;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
