/*
 * Shows the seller's stored bank card details and hands them on for editing. loadData asks the
 * bank-info endpoint for them while a progress dialog is shown, and on success refreshUI copies
 * the bank, bank_account and payee values from the response's info object into three text views.
 * The left title text closes the page. The right one opens BankCardModifyActivity with the three
 * displayed values as extras under the same keys, so the edit form starts filled in.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.util.ToastUtils;

import org.json.JSONObject;

public class BankCardInfoActivity extends BaseActivity
{
    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;

    @Bind(R.id.baseTitle_rightTv)
    TextView baseTitleRightTv;

    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;

    @Bind(R.id.bankTv)
    TextView bankTv;

    @Bind(R.id.bankCount)
    TextView bankCount;

    @Bind(R.id.receiverName)
    TextView receiverName;

    @Override
    protected int getContentViewLayoutID()
    {
        return R.layout.activity_bankcard_info;
    }

    @Override
    protected void initViewsAndEvents()
    {
        mPageName = "银行卡信息";
        initView();
    }

    @Override
    protected View getLoadingTargetView()
    {
        return null;
    }

    @Override
    protected void loadData()
    {
        getData();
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
            case R.id.baseTitle_rightTv:
                Intent intent = new Intent(this, BankCardModifyActivity.class);
                // These keys match the ones BankCardModifyActivity.initEditData reads back and the
                // fields of the info response. The values are the on-screen texts, so they are
                // empty strings if the request has not filled them yet.
                intent.putExtra("bank", bankTv.getText().toString().trim());
                intent.putExtra("bank_account", bankCount.getText().toString().trim());
                intent.putExtra("payee", receiverName.getText().toString().trim());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initView()
    {
        baseTitleMilddleTv.setText(R.string.bankinfo_title);
        // The right title text is made visible here because this page uses it as the edit button
        // handled in onClick.
        baseTitleRightTv.setVisibility(View.VISIBLE);
        baseTitleRightTv.setText(R.string.bankinfo_modify);
        baseTitleLeftTv.setOnClickListener(this);
        baseTitleRightTv.setOnClickListener(this);
    }

    private void getData()
    {
        showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        NetworkWorker.getInstance().request(AppUrls.getInstance().getBankInfoUrl, new NetworkWorker.ICallback()
        {
            @Override
            public void onSuccess(String code, JSONObject result)
            {
                // The dialog is hidden in both callbacks, so it closes whether the request
                // succeeds or fails.
                hideProgressDialog();
                if (result != null && !"".equals(result))
                {
                    refreshUI(result);
                }

            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj)
            {
                hideProgressDialog();
                ToastUtils.showToast(BankCardInfoActivity.this, erroMsg);
            }
        }, httpRequester);
    }

    private void refreshUI(JSONObject result)
    {
        // Each key is optional: a missing info object or a missing field leaves that text view as
        // it was. If info is present but is not an object, getJSONObject throws and the exception
        // is printed; any views already set keep their new text.
        if (result.has("info"))
        {
            try
            {
                JSONObject info = result.getJSONObject("info");
                if (info.has("bank"))
                {
                    bankTv.setText(info.getString("bank"));
                }
                if (info.has("bank_account"))
                {
                    bankCount.setText(info.getString("bank_account"));
                }
                if (info.has("payee"))
                {
                    receiverName.setText(info.getString("payee"));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
}
