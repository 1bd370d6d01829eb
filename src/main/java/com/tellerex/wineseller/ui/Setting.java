/*
 * Settings screen that shows the app version, opens the about page and logs the seller out. The
 * activity is the click listener for the title back text, both rows and both logout dialog
 * buttons. Confirming logout sends a server logout request. On success it clears the stored login,
 * closes MainActivity, opens LoginActivity and logs out of the chat client, starting
 * LogoutHXService if that fails. On server failure only a toast shows.
 */
package com.tellerex.wineseller.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.core.framework.util.DialogUtil;
import com.core.framework.util.LogUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.service.LogoutHXService;
import com.tellerex.wineseller.util.ToastUtils;

import org.json.JSONObject;

public class Setting extends BaseActivity {

    /**
     * Built on the first exit tap and reused after that.
     */
    private Dialog mLogoutDialog;

    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;

    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;

    @Bind(R.id.baseTitle_rightTv)
    TextView mTitleRightTv;

    @Bind(R.id.aboutUs)
    RelativeLayout aboutUs;

    @Bind(R.id.version)
    TextView version;

    @Bind(R.id.exit)
    RelativeLayout exit;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initViewsAndEvents() {

        mPageName = "设置";
        initView();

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
    public void onClick(View view) {
        // The dialog buttons arrive here because showLogoutDialog registers this activity as their
        // listener.
        switch (view.getId()) {

            case R.id.baseTitle_leftTv:

                finish();
                break;
            case R.id.aboutUs:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", AppUrls.getInstance().aboutUrl));

                break;
            case R.id.exit:
                showLogoutDialog();
                break;
            case R.id.dialog_leftTv:
                if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
                    mLogoutDialog.dismiss();
                }
                break;
            case R.id.dialog_rightTv:
                // Logout starts only while the dialog is showing, so a tap after it has been
                // dismissed does nothing.
                if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
                    mLogoutDialog.dismiss();
                    logout();
                }
                break;
            default:
                break;
        }
    }


    private void initView() {

        mTitleMiddleTv.setText(R.string.usercenter_setting);
        mTtileLeftTv.setOnClickListener(this);

        exit.setOnClickListener(this);
        aboutUs.setOnClickListener(this);

        // Shows element 0 of getAppVersion after a "v" prefix.
        version.setText("v" + AppUtil.getAppVersion(this)[0]);

    }


    private void showLogoutDialog() {
        // The first call inflates the view and builds the dialog; later calls just show the same
        // dialog again.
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

    private void logout() {
        showProgressDialog();

        // The logout request is sent with no parameters.
        HttpRequester requester = new HttpRequester();

        NetworkWorker.getInstance().request(AppUrls.getInstance()
                .sellerLogoutUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {

                hideProgressDialog();

                // doExit finishes this activity before logoutHX starts, so the chat logout
                // callbacks run after finish. The fallback service is started from the application
                // context.
                doExit();

                logoutHX();

            }

            @Override
            public void onFail(int status, String code, String erroMsg,
                               JSONObject customerObj) {

                hideProgressDialog();
                ToastUtils.showToast(Setting.this, erroMsg);


            }
        }, requester);
    }

    /**
     * 退出环信
     */
    private void logoutHX() {
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {

                LogUtil.log("环信账号退出登录成功--");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // 退出不成功，用服务
                LogUtil.log("环信账号退出登录失敗--");
                // If the chat logout fails, it is handed to LogoutHXService.
                startService(new Intent(getApplicationContext(), LogoutHXService.class));
            }
        });
    }

    private void doExit() {
        // Clears the stored login before closing MainActivity, which is only closed when the
        // application still tracks one.
        SellerApplication.getInstance().clearLoginInfo();

        if (SellerApplication.getInstance().findActivity(MainActivity.class) != null) {
            LogUtil.log("結束掉MainActivity-->>>");
            SellerApplication.getInstance().finishActivity(MainActivity.class);
        }

        // Opens the login page, then closes settings.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
