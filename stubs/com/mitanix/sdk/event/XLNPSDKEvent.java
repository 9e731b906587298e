package com.mitanix.sdk.event;

import android.app.Activity;
import android.util.Log;

/** Plain stand-in for the maker's event SDK: it logs the events. */
public class XLNPSDKEvent {

	private static final String TAG = "XLNPSDKEvent";
	private static XLNPSDKEvent instance;

	public static XLNPSDKEvent getInstance() {
		if (instance == null) {
			instance = new XLNPSDKEvent();
		}
		return instance;
	}

	public void init(Activity activity) {
		Log.d(TAG, "init");
	}

	public void gameEvent(String json) {
		Log.d(TAG, "event " + json);
	}
}
