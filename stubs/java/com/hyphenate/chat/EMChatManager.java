// Stand-in for the Hyphenate IM SDK's EMChatManager: keeps each conversation's messages in memory and
// hands messages given from outside (receive) to the registered listeners on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new ArrayList<>();
    private final Map<String, List<EMMessage>> conversations = new HashMap<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    synchronized void clear() {
        listeners.clear();
        conversations.clear();
    }

    public void sendMessage(EMMessage message) {
        getMessages(message.getTo()).add(message);
    }

    /** Messages of the conversation with username, oldest first. */
    public synchronized List<EMMessage> getMessages(String username) {
        List<EMMessage> list = conversations.get(username);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(username, list);
        }
        return list;
    }

    /** A message arriving from the other party (called by tests and tries). */
    public void receive(final EMMessage message) {
        getMessages(message.getFrom()).add(message);
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener l : new ArrayList<>(listeners)) {
                    l.onMessageReceived(Collections.singletonList(message));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }
}
