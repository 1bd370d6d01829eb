// Stand-in for the Hyphenate IM SDK's EMChatManager. The chats live on the shop's replacement server: sending
// stores the message there, a conversation is read from there, and while logged in a poll hands each new message
// to the registered listeners on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new ArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    void clear() {
        listeners.clear();
    }

    /** Stores the message in its conversation on the server. Blocks. */
    public void sendMessage(EMMessage message) throws Exception {
        EMClient.getInstance().call("send_message", "to", message.getTo(),
                "text", ((EMTextMessageBody) message.getBody()).getMessage());
    }

    /** The conversation with username as the server holds it, both sides, oldest first; reading it marks it read. Blocks. */
    public List<EMMessage> getMessages(String username) throws Exception {
        return messages((JSONArray) EMClient.getInstance().call("get_messages", "with", username));
    }

    /** Asks the server every second for the messages newer than the id after while session s lasts. */
    void poll(final int s, final long after) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                long last = after;
                while (EMClient.getInstance().session == s) {
                    try {
                        JSONArray got = (JSONArray) EMClient.getInstance().call("poll", "after", String.valueOf(last));
                        if (got.length() > 0) {
                            last = got.getJSONObject(got.length() - 1).getLong("chat_id");
                            deliver(s, messages(got));
                        }
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {
                            return;
                        }
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void deliver(final int s, final List<EMMessage> messages) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (EMClient.getInstance().session != s) return;
                for (EMMessageListener l : new ArrayList<>(listeners)) {
                    l.onMessageReceived(messages);
                }
            }
        });
    }

    private static List<EMMessage> messages(JSONArray a) throws Exception {
        List<EMMessage> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject m = a.getJSONObject(i);
            l.add(new EMMessage(m.getString("from"), m.getString("to"), new EMTextMessageBody(m.getString("text"))));
        }
        return l;
    }
}
