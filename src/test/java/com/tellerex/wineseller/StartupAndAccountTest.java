/*
 * Drives the seller app's start-up and account screens under Robolectric against the test server
 * held in `server`, and checks both what the screens show and what the server records. Tests reach
 * that server two ways: through the app's own screens (typing into fields, clicking views) and
 * directly through `call` and `server.call`, which set up sellers, read SMS codes and confirm
 * sessions. Screens start one another after delays or replies, so most checks go through `next`,
 * which polls the current activity's shadow for its next started Intent while moving the looper
 * clock on. Shared preferences (token, login flag, version key) carry state between screens, and
 * several tests set them directly to choose a start-up path.
 */
package com.tellerex.wineseller;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.db.RegionDB;
import com.tellerex.wineseller.model.RegionInfo;
import com.tellerex.wineseller.service.RegionService;
import com.tellerex.wineseller.ui.AuditStateActivity;
import com.tellerex.wineseller.ui.FindPasswordActivity;
import com.tellerex.wineseller.ui.GuideActivity;
import com.tellerex.wineseller.ui.LaunchActivity;
import com.tellerex.wineseller.ui.LoginActivity;
import com.tellerex.wineseller.ui.MainActivity;
import com.tellerex.wineseller.ui.PerfectInformationAcivity;
import com.tellerex.wineseller.ui.RegisterActivity;
import com.tellerex.wineseller.ui.Setting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: start-up (S1-S4), sign-in (J1), server switch (J2), register (J3), find password (J4), log out (J33), exit (J37). */
public class StartupAndAccountTest extends JobSupport {

