/*
 * Login screen for sellers: it checks the phone number and password, posts them with seller flags
 * to the customer login URL, and routes the user by the response. A successful response stores the
 * phone, a logged-in flag, the token and chat credentials in preferences, sets AppStatic.parentId,
 * and then getState picks the next screen from the review status. A double back press within two
 * seconds exits the app. Seven quick taps on the title bar open a dialog that writes the chosen
 * server environment's URLs to preferences and then exits the app, so the new URLs apply on the
 * next start.
 */
package com.tellerex.wineseller.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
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

/**
 * 商家登录
 */
public class LoginActivity extends BaseActivity {
    /**
     * These fields are filled by LoginActivity$$ViewBinder when the layout is bound, so they must
     * keep package visibility and these ids.
     */
    @Bind(R.id.base_titleLayout)
    RelativeLayout mTtileRel;
    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;
    @Bind(R.id.baseTitle_rightTv)
    TextView mTitleRightTv;
    @Bind(R.id.login_nameEdt)
    EditText mNameEdt;
    @Bind(R.id.login_passwordEdt)
    EditText mPwEdt;
    @Bind(R.id.login_registerTv)
    TextView mRegisterTv;
    @Bind(R.id.login_findPwTv)
    TextView mFindPwTv;
    @Bind(R.id.mServiceTv)
    TextView mServiceTv;
    @Bind(R.id.hotline)
    RelativeLayout hotline;
    @Bind(R.id.login_loginBtn)
    Button mLoginBtn;
    /**
     * Time of the last title-bar tap and the number of taps in the current run; switchUrl uses
     * them to detect seven quick taps.
     */
    private double mLastTime = 0;
    private int mClickedCount = 0;
    /**
     * Built on first use by switchDialog and reused afterwards.
     */
    private Dialog mSwitchDailog;
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViewsAndEvents() {
        // The order matters: switchUrl runs after initView, so its listener replaces the one
        // initView puts on the title layout.
        mPageName = "登录";
        initView();
        switchUrl();
        // The push registration id is only fetched when AppStatic does not hold one yet, so a
        // value already set elsewhere is kept.
        if (TextUtils.isEmpty(AppStatic.registrationId)){
            AppStatic.registrationId= JPushInterface.getRegistrationID(getApplicationContext());//获取注册id
        }
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    /**
     * @declaration 初始化View控件
     * @return void
     */
    private void initView() {
        // The shared title bar's side texts are hidden, since this screen has no back or action
        // item.
        mTtileLeftTv.setVisibility(View.GONE);
        mTitleRightTv.setVisibility(View.GONE);
        mTitleMiddleTv.setText(R.string.title_login);
        mLoginBtn.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        mFindPwTv.setOnClickListener(this);
        hotline.setOnClickListener(this);
        // This listener is short-lived: switchUrl replaces it, and onClick has no branch for the
        // title layout anyway.
        mTtileRel.setOnClickListener(this);
        // The service number is drawn blue and underlined from HTML; tapping the hotline layout,
        // not this text, dials it.
        mServiceTv.setText(Html.fromHtml("客服：" + "<font color=#1E90FF><u>" + getResources().getString(R.string.serviceCall) + "</u></font>"));
    }


    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            // Checks run in order (empty name, bad phone format, empty password), and only the
            // first failure is shown as a toast.
            String nameString = mNameEdt.getText().toString().trim();
            if (TextUtils.isEmpty(nameString)) {
                ToastUtils.showToast(this, R.string.empty_name);
            } else if (!AppUtil.isMobileNumber(nameString)) {
                ToastUtils.showToast(this, "手机号码格式错误", 1500);
            } else {
                // Unlike the phone number, the password is not trimmed, so leading or trailing
                // spaces are sent as typed.
                String pwString = mPwEdt.getText().toString();
                if (TextUtils.isEmpty(pwString)) {
                    ToastUtils.showToast(this, R.string.empty_password);
                } else {
                    // The keyboard is hidden before the request so the progress dialog and any
                    // toast are not covered.
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    login(nameString, pwString);
                }
            }

        } else if (v == mRegisterTv) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (v == mFindPwTv) {
            // Request code 5 lets a result from the password recovery screen be told apart.
            startActivityForResult(new Intent(this, FindPasswordActivity.class),
                    5);
        } else if (v == hotline) {
            AppUtil.callPhone(this,
                    getResources().getString(R.string.serviceCall));
        }
    }

    /**
     * @declaration 登录
     * @param name
     * @param password
     * @return void
     */
    private void login(final String name, String password) {
        // The dialog is shown only if it is not already visible, so repeated taps do not stack
        // dialogs.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        HttpRequester requester = new HttpRequester();
        // The flags mark this as a seller login (is_seller 1, is_buyer 0).
        requester.params.put("is_buyer", "0");
        requester.params.put("is_seller", "1");
        requester.params.put("mobile", name);
        requester.params.put("password", password);
        // Both callbacks dismiss the progress dialog; onFail then shows the server's message, and
        // onSuccess goes on to parse the result.
        NetworkWorker.getInstance().request(AppUrls.getInstance().setCustomerLoginUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                try {
                    // The phone and logged-in flag are saved before any JSON parsing, so they
                    // persist even if a later step throws.
                    PreferencesUtils.putString("seller_phone", name);
                    PreferencesUtils.putBoolean(AppStatic.loginKey,
                            true);
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // 已有商家ID
                    if (result.getJSONObject("customer").has("seller")
                            && !result.getJSONObject("customer").isNull("token")) {
                        PreferencesUtils.putString("seller_token", result.getJSONObject("customer").getString("token"));
                    }

                    // Chat credentials are stored only when info carries a non-null im_username;
                    // im_pwd is then read with getString, which throws if it is missing.
                    if(result.getJSONObject("info").has("im_username")
                            && !result.getJSONObject("info").isNull("im_username")){
                        PreferencesUtils.putString("seller_name", result.getJSONObject("info").getString("im_username"));
                        PreferencesUtils.putString("seller_pw", result.getJSONObject("info").getString("im_pwd"));
                    }

                    // Without a non-null seller object nothing navigates, and the user stays on
                    // this screen.
                    if (result.getJSONObject("customer").has("seller")
                            && !result.getJSONObject("customer").isNull("seller")) {
                        JSONObject cJsonObject = result.getJSONObject("customer");
                        //获取上级帐号ID
                        AppStatic.parentId = Integer.valueOf(cJsonObject.getJSONObject("seller").getString("parent_id"));
                        // 审核状态
                        getState(cJsonObject.getJSONObject("seller").getString("review_status"), cJsonObject.getJSONObject("seller"));
                    }
                }catch (Exception e){
                    // Any parsing failure is only logged; the dialog was already dismissed, so the
                    // screen stays usable for another try.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                ToastUtils.showToast(LoginActivity.this, erroMsg);
            }
        }, requester);
    }

    /**
     * Back presses seen within the current two-second window.
     */
    private int mClickCount = 0;
    private Handler mHandler = new Handler();

    @Override
    public void onBackPressed() {
        // Example: the first press compares 0 < 1, shows the hint and raises the count to 1; a
        // second press within 2000 ms compares 1 < 1, which is false, and exits.
        if (this.mClickCount++ < 1) {
            Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.back_seller), Toast.LENGTH_SHORT).show();
            // After two seconds the count resets, so a lone press never exits the app.
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginActivity.this.mClickCount = 0;
                }
            }, 2000);
        } else {
            // The pending reset is removed so it cannot run after the app has begun to exit.
            this.mHandler.removeCallbacksAndMessages(null);
            SellerApplication.getInstance().exitApp();
            super.onBackPressed();
        }
    }

    /**
     * @param review_status
     * @declaration 审核状态
     * @return void
     */
    private void getState(String review_status, JSONObject noteObj) {
        //判断是否为下级帐号
        if (AppStatic.parentId == 0) {
            // A top-level account (parentId 0) with an empty or unrecognized status gets no
            // navigation and stays on the login screen.
            if (!TextUtils.isEmpty(review_status)) {
                // on_hold opens the information form, pending opens the audit screen with state 0,
                // denied opens it with state 1 and the note (empty if null), and approve opens the
                // main screen; each branch finishes this activity.
                if ("on_hold".equals(review_status)) {
                    startActivity(new Intent(this,
                            PerfectInformationAcivity.class));
                    finish();
                } else if ("pending".equals(review_status)) {
                    startActivity(new Intent(this, AuditStateActivity.class)
                            .putExtra("auditState", 0));
                    finish();
                } else if ("denied".equals(review_status)) {
                    try {
                        startActivity(new Intent(this, AuditStateActivity.class)
                                .putExtra("auditState", 1).putExtra("note", noteObj.isNull("note") ? "" : noteObj.getString("note")));
                        finish();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                } else if ("approve".equals(review_status)) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        } else {
            // A sub-account goes straight to the main screen, whatever its review status.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


    /**
     * Sets the title-bar listener that counts rapid taps and opens the environment dialog.
     */
    private void switchUrl(){
        this.mTtileRel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // A gap over 2000 ms starts a new run; since mLastTime starts at 0, the first tap
                // always resets the count.
                if (System.currentTimeMillis() - LoginActivity.this.mLastTime > 2000.0D) {
                    LoginActivity.this.mClickedCount = 0;
                }
                LoginActivity.this.mLastTime = System.currentTimeMillis();

                LoginActivity.this.mClickedCount += 1;
                // The test is exactly 7, so the eighth and later quick taps do not reopen the
                // dialog; a pause over two seconds starts the count again.
                if (LoginActivity.this.mClickedCount == 7) {
                    LoginActivity.this.switchDialog();
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    private void switchDialog(){
        // The view and button listeners are built only once, and later calls just show the same
        // dialog.
        if (mSwitchDailog == null){
            View mStichView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_switch_url, null);
            mStichView.findViewById(R.id.formal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each environment button writes the same three keys (API URL, mobile web URL,
                    // chat module URL) with that environment's values, then exits, so the app
                    // rereads them on the next start.
                    PreferencesUtils.putString(AppUrls.getInstance().apiUrlKey, AppUrls.getInstance().apiUrl);
                    PreferencesUtils.putString(AppUrls.getInstance().wapUrlKey, AppUrls.getInstance().mobileUrl);
                    PreferencesUtils.putString(com.hyphenate.easeui.common.AppUrls.getInstance().Url,AppUrls.getInstance().apiUrlBackup);
                    Toast.makeText(LoginActivity.this,"已切到正式环境:" + AppUrls.getInstance().apiBaseUrl, Toast.LENGTH_SHORT).show();
                    mSwitchDailog.dismiss();
                    // The dialog is dismissed before exit, so its window is closed first.
                    SellerApplication.getInstance().exitApp();
                }
            });
            mStichView.findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesUtils.putString(AppUrls.getInstance().apiUrlKey, AppUrls.getInstance().betaApiUrl);
                    PreferencesUtils.putString(AppUrls.getInstance().wapUrlKey, AppUrls.getInstance().betaMobileUrl);
                    PreferencesUtils.putString(com.hyphenate.easeui.common.AppUrls.getInstance().Url,AppUrls.getInstance().betaApiUrlBackup);
                    Toast.makeText(LoginActivity.this,"已切到测试环境:" + AppUrls.getInstance().apiBaseUrl, Toast.LENGTH_SHORT).show();
                    mSwitchDailog.dismiss();
                    SellerApplication.getInstance().exitApp();
                }
            });
            mStichView.findViewById(R.id.preFormal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesUtils.putString(AppUrls.getInstance().apiUrlKey, AppUrls.getInstance().preApiUrl);
                    PreferencesUtils.putString(AppUrls.getInstance().wapUrlKey, AppUrls.getInstance().preMobileUrl);
                    PreferencesUtils.putString(com.hyphenate.easeui.common.AppUrls.getInstance().Url,AppUrls.getInstance().preApiUrlBackup);
                    Toast.makeText(LoginActivity.this,"已切到预发布环境:" + AppUrls.getInstance().apiBaseUrl, Toast.LENGTH_SHORT).show();
                    mSwitchDailog.dismiss();
                    SellerApplication.getInstance().exitApp();
                }
            });
            mStichView.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing leaves the stored URLs unchanged.
                    mSwitchDailog.dismiss();
                }
            });
            mSwitchDailog = DialogUtil.createDialog(LoginActivity.this, mStichView);
            mSwitchDailog.show();
        }else {
            // The cached dialog keeps the listeners from its first build.
            mSwitchDailog.show();
        }
    }
}
