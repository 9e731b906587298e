package com.mitanix.sdk.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Plain stand-in for the maker's sign-in service. It answers through the callback later, on the
 * main looper: 0 signed in (guest account, or a new token), 2 switched to another account,
 * 4 account transferred. The callback is kept so that a test can give the other answers (1, 3, 5).
 */
public class XLNPSDKAuth {

	private static final String TAG = "XLNPSDKAuth";
	private static XLNPSDKAuth instance;

	public XLNPAuthCallBack callBack;
	private String gameUID;
	private Handler handler;

	public static XLNPSDKAuth getInstance() {
		if (instance == null) {
			instance = new XLNPSDKAuth();
		}
		return instance;
	}

	public void init(Activity activity, XLNPAuthCallBack callBack) {
		this.callBack = callBack;
		handler = new Handler(Looper.getMainLooper());
		answer(0, "guest-" + UUID.randomUUID());
	}

	public void refreshToken() {
		answer(0, gameUID);
	}

	public void showSwitchAndBindDialog() {
		answer(2, "user-" + UUID.randomUUID());
	}

	public void showNPFBDialog() {
		answer(2, "facebook-" + UUID.randomUUID());
	}

	public void showTransferCustomDialog(String roleId, String level) {
		answer(4, "transfer-" + UUID.randomUUID());
	}

	public void showVIPDialog() {
		Log.d(TAG, "would show the VIP dialog");
	}

	public void setToolListInfo(String roleId, String serverId) {
		Log.d(TAG, "tool list info: roleId=" + roleId + " serverId=" + serverId);
	}

	public void showToolList() {
		Log.d(TAG, "would show the tool list");
	}

	private void answer(int flag, String uid) {
		gameUID = uid;
		String token = UUID.randomUUID().toString();
		handler.post(() -> callBack.onCallBack(flag, uid, token, "ok"));
	}
}
