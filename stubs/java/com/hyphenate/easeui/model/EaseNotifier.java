// Stand-in for EaseUI's notifier: records new messages and vibrates; no notification, no sound.
package com.hyphenate.easeui.model;

import android.content.Context;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseNotifier {
    private final Context context;
    private final List<EMMessage> notified = new ArrayList<>();

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public void onNewMsg(EMMessage message) {
        notified.add(message);
    }

    public void viberateAndPlayTone(EMMessage message) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
    }

    /** Messages passed to onNewMsg so far. */
    public List<EMMessage> getNotified() {
        return notified;
    }
}
