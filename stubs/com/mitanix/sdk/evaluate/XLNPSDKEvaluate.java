package com.mitanix.sdk.evaluate;

import android.app.Activity;
import android.app.AlertDialog;

/** Plain stand-in for the maker's rating SDK: a plain dialog that asks for a rating. */
public class XLNPSDKEvaluate {

	private static XLNPSDKEvaluate instance;

	public static XLNPSDKEvaluate getInstance() {
		if (instance == null) {
			instance = new XLNPSDKEvaluate();
		}
		return instance;
	}

	public void showFiveStartDialog(Activity activity, String appId, String serverId, String roleId) {
		new AlertDialog.Builder(activity)
				.setTitle("Rate us")
				.setMessage("Enjoying the game? Please give it five stars.")
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
