// Stand-in for the Hyphenate IM SDK's EMClient. login checks the account with the shop's replacement
// server (api=im&method=login); there is no IM server. disconnect(code) plays a server-side disconnect.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.tellerex.wineseller.common.AppUrls;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** The SDK's set-up at the process's start (EaseUI.init calls it). Under Robolectric every test starts a new
     *  application in the same JVM, so nothing of an earlier one (listeners, user, messages) is kept. */
    public void init(Context context, EMOptions options) {
        connectionListeners.clear();
        currentUser = null;
        chatManager.clear();
    }

    public void setDebugMode(boolean debug) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status, msg;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(
                            AppUrls.getInstance().getApiBaseUrl() + "api=im&method=login").openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = c.getOutputStream();
                    out.write(("username=" + URLEncoder.encode(username, "UTF-8")
                            + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                    Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
                    JSONObject o = new JSONObject(s.hasNext() ? s.next() : "{}");
                    s.close();
                    status = o.optString("status");
                    msg = o.optString("msg");
                } catch (Exception e) {
                    callback.onError(2, "network error: " + e);
                    return;
                }
                if ("success".equals(status)) {
                    currentUser = username;
                    for (EMConnectionListener l : new ArrayList<>(connectionListeners)) {
                        l.onConnected();
                    }
                    callback.onSuccess();
                } else {
                    callback.onError(202, msg);
                }
            }
        }).start();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    /** The server ending the session, e.g. 206 when the account logged in elsewhere (called by tests and tries). */
    public void disconnect(int code) {
        currentUser = null;
        for (EMConnectionListener l : new ArrayList<>(connectionListeners)) {
            l.onDisconnected(code);
        }
    }
}
