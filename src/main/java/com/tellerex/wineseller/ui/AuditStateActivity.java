/*
 * Shows a seller's registration review state and polls the server until the review ends. onCreate
 * draws the first state from the intent extras and builds handlerData, whose message 0 starts one
 * status request. onResume queues that message after time milliseconds and onPause removes it, so
 * polling runs only while the screen is visible. Each response goes to getState, which redraws and
 * queues the next poll for pending or denied, or opens MainActivity on approve. The title-bar exit
 * text pauses polling and opens a confirm dialog that either resumes polling or logs out. Back
 * must be pressed twice within two seconds to leave the app.
 */
package com.tellerex.wineseller.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.core.framework.util.DialogUtil;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditStateActivity extends BaseActivity {
    private LinearLayout mFialLayout;
    private TextView mFialWhyTv;
    private TextView mAuditingTv1;
    private TextView mAuditingTv2;
    private TextView mServiceCallTv;
    private Button mUpdateBtn;
    private TextView mTitleTv;
    private TextView mLeftTv;
    private ImageView mRightIv;
    // 0 审核中, 1 失败
    private int auditState = 0;
    /**
     * Starting and stopping polling is done by sending or removing its what-0 message.
     */
    private Handler handlerData;
    /**
     * Delay between polls in milliseconds: 15000 means one status request every 15 seconds.
     */
    private int time = 15000;
    /**
     * Used only for the two-second back-press reset, and cleared when the app exits.
     */
    private Handler mHandler = new Handler();
    /**
     * Built lazily on first use and reused for every later exit request.
     */
    private Dialog mLogoutDialog;
    /**
     * Counts back presses within the two-second window.
     */
    private int mClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auditstate);
        mPageName = "注册审核结果";
        initView();

        // When the extra is absent the default 0 is used, so the pending view shows.
        auditState = getIntent().getIntExtra("auditState", 0);
        // A missing "note" extra becomes an empty reason.
        showState(auditState, getIntent().hasExtra("note") ? getIntent().getStringExtra("note") : "");
        // Returning false also lets the Handler's own handleMessage run, which does nothing for a
        // plain Handler.
        handlerData = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    getSellerState();
                }
                return false;
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auditstate;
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handlerData != null) {
            // Each resume queues one poll 15 seconds later.
            handlerData.sendEmptyMessageDelayed(0, time);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handlerData != null) {
            // Removes every queued what-0 message, so no new request starts while paused; a
            // request already sent still delivers its callback.
            handlerData.removeMessages(0);
        }
    }

    private void showState(int state, String noteString) {
        // State 1 (denied) shows the reason, the update button and the fail layout, and hides the
        // pending texts. Any other value only sets the title and leaves view visibility as it was.
        if (state == 1) {
            mTitleTv.setText("未通过审核");
            mFialLayout.setVisibility(View.VISIBLE);
            mFialWhyTv.setVisibility(View.VISIBLE);
            mFialWhyTv.setText("原因：" + noteString);
            mUpdateBtn.setVisibility(View.VISIBLE);
            mAuditingTv1.setVisibility(View.GONE);
            mAuditingTv2.setVisibility(View.GONE);
        } else {
            mTitleTv.setText("审核中");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.auditState_updateInfoBtn:
                // Opens the information form with isFirst set to false and finishes this screen,
                // which ends polling here.
                startActivity(new Intent(this, PerfectInformationAcivity.class).putExtra("isFirst", false));
                finish();
                break;

            case R.id.auditStat_serviceCallTv:
                AppUtil.callPhone(this,
                        getResources().getString(R.string.serviceCall));
                break;
            case R.id.baseTitle_rightIv:
                AppUtil.callPhone(this,
                        getResources().getString(R.string.serviceCall));
                break;
            // Cancel dismisses the dialog and queues the poll again, since opening the dialog
            // removed it.
            case R.id.dialog_leftTv:
                if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
                    if (handlerData != null) {
                        mLogoutDialog.dismiss();
                        handlerData.sendEmptyMessageDelayed(0, time);
                    }
                }
                break;
            // Confirm calls logout whether or not the dialog was showing.
            case R.id.dialog_rightTv:
                if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
                    if (handlerData != null) {
                        mLogoutDialog.dismiss();
                    }
                }
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the logged-in seller record and passes its review_status to getState. A response
     * without a "seller" object sends the user to the login screen. On failure, customerObj is
     * read the same way, so a failed request that still carries seller data is handled like a
     * success.
     */
    private void getSellerState() {
        NetworkWorker.getInstance().request(AppUrls.getInstance().loginSellerUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {

                try {
                    // getJSONObject throws when "customer" is missing, and a null result fails
                    // here too. Both are caught and printed, and no poll is queued, so polling
                    // stays stopped until the next onResume.
                    JSONObject cJsonObject = result.getJSONObject("customer");
                    if (cJsonObject.has("seller") && !cJsonObject.isNull("seller")) {
                        if (cJsonObject.getJSONObject("seller").has("parent_id")
                                && !cJsonObject.getJSONObject("seller").isNull("parent_id")) {
                            // parent_id arrives as a string and is parsed with Integer.valueOf; a
                            // non-numeric value throws and is caught by the Exception handler
                            // below.
                            AppStatic.parentId = Integer.valueOf(cJsonObject.getJSONObject("seller").getString("parent_id"));
                        }
                        String review_status = cJsonObject.getJSONObject("seller").getString("review_status");
                        getState(true, review_status, cJsonObject.getJSONObject("seller"));
                    } else {
                        startActivity(new Intent(AuditStateActivity.this,
                                LoginActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                try {
                    // This assumes customerObj is non-null, and only JSONException is caught in
                    // this callback.
                    if (customerObj.has("seller") && !customerObj.isNull("seller")) {
                        if (customerObj.getJSONObject("seller").has("parent_id")
                                && !customerObj.getJSONObject("seller").isNull("parent_id")) {
                            AppStatic.parentId = Integer.valueOf(customerObj.getJSONObject("seller").getString("parent_id"));
                        }
                        String review_status = customerObj.getJSONObject("seller").getString("review_status");
                        // The carried review_status decides, as on success.
                        getState(true, review_status, customerObj.getJSONObject("seller"));
                    } else {
                        startActivity(new Intent(AuditStateActivity.this,
                                LoginActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new HttpRequester());
    }

    /**
     * Both callers pass isLogin as true, so only an empty review_status reaches the else branch. A
     * status other than pending, denied or approve, such as "approved", does nothing and queues no
     * poll, so polling stops.
     */
    private void getState(boolean isLogin, String review_status, JSONObject noteObj) {
        if (isLogin && !TextUtils.isEmpty(review_status)) {
            // 待审核
            if ("pending".equals(review_status)) {
                showState(0, null);
                // The message that triggered this request has already been consumed, so the next
                // poll must be queued here.
                handlerData.sendEmptyMessageDelayed(0, time);
            }

            // 未通过审核
            else if ("denied".equals(review_status)) {
                try {
                    // An absent "note" shows an empty reason.
                    showState(1, noteObj.isNull("note") ? "" : noteObj.getString("note"));
                    handlerData.sendEmptyMessageDelayed(0, time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 审核通过
            else if ("approve".equals(review_status)) {
                // Approve leaves the review screen for the main screen.
                toMainActivty(true);
            }
        } else {
            toMainActivty(false);
        }
    }

    private void toMainActivty(boolean hasDialog) {
        if (hasDialog) {
            // mProgressDialog is inherited; it is dismissed only when the caller passes true.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        // Both branches open MainActivity, so parentId does not change where the user goes.
        if ("0".equals(AppStatic.parentId)) {
            startActivity(new Intent(AuditStateActivity.this, MainActivity.class));
        } else
            startActivity(new Intent(AuditStateActivity.this, MainActivity.class));
        AuditStateActivity.this.finish();
    }

    /**
     * 退出
     */
    private void logout() {
        // The progress dialog is shown only when it exists and is not already visible.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        NetworkWorker.getInstance().request(AppUrls.getInstance().sellerLogoutUrl, new NetworkWorker.ICallback() {

                    @Override
                    public void onSuccess(String code, JSONObject result) {
                        hideProgressDialog();
                        // On success the stored login info is cleared before the login screen
                        // opens, and this activity finishes.
                        SellerApplication.getInstance().clearLoginInfo();
                        startActivity(new Intent(AuditStateActivity.this,
                                LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                        // On failure the server message is shown and the user stays on this
                        // screen. Polling, removed when the dialog opened, resumes only on the
                        // next onResume.
                        hideProgressDialog();
                        ToastUtils.showToast(AuditStateActivity.this, erroMsg);
                    }
                }, new HttpRequester());
    }

    @Override
    public void onBackPressed() {
        // The counter is tested before it is incremented. On the first press (0 < 1) a hint is
        // shown and a reset to 0 is scheduled for 2000 ms later. A second press within that window
        // (1 < 1 is false) exits.
        if (mClickCount++ < 1) {
            ToastUtils.showToast(AuditStateActivity.this, getResources().getString(R.string.back_seller));
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mClickCount = 0;
                }
            }, 2000);

        } else {
            // Drops the pending reset before the app exits.
            mHandler.removeCallbacksAndMessages(null);
            SellerApplication.getInstance().exitApp();
            super.onBackPressed();
        }
    }

    private void initView() {
        mFialLayout = (LinearLayout) findViewById(R.id.auditStat_failLayout);
        mFialWhyTv = (TextView) findViewById(R.id.auditStat_failWhyTv);
        mAuditingTv1 = (TextView) findViewById(R.id.auditStat_auditingTv1);
        mAuditingTv2 = (TextView) findViewById(R.id.auditStat_auditingTv2);
        mServiceCallTv = (TextView) findViewById(R.id.auditStat_serviceCallTv);
        // Renders the service phone number in blue and underlined inside the label, and a tap on
        // it dials the number through onClick.
        mServiceCallTv.setText(Html.fromHtml("客服电话：<font color=#1E90FF><u>" +
                getResources().getString(R.string.serviceCall) + "</u></font>"));
        mServiceCallTv.setOnClickListener(this);
        mUpdateBtn = (Button) findViewById(R.id.auditState_updateInfoBtn);
        mUpdateBtn.setOnClickListener(this);

        mTitleTv = (TextView) findViewById(R.id.baseTitle_milddleTv);
        mLeftTv = (TextView) findViewById(R.id.baseTitle_leftTv);
        mLeftTv.setText("退出");
        // Removes the compound drawables so the left title shows only the exit text.
        mLeftTv.setCompoundDrawables(null, null, null, null);
        mRightIv = (ImageView) findViewById(R.id.baseTitle_rightIv);
        mLeftTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops polling while the confirm dialog is open; the cancel button queues it
                // again.
                handlerData.removeMessages(0);
                showLogoutDialog();
            }
        });
        mRightIv.setOnClickListener(this);
        mRightIv.setImageResource(R.drawable.ic_service_notmal);

    }

    @SuppressLint("InflateParams")
    private void showLogoutDialog() {
        // This activity listens for clicks on both dialog buttons, and onClick handles them by
        // their ids dialog_leftTv and dialog_rightTv.
        if (mLogoutDialog == null) {
            View lView = LayoutInflater.from(this).inflate(R.layout.dialog_logout_white, null);
            TextView dialogTitle = (TextView) lView.findViewById(R.id.dialog_title_tv);
            dialogTitle.setText(getResources().getString(R.string.setting_exit_dialog_title));
            TextView dialogLeftTv = (TextView) lView.findViewById(R.id.dialog_leftTv);
            dialogLeftTv.setText(getResources().getString(R.string.setting_exit_dialog_cancle));
            TextView dialogRightTv = (TextView) lView.findViewById(R.id.dialog_rightTv);
            dialogRightTv.setText(getResources().getString(R.string.setting_exit_dialog_sure));

            dialogLeftTv.setOnClickListener(this);
            dialogRightTv.setOnClickListener(this);
            mLogoutDialog = DialogUtil.createDialog(this, lView);
            mLogoutDialog.show();
        } else {
            mLogoutDialog.show();
        }
    }
}
