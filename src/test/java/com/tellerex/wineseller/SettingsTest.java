/*
 * Drives the user-center settings screens for a signed-in seller: password change with an SMS
 * code, the version label and about page, feedback, the hotline and the in-app web page. Each test
 * signs in, opens a screen through fromUserCenter, works its views, and then checks toasts,
 * started intents and what the server stored through platform calls. The web page test installs
 * DebuggingShadow through @Config so that its static field records the app's remote-debugging
 * call. That field is reset to null before the activity starts, so a value left over from an
 * earlier run cannot pass the check.
 */
package com.tellerex.wineseller;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.tellerex.wineseller.ui.ChangePassword;
import com.tellerex.wineseller.ui.FeedBackActivity;
import com.tellerex.wineseller.ui.LoginActivity;
import com.tellerex.wineseller.ui.MainActivity;
import com.tellerex.wineseller.ui.Setting;
import com.tellerex.wineseller.ui.WebViewActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import static com.tellerex.wineseller.ProfileTest.fetch;
import static com.tellerex.wineseller.ProfileTest.toast;
import static com.tellerex.wineseller.ProfileTest.userCenter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: change password (J31), about and version (J32), feedback (J34), hotline (J35), web page (J36). */
public class SettingsTest extends JobSupport {

    /**
     * Clicks the given row inside the user-center view and returns whatever follow yields for cls
     * from the activity that was started. row must be an id that exists in that view.
     */
    static <T extends android.app.Activity> T fromUserCenter(MainActivity main, int row, Class<T> cls) {
        userCenter(main).findViewById(row).performClick();
        return follow(main, cls);
    }

    // ---- J31 ----

    @Test
    public void passwordChangedWithSmsCodeSignsInAfterwards() throws Exception {
        String mobile = newApprovedSeller();
        ChangePassword cp = fromUserCenter((MainActivity) signIn(mobile, PASSWORD), R.id.changePassword, ChangePassword.class);
        assertEquals(mobile, ((TextView) cp.findViewById(R.id.phoneTv)).getText().toString());
        cp.findViewById(R.id.register_getCodeTv).performClick();
        waitFor(() -> "短信发送成功".equals(toast()));
        // The code the server issued for type updatePwd is read back through a platform call,
        // since the test cannot receive the SMS.
        String code = call("api=platform&method=last_sms_code", "mobile", mobile, "type", "updatePwd").getJSONObject("info").getString("code");
        ((TextView) cp.findViewById(R.id.VarifyEdt)).setText(code);
        // 5 and 16 characters lie just outside the 6 to 15 range named in the toast, so both
        // bounds are checked with the same code and a matching repeat.
        for (String bad : new String[]{"12345", "1234567890123456"}) {
            // Clearing toasts makes the toast read next belong to this click, not to the previous
            // pass or to the SMS send.
            ShadowToast.reset();
            ((TextView) cp.findViewById(R.id.passwordEdt)).setText(bad);
            ((TextView) cp.findViewById(R.id.passwordRepeat)).setText(bad);
            cp.findViewById(R.id.baseTitle_rightTv).performClick();
            assertEquals("密码不能低于6位,且不能大于15位", toast());
        }
        ((TextView) cp.findViewById(R.id.passwordEdt)).setText("newpw123");
        ((TextView) cp.findViewById(R.id.passwordRepeat)).setText("newpw123");
        cp.findViewById(R.id.baseTitle_rightTv).performClick();
        // The screen finishes only after the change is accepted, and only then is the success
        // toast checked.
        waitFor(cp::isFinishing);
        assertEquals("密码修改成功", toast());
        // Reaching MainActivity with the new password shows the server really stored it.
        assertTrue(signIn(mobile, "newpw123") instanceof MainActivity);
    }

    // ---- J32 ----

    @Test
    public void settingShowsVersionAndOpensTheAboutPage() throws Exception {
        MainActivity main = signInApprovedSeller();
        Setting setting = fromUserCenter(main, R.id.setting, Setting.class);
        String versionName = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        // The label is the package versionName with a "v" prefix; for example, versionName 1.2.0
        // shows as v1.2.0.
        assertEquals("v" + versionName, ((TextView) setting.findViewById(R.id.version)).getText().toString());
        setting.findViewById(R.id.aboutUs).performClick();
        Intent about = waitForStarted(setting);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        String url = about.getStringExtra("url");
        assertEquals(server.host() + "/website/about.html", url);
        // Fetches the page itself, so the check covers the served content as well as the URL.
        assertTrue(new String(fetch(url), StandardCharsets.UTF_8).contains("关于我们"));
    }

