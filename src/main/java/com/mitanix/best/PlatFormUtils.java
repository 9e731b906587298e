/*
 * Looks up one manifest meta-data entry of the app itself and returns its value as text. It
 * returns null when the app has no meta-data, the name is absent or the package lookup fails.
 */
package com.mitanix.best;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PlatFormUtils {

	/** The manifest meta-data value of that name, as a string. */
	public static String getValueByName(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
