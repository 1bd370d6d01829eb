/*
 * Holds app-wide mutable state and a few helpers that call the backend through NetworkWorker and
 * the Hyphenate IM client. sendVerifyCode and openChatWith each post one request and react in
 * their callbacks. They show toasts, notify a listener or start ChatActivity. loginIm and
 * fetchImAccount form a cycle over credentials kept in preferences: missing or rejected IM
 * credentials are fetched, stored, and then login is tried again. Both return at once without a
 * stored seller_token.
 */
package com.tellerex.wineseller.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.CustomerInfo;
import com.tellerex.wineseller.listener.VarifyCodeListener;
import com.tellerex.wineseller.ui.ChatActivity;
import com.tellerex.wineseller.view.LoadingProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStatic {
	/**
	 * Both storage paths are built once, when the class is first loaded, from the external storage
	 * directory at that moment.
	 */
	public static final String appDataDir = Environment.getExternalStorageDirectory() + "/SHOP_SELLER/";
	public static int orderTabIndex = 0;
	public static String loginKey = "isLogin";
	public static String regionKey = "hasRegion";
	public static int parentId = 0;
	public static String textBuffer = "";
	public static boolean forceUpdate = false;
	public static boolean hasPendingChat = false;
	public static String registrationId = "";
	public static String versionKey = "current_app_vison";
	public static int errorCode = -100;

	public static String imageDir = Environment.getExternalStorageDirectory().getPath() + "/wineseller/images/";

	public static int[] screenSize;
	public static String customerId;
	public static int screenWidth;
	public static boolean isChatConnected;
	public static int loginState;
	public static final int UPDATE_ICON_TYPE = 1;

	/**
	 * Requests an SMS code for a seller account. The listener is optional. Success calls
	 * onVerifyCodeSent and failure calls onVerifyCodeFailed, so a listener has to handle
	 * both.
	 */
	public static void sendVerifyCode(final Context context, String phone, String type, final VarifyCodeListener listener) {
		HttpRequester requester = new HttpRequester();
		// Only phone and type come from the caller; buyer is always sent as "0" and seller as "1"
		// from this method.
		requester.params.put("mobile", phone);
		requester.params.put("type", type);
		requester.params.put("buyer", "0");
		requester.params.put("seller", "1");
		NetworkWorker.getInstance().request(AppUrls.getInstance().sendMobileCodeUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String code, JSONObject result) {
				Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
				if (listener != null)
					listener.onVerifyCodeSent();
			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				// erroMsg holds the error text, which is shown to the user as-is.
				Toast.makeText(context, erroMsg, Toast.LENGTH_SHORT).show();
				if (listener != null)
					listener.onVerifyCodeFailed();
			}
		}, requester);
	}


	public static void openChatWith(final Context context, String customer_id, final LoadingProgressDialog dialog) {
		// The dialog is shown before the request and dismissed first in both callbacks, so it
		// closes on success, on a parse error and on a server failure alike.
		if (dialog != null)
			dialog.show();
		HttpRequester requester = new HttpRequester();
		requester.params.put("customer_id", customer_id);
		NetworkWorker.getInstance().request(AppUrls.getInstance().buyerClientUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String code, JSONObject result) {
				if (dialog != null)
					dialog.dismiss();
				try {
					Gson gson = new Gson();
					// A response without an "info" object throws JSONException, which is only
					// logged: the dialog is already gone and no chat opens.
					CustomerInfo info = gson.fromJson(result.getJSONObject("info").toString(), CustomerInfo.class);
					if (info == null) return;
					Intent intent = new Intent(context, ChatActivity.class);
					// ChatActivity receives the customer's IM user name, avatar and real name
					// under from_code, from_avatar and from_nickname.
					intent.putExtra("from_code", info.getIm_username());
					intent.putExtra("from_avatar", info.getAvatar());
					intent.putExtra("from_nickname", info.getRealname());
					context.startActivity(intent);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				if (dialog != null)
					dialog.dismiss();
				Toast.makeText(context, erroMsg, Toast.LENGTH_SHORT).show();
			}
		}, requester);
	}

	public static void loginIm(
			final Activity activity) {
		String hxUserName = PreferencesUtils.getString("seller_name");

		String hxPW = PreferencesUtils.getString("seller_pw");
		String seller_token = PreferencesUtils.getString("seller_token");
		// Without a stored seller_token nothing happens; with a token but no stored IM name,
		// fetchImAccount saves credentials and then calls back into loginIm.
		if (TextUtils.isEmpty(seller_token))
			return;
		if (TextUtils.isEmpty(hxUserName)) {
			fetchImAccount(activity);
		} else {
			EMClient.getInstance().login(hxUserName, hxPW, new EMCallBack() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onProgress(int i, String s) {
				}

				@Override
				public void onError(int i, String s) {
					//登录失败，6秒后重新获取环信账号
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(6000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									fetchImAccount(activity);
								}
							});
						}
					}).start();
				}
			});
		}
	}

	private static void fetchImAccount(final Activity activity) {

		String seller_token = PreferencesUtils.getString("seller_token");
		// The token is read again here because the delayed retry reaches this method 6 s after
		// loginIm last checked it.
		if (TextUtils.isEmpty(seller_token))
			return;
		HttpRequester requester = new HttpRequester();
		requester.params.put("user_type", "seller");
		NetworkWorker.getInstance().request(AppUrls.getInstance().imUsernamePwUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String code, JSONObject result) {
				try {

					String name = result.getJSONObject("info").getString("im_username");
					String pw = result.getJSONObject("info").getString("im_pwd");
					// Credentials are saved before loginIm runs, since loginIm takes no
					// credentials as parameters and reads them back from preferences.
					PreferencesUtils.putString("seller_name", name);
					PreferencesUtils.putString("seller_pw", pw);
					loginIm(activity);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {

			}
		}, requester);
	}


}
