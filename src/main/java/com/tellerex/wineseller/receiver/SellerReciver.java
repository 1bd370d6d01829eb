/*
 * Handles JPush broadcasts. A registration broadcast stores the device id. A tapped notification
 * or a rich-push callback sends the user to a screen chosen from the saved login flag. Logged-out
 * users go to LoginActivity with the whole push bundle. Logged-in users go to WebViewActivity when
 * the push carries a URL, and otherwise, for notifications only, to MainActivity. Any exception
 * along the way is printed and swallowed, so a malformed push starts no screen.
 */
package com.tellerex.wineseller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.LogUtil;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.ui.LoginActivity;
import com.tellerex.wineseller.ui.MainActivity;
import com.tellerex.wineseller.ui.WebViewActivity;

import java.util.Iterator;

import org.json.JSONObject;

public class SellerReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null intent and an intent without extras are both ignored, because every branch
            // below reads from the bundle.
            if (null == intent || null == intent.getExtras()) {
                return;
            }
            Bundle bundle = intent.getExtras();

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                // The id is kept in a static field on AppStatic, and each registration broadcast
                // overwrites it.
                AppStatic.registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                if (PreferencesUtils.getBoolean(AppStatic.loginKey)) {
                    String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                    String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    LogUtil.log("message-->>>" + message);
                    LogUtil.log("extras-->>>" + extras);

                    for (String key : bundle.keySet()) {
                        if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                            // An empty extras string is skipped, since parsing it as JSON would
                            // throw and drop straight into the catch below without opening any
                            // screen.
                            if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                                continue;
                            }
                            JSONObject json = new JSONObject(
                                    bundle.getString(JPushInterface.EXTRA_EXTRA));


                            Iterator<String> it = json.keys();
                            while (it.hasNext()) {
                                String myKey = it.next().toString();
                                String value = json.optString(myKey);
                                LogUtil.log("myKey:" + myKey + "\nvalue:" + value);
                                // The first "url" key found opens the web view with its value and
                                // returns, which skips the MainActivity fallback. For extras
                                // {"url": value, "id": 3}, only the url entry is acted on.
                                if ("url".equals(myKey)) {
                                    Intent i = new Intent(context, WebViewActivity.class);
                                    i.putExtra("url", value);
                                    // NEW_TASK is needed because a receiver's context is not an
                                    // activity, and CLEAR_TOP reuses an existing instance of the
                                    // target further down the stack.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
                                    return;
                                }
                            }
                        }
                    }
                    // This point is reached when the extras are absent or empty, or when the JSON
                    // has no "url" key.
                    LogUtil.log("intentToMainActivity");
                    Intent i = new Intent(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }

                LogUtil.log("intent.getAction()--->>" + intent.getAction());
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                if (!PreferencesUtils.getBoolean(AppStatic.loginKey)) {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else {
                    // Unlike the notification path, a rich-push callback uses the raw extras
                    // string itself as the URL with no JSON parsing, and empty extras open
                    // nothing.
                    if (!TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                        Intent i = new Intent(context, WebViewActivity.class);
                        i.putExtra("url", bundle.getString(JPushInterface.EXTRA_EXTRA));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }

                }
                LogUtil.log("banner_url--->>" + bundle.getString(JPushInterface.EXTRA_EXTRA));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