    /**
     * String.valueOf turns a missing toast into the text "null", so a comparison with an expected
     * message fails instead of throwing.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The next screen the app starts, moving the clock on as a user waits (delayed starts, replies). */
    private static Intent next(Activity from) throws Exception {
        // Up to 300 rounds of 100 ms looper time plus 20 ms real sleep: about 30 s of simulated
        // clock and 6 s of wall time before giving up. The real sleep gives work that does not run
        // on the looper clock time to finish.
        for (int i = 0; i < 300; i++) {
            // getNextStartedActivity consumes the Intent it returns, so each start is seen once
            // and a second call yields the start after it.
            Intent n = shadowOf(from).getNextStartedActivity();
            if (n != null) return n;
            idleFor(100);
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started");
    }

    /** Follows the next screen the app starts (after its delays), checks its class and brings it up. */
    private static <T extends Activity> T go(Activity from, Class<T> c) throws Exception {
        Intent i = next(from);
        // Compared by class name, so a wrong route fails showing both screen names.
        assertEquals(c.getName(), cls(i));
        // Built with the started Intent so its extras reach the new activity.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String cls(Intent i) {
        // An Intent without an explicit component, such as the installer's ACTION_VIEW, gives
        // null, which never equals an expected class name.
        return i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; requiring isShowing keeps a stale one from
        // passing.
        assertTrue(d != null && d.isShowing());
        return d;
    }

    private static <T extends Activity> T start(Class<T> c) {
        // setup takes the activity through create, start and resume, as a screen the user opens.
        return Robolectric.buildActivity(c).setup().get();
    }

    /** The seller as the server sees the session of that token (status fail when it has ended). */
    private static JsonObject session(String token) {
        // No parameters; the token alone picks the session the server reports on.
        return server.call("customer", "get_login_seller", Collections.<String, String>emptyMap(), token);
    }

    private static String code(String mobile, String type) throws Exception {
        // Reads the last code the server recorded for this mobile and type ("register" or
        // "forgotpassword"), so a test can type it as the user would.
        return call("api=platform&method=last_sms_code", "mobile", mobile, "type", type).getJSONObject("info").getString("code");
    }

    /** A seller whose shop info was sent for review (pending). */
    private static String newPendingSeller() throws Exception {
        String m = newSeller();
        java.util.Map<String, String> p = new java.util.HashMap<>();
        p.put("store[name]", "新店");
        p.put("company[name]", "新公司");
        // Setup must succeed here, or later routing checks would fail for a reason unrelated to
        // the screens.
        assertEquals("success", server.call("customer", "set_seller_info", p, tokenOf(m)).get("status").getAsString());
        return m;
    }

    private static String tokenOf(String mobile) throws Exception {
        // The token is taken from customer.token of the login reply, signing in with the shared
        // PASSWORD.
        return call("api=customer&method=set_customer_login", "mobile", mobile, "password", PASSWORD).getJSONObject("customer").getString("token");
    }

    /** Types into the login screen and taps 登录. */
    private static LoginActivity typeLogin(String mobile, String pw) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_nameEdt, mobile);
        type(login, R.id.login_passwordEdt, pw);
        // Focus sits on the password field, as after a user has just typed into it, when the login
        // button is tapped.
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.login_passwordEdt));
        login.findViewById(R.id.login_loginBtn).performClick();
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void notFirstRun() {
        // A stored version of 1 makes LaunchActivity go past the guide in these tests; storing 0
        // brings the guide back.
        PreferencesUtils.putInt(AppStatic.versionKey, 1);
    }

    @Test
    public void startUpSetsUpAndLoadsRegionsOnce() throws Exception {
        // Application setup has already run by the time the test starts, so its effects are
        // checked afterwards: image loader, EaseUI notifier and a queued RegionService.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SellerApplication);
        assertSame(app, SellerApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(com.hyphenate.easeui.controller.EaseUI.getInstance().getNotifier());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegionService.class.getName(), cls(service));
        // The region flag is still false: the service was only queued, not run.
        assertFalse(PreferencesUtils.getBoolean(AppStatic.regionKey));
        // Robolectric records started services without running them, so the service is built and
        // given one start command (flags 0, start id 1) by hand.
        Robolectric.buildService(RegionService.class, service).create().startCommand(0, 1);
        waitFor(() -> PreferencesUtils.getBoolean(AppStatic.regionKey));
        JSONArray regions = call("api=system&method=get_region_items").getJSONArray("info");
        List<String> provinces = new ArrayList<>();
        // Provinces are the rows whose parent_id is "0"; the list order is kept, so the comparison
        // below also checks that the database keeps the server's order.
        for (int i = 0; i < regions.length(); i++)
            if ("0".equals(regions.getJSONObject(i).getString("parent_id"))) provinces.add(regions.getJSONObject(i).getString("region_label"));
        List<String> stored = new ArrayList<>();
        for (RegionInfo r : RegionDB.getInstance().queryByParentId("0")) stored.add(r.getRegion_label());
        assertEquals(provinces, stored);
        // The third name returned for region id "111" must be "东城区", read from the stored rows.
        assertEquals("东城区", RegionDB.getInstance().getRegionNames("111")[2]);
        ((SellerApplication) app).loadRegionData();
        // With the region flag now set, asking again starts no second service.
        assertNull("loaded once", shadowOf(app).getNextStartedService());
    }

    @Test
    public void firstRunShowsGuideThenLogin() throws Exception {
        LaunchActivity launch = start(LaunchActivity.class);
        GuideActivity guide = go(launch, GuideActivity.class);
        // Launch finishes itself once it has started the guide, so back does not return to it.
        assertTrue(launch.isFinishing());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        View dots = guide.findViewById(R.id.idc_ad_indicator), go = guide.findViewById(R.id.tv_next);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0 is checked by the drawable resource its ImageView was made from.
        assertEquals(R.drawable.ic_guide1, shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, dots.getVisibility());
        // A measured width above zero shows the indicator was laid out, not only marked visible.
        assertTrue(dots.getMeasuredWidth() > 0);
        pager.setCurrentItem(1);
        // On the middle page the go button is hidden.
        assertEquals(View.INVISIBLE, go.getVisibility());
        pager.setCurrentItem(2);
        List<Integer> shown = new ArrayList<>();
        // The pager keeps neighbouring pages as children and their order need not match page
        // order, so any child showing ic_guide3 is accepted.
        for (int i = 0; i < pager.getChildCount(); i++) shown.add(shadowOf(((ImageView) pager.getChildAt(i)).getDrawable()).getCreatedFromResId());
        assertTrue(shown.contains(R.drawable.ic_guide3));
        assertEquals(View.VISIBLE, go.getVisibility());
        // On the last page the two views swap: button shown, dots hidden.
        assertEquals(View.INVISIBLE, dots.getVisibility());
        go.performClick();
        assertEquals(LoginActivity.class.getName(), cls(next(guide)));
        // the next start: no guide again, straight to login
        LaunchActivity again = start(LaunchActivity.class);
        assertEquals(LoginActivity.class.getName(), cls(next(again)));
    }

    @Test
    public void signInAndStartRouteByReviewState() throws Exception {
        // Five accounts: approved, just registered, sent for review, denied below with a note, and
        // a sub account added under the approved one.
        String approved = newApprovedSeller(), onHold = newSeller(), pending = newPendingSeller(), denied = newSeller(), sub = newMobile();
        call("api=platform&method=review_seller", "mobile", denied, "decision", "denied", "note", "执照不清晰");
        call("api=platform&method=add_sub_account", "parent", approved, "mobile", sub, "password", PASSWORD);
        // Each row is a mobile and the screen class that login, relaunch and the guide must all
        // route it to.
        String[][] cases = {{approved, MainActivity.class.getName()}, {onHold, PerfectInformationAcivity.class.getName()},
                {pending, AuditStateActivity.class.getName()}, {denied, AuditStateActivity.class.getName()}, {sub, MainActivity.class.getName()}};
        for (String[] c : cases) {
            LoginActivity login = typeLogin(c[0], PASSWORD);
            Intent byLogin = waitForStarted(login);
            String token = PreferencesUtils.getString("seller_token");
            // The token saved under seller_token must belong to the account just typed, as the
            // server sees it.
            assertEquals(c[0], session(token).getAsJsonObject("customer").get("mobile").getAsString());
            assertTrue(PreferencesUtils.getBoolean(AppStatic.loginKey));
            assertEquals(c[1], cls(byLogin));
            notFirstRun();
            // With the version seen, a relaunch must take the same route using only what login
            // stored.
            LaunchActivity launch = start(LaunchActivity.class);
            Intent byLaunch = next(launch);
            assertEquals(c[1], cls(byLaunch));
            PreferencesUtils.putInt(AppStatic.versionKey, 0); // a newer version: the guide, then the same route
            GuideActivity guide = go(start(LaunchActivity.class), GuideActivity.class);
            ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
            guide.findViewById(R.id.tv_next).performClick();
            Intent byGuide = next(guide);
            assertEquals(c[1], cls(byGuide));
            // All three routes must carry the same extras; the default -1 makes a missing
            // auditState fail. Pending gives 0, denied gives 1 plus the review note.
            for (Intent i : new Intent[]{byLogin, byLaunch, byGuide}) {
                if (c[0].equals(pending)) assertEquals(0, i.getIntExtra("auditState", -1));
                if (c[0].equals(denied)) {
                    assertEquals(1, i.getIntExtra("auditState", -1));
                    assertEquals("执照不清晰", i.getStringExtra("note"));
                    // The audit screen is opened with that very Intent, so its text shows the
                    // state and note it was given.
                    String shown = texts(Robolectric.buildActivity(AuditStateActivity.class, i).setup().get().getWindow().getDecorView());
                    assertTrue(shown, shown.contains("未通过审核") && shown.contains("原因：执照不清晰"));
                }
            }
        }
    }

    @Test
    public void loginRefusesBadInput() throws Exception {
        String m = newApprovedSeller();
        // A wrong password reaches the server, whose refusal shows as a toast; no screen opens and
        // the login flag stays false.
        LoginActivity login = typeLogin(m, "wrong1");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(PreferencesUtils.getBoolean(AppStatic.loginKey));
        // Each row is mobile, password and the toast expected for it: empty mobile, a seven-digit
        // mobile, empty password.
        String[][] bad = {{"", PASSWORD, "手机号不能为空"}, {"1380000", PASSWORD, "手机号码格式错误"}, {m, "", "密码不能为空"}};
        for (String[] b : bad) {
            login = typeLogin(b[0], b[1]);
            // Read without moving the clock, so the message comes from the click itself, before
            // any request could answer.
            assertEquals(b[2], toast());
            assertFalse(login.isFinishing());
            idleFor(500);
            assertEquals(b[2], toast()); // no reply from a request follows
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void sevenTapsOnTitleSwitchServer() {
        LoginActivity login = start(LoginActivity.class);
        View title = login.findViewById(R.id.base_titleLayout);
        try {
            // Six taps show no dialog; only the seventh opens the server choice.
            for (int i = 0; i < 6; i++) title.performClick();
            assertNull(ShadowDialog.getLatestDialog());
            title.performClick();
            // The view with id test picks the beta server.
            shownDialog().findViewById(R.id.test).performClick();
            AppUrls urls = AppUrls.getInstance();
            assertEquals(urls.betaApiUrl, PreferencesUtils.getString(urls.apiUrlKey));
            assertEquals(urls.betaMobileUrl, PreferencesUtils.getString(urls.wapUrlKey));
            // The third setting sits under the key held by EaseUI's own AppUrls, not the app's.
            assertEquals(urls.betaApiUrlBackup, PreferencesUtils.getString(com.hyphenate.easeui.common.AppUrls.getInstance().Url));
            assertEquals("已切到测试环境:" + urls.betaApiUrl, toast());
            assertTrue(login.isFinishing());
        } finally {
            // Always points the app back at the test server, whatever the assertions did, so later
            // tests do not reach the beta server.
            pointAt(server);
        }
    }

    @Test
    public void registerMakesOnHoldAccount() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_registerTv).performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);
        String m = newMobile();
        type(reg, R.id.register_phoneEdt, m);
        shadowOf(reg).setCurrentFocus(reg.findViewById(R.id.register_phoneEdt));
        Thread.sleep(800); // the code button ignores a second tap within 800 ms
        reg.findViewById(R.id.register_getCodeTv).performClick();
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server, not from an SMS.
        type(reg, R.id.register_VarifyEdt, code(m, "register"));
        type(reg, R.id.register_invateCodeEdt, "8");
        // Rows are password, confirmation and expected toast; each row passes the checks the row
        // before it failed: 5 characters is too short, then a mismatch, then both "abcdef" but the
        // agreement box left unchecked.
        String[][] bad = {{"12345", "12345", "密码不能低于6位,且不能大于15位"}, {"abcdef", "abcdeg", "两次密码不一致"}, {"abcdef", "abcdef", "请同意服务协议"}};
        ((CheckBox) reg.findViewById(R.id.register_checkBox)).setChecked(false);
        for (String[] b : bad) {
            type(reg, R.id.register_passwordEdt, b[0]);
            type(reg, R.id.register_confirmPasswordEdt, b[1]);
            reg.findViewById(R.id.register_registerBtn).performClick();
            assertEquals(b[2], toast());
        }
        idleFor(500);
        assertNull(shadowOf(reg).getNextStartedActivity());
        // After the refused attempts no account exists: signing in with "abcdef" fails.
        assertEquals("fail", call("api=customer&method=set_customer_login", "mobile", m, "password", "abcdef").getString("status"));
        ((CheckBox) reg.findViewById(R.id.register_checkBox)).setChecked(true);
        // With the box ticked, the last row's "abcdef" passwords are still in the fields, so this
        // tap registers.
        reg.findViewById(R.id.register_registerBtn).performClick();
        follow(reg, PerfectInformationAcivity.class);
        String token = PreferencesUtils.getString("seller_token");
        // A new account's review_status, under info, is on_hold.
        assertEquals("on_hold", session(token).getAsJsonObject("info").get("review_status").getAsString());
        assertEquals(m, PreferencesUtils.getString("seller_phone"));
        assertTrue(PreferencesUtils.getBoolean(AppStatic.loginKey));
        // A seller name is stored even though the register screen never asked for one.
        assertFalse(PreferencesUtils.getString("seller_name").isEmpty());
    }

    @Test
    public void findPasswordChangesIt() throws Exception {
        String m = newApprovedSeller();
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_findPwTv).performClick();
        FindPasswordActivity find = follow(login, FindPasswordActivity.class);
        // A mobile starting with 2 fails the format check on the device.
        type(find, R.id.register_phoneEdt, "2" + m.substring(1));
        find.findViewById(R.id.register_getCodeTv).performClick();
        assertEquals("手机号码格式错误", toast());
        idleFor(500);
        // No code was recorded for that mobile, so no request left the app.
        assertEquals("fail", call("api=platform&method=last_sms_code", "mobile", "2" + m.substring(1), "type", "forgotpassword").getString("status"));
        type(find, R.id.register_phoneEdt, m);
        // Same pause as in the register test before tapping the code button.
        Thread.sleep(800);
        find.findViewById(R.id.register_getCodeTv).performClick();
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.register_VarifyEdt, code(m, "forgotpassword"));
        type(find, R.id.register_passwordEdt, "654321");
        type(find, R.id.register_confirmPasswordEdt, "654321");
        find.findViewById(R.id.register_registerBtn).performClick();
        // The screen closes itself once the server accepts the change.
        waitFor(find::isFinishing);
        assertEquals("密码修改成功", toast());
        // The old password is now refused and the new one routes to the main screen.
        assertEquals("fail", call("api=customer&method=set_customer_login", "mobile", m, "password", PASSWORD).getString("status"));
        assertTrue(signIn(m, "654321") instanceof MainActivity);
    }

    /** Opens the screen's logout dialog with the given view, confirms, and checks what logging out leaves. */
    private static void logsOut(Activity screen, View open) throws Exception {
        String token = PreferencesUtils.getString("seller_token");
        // The session must be alive first, so the later fail comes from logging out.
        assertEquals("success", session(token).get("status").getAsString());
        open.performClick();
        // dialog_rightTv is the confirming button of the logout dialog.
        shownDialog().findViewById(R.id.dialog_rightTv).performClick();
        assertEquals(LoginActivity.class.getName(), cls(next(screen)));
        // Logging out ends the session on the server too, not only on the device.
        assertEquals("fail", session(token).get("status").getAsString());
        assertEquals("", PreferencesUtils.getString("seller_token"));
        assertFalse(PreferencesUtils.getBoolean(AppStatic.loginKey));
        // Token cleared to "", login flag off and cached seller info dropped, so a relaunch lands
        // on login.
        assertNull(SellerApplication.getInstance().getSellerInfo());
        notFirstRun();
        assertEquals(LoginActivity.class.getName(), cls(next(start(LaunchActivity.class))));
    }

    @Test
    public void logOutFromSettingShopInfoAndAuditState() throws Exception {
        MainActivity main = signInApprovedSeller();
        // Opens the user tab, which loads the seller info the settings screen relies on.
        main.findViewById(R.id.view_menu_userRL).performClick();
        idleFor(500);
        waitFor(() -> SellerApplication.getInstance().getSellerInfo() != null); // the tab's seller info is in, as a user waits for it
        main.findViewById(R.id.setting).performClick();
        Setting setting = follow(main, Setting.class);
        logsOut(setting, setting.findViewById(R.id.exit));
        // The main screen finishes with the logout as well, so back cannot return to it.
        assertTrue(main.isFinishing());

        // A just-registered seller lands on the information screen, whose left title view opens
        // the logout dialog.
        PerfectInformationAcivity info = (PerfectInformationAcivity) signIn(newSeller(), PASSWORD);
        logsOut(info, info.findViewById(R.id.baseTitle_leftTv));

        // A pending seller lands on the audit screen, with the same logout entry.
        AuditStateActivity audit = (AuditStateActivity) signIn(newPendingSeller(), PASSWORD);
        logsOut(audit, audit.findViewById(R.id.baseTitle_leftTv));
    }

    /** Back once shows the hint; after the time runs out, once more shows it again; twice within the time exits the app. */
    private static void backTwiceExits(Activity a) {
        // A second screen is opened so the final check shows that exiting finishes every open
        // screen, not only the current one.
        Activity other = start(LoginActivity.class);
        a.onBackPressed();
        assertEquals("再按一次退出", toast());
        // 2.1 s passes, so the next press counts as a first press again.
        idleFor(2100);
        // Cleared so the next check needs a fresh toast, not the earlier one.
        ShadowToast.reset();
        a.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(a.getClass().getSimpleName(), a.isFinishing() || other.isFinishing());
        // A second press within the time exits.
        a.onBackPressed();
        assertTrue(a.getClass().getSimpleName(), a.isFinishing() && other.isFinishing());
    }

    @Test
    public void backTwiceExits() throws Exception {
        backTwiceExits(start(LoginActivity.class));
        backTwiceExits(start(AuditStateActivity.class));
        backTwiceExits(start(PerfectInformationAcivity.class));
        // The main screen is reached by a real sign-in, so its back handling is checked in its
        // usual state.
        backTwiceExits(signInApprovedSeller());
    }

    @Test
    public void launchOffersNewerVersion() throws Exception {
        // The current version record is kept so the finally block can put it back.
        JSONObject was = call("api=system&method=get_app_version_android").getJSONObject("info");
        // The update file is served by the test server itself, so the download can be compared
        // byte for byte.
        String url = "http://127.0.0.1:" + server.port() + "/icon/update.png";
        try {
            call("api=platform&method=set_version", "position", "2", "force", "0", "update_text", "修复问题", "http_url", url, "app_name", "seller2");
            // update: the file is downloaded and handed to the installer, then the app goes on
            notFirstRun();
            LaunchActivity launch = start(LaunchActivity.class);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog d = shownDialog();
            // The dialog shows the update text under its heading.
            assertTrue(texts(d.getWindow().getDecorView()).contains("更新内容：\n修复问题"));
            d.findViewById(R.id.dialog_okTv).performClick();
            Intent install = null, route = null;
            // The installer and route Intents may come in either order; each next call consumes
            // one.
            while (install == null || route == null) {
                Intent i = next(launch);
                if (Intent.ACTION_VIEW.equals(i.getAction())) install = i;
                else route = i;
            }
            // The installer is offered the file as an Android package.
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            // The saved file is named after app_name, "seller2" here.
            assertEquals("seller2.apk", apk.getName());
            try (InputStream in = new URL(url).openStream()) {
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
            }
            assertEquals(LoginActivity.class.getName(), cls(route));
            // cancel: goes on without a download
            ShadowDialog.reset();
            launch = start(LaunchActivity.class);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            shownDialog().findViewById(R.id.dialog_cancelTv).performClick();
            assertEquals(LoginActivity.class.getName(), cls(next(launch)));
            idleFor(500);
            // After cancel, exactly one screen is started.
            assertNull(shadowOf(launch).getNextStartedActivity());
            // forced: cancel exits
            call("api=platform&method=set_version", "force", "1");
            ShadowDialog.reset();
            launch = start(LaunchActivity.class);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            shownDialog().findViewById(R.id.dialog_cancelTv).performClick();
            // Cancelling a forced update finishes launch, and even 2.5 s later it has started no
            // screen.
            assertTrue(launch.isFinishing());
            idleFor(2500);
            assertNull(shadowOf(launch).getNextStartedActivity());
        } finally {
            // The saved fields are written back under the setter's names; is_forced_updating maps
            // to force.
            call("api=platform&method=set_version", "position", was.getString("position"), "force", was.getString("is_forced_updating"),
                    "update_text", was.getString("update_text"), "http_url", was.getString("http_url"), "app_name", was.getString("app_name"));
        }
    }
}
