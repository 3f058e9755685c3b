package com.jalrolor.app.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.database.CardResolver;
import com.jalrolor.app.card.database.YmessageTable;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Umeng push helper (it logs as "YouMengMessageHelper"): registers the message handlers and
 * callbacks with the push agent, keeps each message in the ymessage table and sends the device token to
 * the server for the signed-in account.
 */
public class PushMessageHelper {

	private static final PushMessageHelper instance = new PushMessageHelper();
	Context mContext;
	private PushAgent mPushAgent;
	private String deviceToken;
	/**
	 * Set once the server holds the device token for the signed-in account; setDirty(false) (after a
	 * sign-in) sends it again.
	 */
	private volatile boolean dirty;

	private PushMessageHelper() {
	}

	public static PushMessageHelper getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		mPushAgent = PushAgent.getInstance(context);
		mPushAgent.setMessageHandler(new CustomMessageHandler(this));
		mPushAgent.setNotificationClickHandler(new NotificationClickHandler(this));
		mPushAgent.setRegisterCallback(new RegisterCallback(this));
		mPushAgent.setUnregisterCallback(new UnregisterCallback(this));
		mPushAgent.enable();
	}

	/** Keeps the message in the ymessage table. */
	public static void handleMessage(PushMessageHelper helper, UMessage msg) {
		Logger.debug("YouMengMessageHelper", "handleMessage " + msg.msg_id);
		ContentValues values = new ContentValues();
		values.put("msg_id", msg.msg_id);
		values.put("title", msg.title);
		values.put("text", msg.text);
		values.put("activity", msg.activity);
		values.put("url", msg.url);
		values.put("custom", msg.custom);
		values.put("raw_json", msg.getRaw().toString());
		values.put("date", System.currentTimeMillis());
		CardResolver.insertRecord(helper.mContext.getContentResolver(), YmessageTable.ymessageUri, values);
	}

	/** The message of a ymessage row (read with YmessageTable.ymessageColumns), or null. */
	public UMessage toMessage(Cursor cursor) {
		try {
			return new UMessage(new JSONObject(cursor.getString(7)));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setDeviceToken(String token) {
		deviceToken = token;
		if (!dirty) {
			sendDeviceToken();
		}
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (!dirty) {
			sendDeviceToken();
		}
	}

	/** Sends {uuid, token} to the server on a worker thread, when signed in and the token is known. */
	private void sendDeviceToken() {
		final String token = deviceToken;
		final String uuid = AccountManager.getInstance().getUuid();
		if (TextUtils.isEmpty(token) || !AccountManager.getInstance().isLoggedIn()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				try {
					JSONObject params = new JSONObject();
					params.put("uuid", uuid);
					params.put("token", token);
					is = HttpUtils.request(ServerUrls.getAddTokenUrl("para", params.toString()), MyApplication.getInstance().getHttpClient());
					ApiResult result = ApiResult.parse(HttpUtils.readString(is));
					Logger.debug("YouMengMessageHelper", "AddToken " + result.code + " " + result.message);
					if (result.isSuccess()) {
						dirty = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					HttpUtils.close(is);
				}
			}
		}).start();
	}
}
