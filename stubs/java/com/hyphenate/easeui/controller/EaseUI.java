// Stand-in for EaseUI's controller: init sets up the IM client and keeps the context for the notifier.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private EaseNotifier notifier;

    public static EaseUI getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
        notifier = new EaseNotifier(context);
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
