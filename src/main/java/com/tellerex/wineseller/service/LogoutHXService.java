package com.tellerex.wineseller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Started when the chat logout on the settings screen failed: logs out of chat once more, then stops.
 */
public class LogoutHXService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                stopSelf();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }
}
