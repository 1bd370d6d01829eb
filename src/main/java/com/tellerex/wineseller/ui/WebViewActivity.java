/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript and DOM storage on
 * and caching off, sending a tokenId header on that first load. Link navigation is intercepted:
 * addresses containing "/login" open LoginActivity, tel: links go to a view intent, and all others
 * load in the same WebView. JavaScript alerts become a native dialog, and each received page title
 * replaces the title bar text.
 */
package com.tellerex.wineseller.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.MyApplication;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;
    @Bind(R.id.webView)
    WebView webView;

    private String urlString;


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_webview;
    }

    @SuppressLint({
            "NewApi", "SetJavaScriptEnabled"
    })
    @Override
    protected void initViewsAndEvents() {

        baseTitleLeftTv.setOnClickListener(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        // With the app cache off and LOAD_NO_CACHE set, every load goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote content debugging is enabled only for debuggable builds. The version check is
            // needed because this static method exists only from KitKat on.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Without a "url" extra nothing is loaded and the page stays blank.
        if(getIntent().hasExtra("url")) {
            urlString = getIntent().getStringExtra("url");
            loadUrl(urlString);
        }
        webView.setWebViewClient(new WebViewClient() {
            // Returning true for every URL stops the WebView from navigating by itself. Only the
            // else branch loads pages, and that call sends no tokenId header, unlike loadUrl. In
            // the login and tel: cases the current page stays where it is.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 登录地址跳转到登录界面
                if(!TextUtils.isEmpty(url)&&url.contains("/login")) {
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else if((! TextUtils.isEmpty(url)) && url.startsWith("tel:")) {
                    // 直接打开拨号
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(defaultWebChromeClient);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Compares the clicked view by identity with the bound back text view.
        if(view == baseTitleLeftTv) {
            finish();
        }
    }

    /**
     * 加载网页
     * @param url
     */
    private void loadUrl(String url) {

        // A new header map is built on each load, so the tokenId reflects MyApplication's value at
        // call time.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("tokenId", MyApplication.getInstance().getTokenId());
        webView.loadUrl(url, extraHeaders);
    }

    private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true means this dialog owns the JsResult and confirms it from the OK
            // button. It is not cancelable, so Back cannot dismiss it without answering. Once the
            // activity is finishing, false is returned and the WebView handles the alert itself.
            if(!WebViewActivity.this.isFinishing()) {// 界面被销毁后不再响应已调用的popup弹窗
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,  int which) {
                                result.confirm();
                            }
                        });
                if (builder != null) {
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {}

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty titles are ignored, and the null check covers titles that arrive after unbind
            // has cleared the field.
            if(! TextUtils.isEmpty(title) && baseTitleMilddleTv != null) {
                baseTitleMilddleTv.setText(title);
                baseTitleMilddleTv.setSelected(true);
            }
        }
    };
}
