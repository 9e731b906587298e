package com.mitanix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Working replacement for the maker's permission helper: for each permission not granted it shows
 * its description (title, text) and on OK requests it from the activity.
 */
public class AskForPermissions {

	private static final int REQUEST_CODE = 100;

	private static Activity activity;
	private static String[] permissions;
	private static String[][] descriptions;

	public static boolean isPermission(Context context, String permission) {
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void init(Activity activity, String[] permissions, String[][] descriptions) {
		AskForPermissions.activity = activity;
		AskForPermissions.permissions = permissions;
		AskForPermissions.descriptions = descriptions;
	}

	public static void checkPermission() {
		for (int i = 0; i < permissions.length; i++) {
			String permission = permissions[i];
			if (!isPermission(activity, permission)) {
				new AlertDialog.Builder(activity)
						.setTitle(descriptions[i][0])
						.setMessage(descriptions[i][1])
						.setPositiveButton(android.R.string.ok,
								(dialog, which) -> activity.requestPermissions(new String[] { permission }, REQUEST_CODE))
						.show();
			}
		}
	}
}
