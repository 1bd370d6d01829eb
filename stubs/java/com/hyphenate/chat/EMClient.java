// Stand-in for the Hyphenate IM SDK's EMClient. There is no IM server: the shop's replacement server holds the IM
// accounts and the chats. login checks the account (api=im&method=login); while logged in, the chat manager asks
// the server for new messages every second, as the SDK's push would deliver them. disconnect(code) plays a
// server-side disconnect.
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
    private volatile String password;
    /** Counts the sessions; a poll of an ended session (logout, disconnect, a new application) stops. */
    volatile int session;

    public static EMClient getInstance() {
        return instance;
    }

    /** The SDK's set-up at the process's start (EaseUI.init calls it). Under Robolectric every test starts a new
     *  application in the same JVM, so nothing of an earlier one (listeners, user, messages) is kept. */
    public void init(Context context, EMOptions options) {
        connectionListeners.clear();
        end();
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
                JSONObject o;
                try {
                    o = post("login", "username", username, "password", password);
                } catch (Exception e) {
                    callback.onError(2, "network error: " + e);
                    return;
                }
                if ("success".equals(o.optString("status"))) {
                    EMClient.this.password = password;
                    currentUser = username;
                    chatManager.poll(++session, o.optJSONObject("info").optLong("last_id"));
                    for (EMConnectionListener l : new ArrayList<>(connectionListeners)) {
                        l.onConnected();
                    }
                    callback.onSuccess();
                } else {
                    callback.onError(202, o.optString("msg"));
                }
            }
        }).start();
    }

    /** POSTs api=im&method=METHOD with the name/value pairs to the server; returns the reply. Blocks. */
    static JSONObject post(String method, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(
                AppUrls.getInstance().getApiBaseUrl() + "api=im&method=" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        JSONObject o = new JSONObject(s.hasNext() ? s.next() : "{}");
        s.close();
        return o;
    }

    /** A call made as the logged-in account; its info, or an exception when the server refuses. Blocks. */
    Object call(String method, String... pairs) throws Exception {
        String[] all = new String[pairs.length + 4];
        System.arraycopy(pairs, 0, all, 0, pairs.length);
        all[pairs.length] = "username";
        all[pairs.length + 1] = String.valueOf(currentUser);
        all[pairs.length + 2] = "password";
        all[pairs.length + 3] = String.valueOf(password);
        JSONObject o = post(method, all);
        if (!"success".equals(o.optString("status"))) {
            throw new Exception(o.optString("msg"));
        }
        return o.get("info");
    }

    private void end() {
        session++;
        currentUser = null;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        end();
        callback.onSuccess();
    }

    /** The server ending the session, e.g. 206 when the account logged in elsewhere (called by tests and tries). */
    public void disconnect(int code) {
        end();
        for (EMConnectionListener l : new ArrayList<>(connectionListeners)) {
            l.onDisconnected(code);
        }
    }
}
