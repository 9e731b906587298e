package com.mitanix.sdk.google;

import android.app.Activity;
import android.util.Log;

/** Plain stand-in for the maker's Google Play billing SDK: no purchase is ever paid. */
public class XLNPGooglePaySDK {

	private static final String TAG = "XLNPGooglePaySDK";
	private static XLNPGooglePaySDK instance;

	public static XLNPGooglePaySDK getInstance() {
		if (instance == null) {
			instance = new XLNPGooglePaySDK();
		}
		return instance;
	}

	public void init(Activity activity, String base64, String appId, String apiKey) {
		Log.d(TAG, "init appId=" + appId);
	}

	public void pay(String uid, String serverId, String productId, String roleId, String gameOrder) {
		Log.d(TAG, "unpaid: uid=" + uid + " serverId=" + serverId + " productId=" + productId
				+ " roleId=" + roleId + " order=" + gameOrder);
	}
}