    // ---- J34 ----

    @Test
    public void feedbackReachesTheServerAndEmptyIsRefused() throws Exception {
        String mobile = newApprovedSeller();
        FeedBackActivity fb = fromUserCenter((MainActivity) signIn(mobile, PASSWORD), R.id.feedback, FeedBackActivity.class);
        // Submitting the empty field must be refused with a toast, and the screen must stay open.
        fb.findViewById(R.id.baseTitle_rightTv).performClick();
        assertEquals("您所提交的内容不能为空", toast());
        assertFalse(fb.isFinishing());
        ((TextView) fb.findViewById(R.id.feedback)).setText("希望增加批量改价功能");
        fb.findViewById(R.id.baseTitle_rightTv).performClick();
        waitFor(fb::isFinishing);
        assertEquals("提交成功", toast());
        JSONArray sent = call("api=platform&method=feedback_items", "mobile", mobile).getJSONArray("info");
        // Exactly one stored item also shows that the refused empty submit never reached the
        // server.
        assertEquals(1, sent.length());
        assertEquals("希望增加批量改价功能", sent.getJSONObject(0).getString("content"));
    }

    // ---- J35 ----

    @Test
    public void hotlineDialsTheServiceNumber() throws Exception {
        MainActivity main = signInApprovedSeller();
        userCenter(main).findViewById(R.id.hotline).performClick();
        Intent dial = waitForStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number comes from the serviceCall string resource, prefixed with "tel:".
        assertEquals("tel:" + main.getString(R.string.serviceCall), dial.getDataString());
    }

    // ---- J36 ----

    /** The WebView's shadow, also keeping what the app last set remote debugging to. */
    @Implements(WebView.class)
    public static class DebuggingShadow extends ShadowWebView {
        /**
         * Stays null until the app calls the method, which lets the test tell "never called" apart
         * from "called with false".
         */
        static Boolean debugging;

        /**
         * Replaces the static WebView method, so the app's call only records its argument here.
         */
        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            debugging = on;
        }
    }

    @Test
    @Config(shadows = DebuggingShadow.class)
    public void webPageLoadsWithTokenAndHandlesLoginAndTelLinks() throws Exception {
        MainActivity main = signInApprovedSeller();
        Setting setting = fromUserCenter(main, R.id.setting, Setting.class);
        setting.findViewById(R.id.aboutUs).performClick();
        // Cleared after the click but before the activity is followed, so only this
        // WebViewActivity's call can set it.
        DebuggingShadow.debugging = null;
        WebViewActivity web = follow(setting, WebViewActivity.class);
        assertEquals("remote debugging off in a build that is not debuggable", Boolean.FALSE, DebuggingShadow.debugging);
        WebView view = web.findViewById(R.id.webView);
        assertEquals(server.host() + "/website/about.html", shadowOf(view).getLastLoadedUrl());
        String token = PreferencesUtils.getString("seller_token");
        assertFalse(token.isEmpty());
        // The token saved at sign-in must be sent as the tokenId header along with the page load.
        assertEquals(token, shadowOf(view).getLastAdditionalHttpHeaders().get("tokenId"));

        // Calls the WebViewClient directly, as a navigation from the page would; a login path on
        // the server host must start LoginActivity.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.host() + "/login?from=about");
        assertEquals(LoginActivity.class.getName(), waitForStarted(web).getComponent().getClassName());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008000000");
        // A tel link leaves the web view and is started as ACTION_VIEW with the same URI.
        Intent tel = waitForStarted(web);
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:4008000000", tel.getDataString());
        // Any other page on the server host is loaded into the same view, so the last loaded URL
        // becomes this one.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.host() + "/website/agreement?role=seller");
        assertEquals(server.host() + "/website/agreement?role=seller", shadowOf(view).getLastLoadedUrl());
    }
}
