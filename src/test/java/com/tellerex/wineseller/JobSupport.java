package com.tellerex.wineseller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.tellerex.wineseller.common.AppUrls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared support of the job tests: the replacement server, the app pointed at it, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {
    protected static ShopServer server;
    private static int mobiles;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) server = ShopServer.start(0);
        pointAt(server);
    }

    /** Stores the server's roots under the app's own settings, as the hidden server switch does. */
    public static void pointAt(ShopServer s) {
        PreferencesUtils.putString(AppUrls.getInstance().apiUrlKey, s.root());
        PreferencesUtils.putString(AppUrls.getInstance().wapUrlKey, "http://127.0.0.1:" + s.port());
    }

    /** Points the app at a port where nothing listens, as when the network is gone; pointAt(server) brings it back. */
    public static void networkGone() {
        PreferencesUtils.putString(AppUrls.getInstance().apiUrlKey, "http://127.0.0.1:1/api.php?");
    }

    /** A finger put down at height y of the view and moved by dy (up when negative) in ten steps. */
    static void drag(View v, float y, float dy) {
        float x = v.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + i * dy / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A mobile number no other test has used in this run. */
    protected static String newMobile() {
        return String.format("139%08d", (System.nanoTime() / 1000 + ++mobiles) % 100000000);
    }

    protected static final String PASSWORD = "123456";

    /** A new seller registered on the server and not yet reviewed (on_hold), ready to sign in with PASSWORD. */
    protected static String newSeller() throws Exception {
        String mobile = newMobile();
        call("api=system&method=send_mobile_code", "mobile", mobile, "type", "register");
        String code = call("api=platform&method=last_sms_code", "mobile", mobile, "type", "register").getJSONObject("info").getString("code");
        assertEquals("success", call("api=customer&method=add_customer_item", "mobile", mobile, "password", PASSWORD,
                "repwd", PASSWORD, "invite_code", "1", "valid_code", code).getString("status"));
        return mobile;
    }

    /** A new seller, registered and approved on the server (the platform's side), ready to sign in with PASSWORD. */
    protected static String newApprovedSeller() throws Exception {
        String mobile = newSeller();
        assertEquals("success", call("api=platform&method=review_seller", "mobile", mobile, "decision", "approve").getString("status"));
        return mobile;
    }

    /** Signs in through the app's own login screen and returns the screen it opens. */
    protected static Activity signIn(String mobile, String password) {
        com.tellerex.wineseller.ui.LoginActivity login = Robolectric.buildActivity(com.tellerex.wineseller.ui.LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_nameEdt)).setText(mobile);
        ((TextView) login.findViewById(R.id.login_passwordEdt)).setText(password);
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.login_passwordEdt)); // typed into, as a user does
        login.findViewById(R.id.login_loginBtn).performClick();
        Intent next = waitForStarted(login);
        try {
            @SuppressWarnings("unchecked") Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A new approved seller signed in through the login screen: the main screen it lands on. */
    protected static com.tellerex.wineseller.ui.MainActivity signInApprovedSeller() throws Exception {
        return (com.tellerex.wineseller.ui.MainActivity) signIn(newApprovedSeller(), PASSWORD);
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the main looper's clock on, running what was posted with a delay. */
    /** Runs the main looper one task at a time until the condition holds (10 s at most), so no later task runs first. */
    static void stepUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end)
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(Looper.getMainLooper()).runOneTask();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent waitForStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Follows the activity's next started screen, checks its class and brings it up. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = waitForStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Calls the server directly (the platform and buyer side, or a check of its state). */
    public static JSONObject call(String apiAndMethod, String... keyValues) throws Exception {
        return callAs(null, apiAndMethod, keyValues);
    }

    /** Calls the server as a seller: its session token in the tokenId header, as the app's requests carry it. */
    public static JSONObject callAs(String token, String apiAndMethod, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + apiAndMethod).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("tokenId", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.hasNext() ? s.next() : "{}");
        }
    }

    /** The visible texts of a view tree, in order. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString().trim();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0) b.append(t).append(" | ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
        }
    }

    /** Saves a PNG of the activity's window under target/screens. */
    public static File png(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
