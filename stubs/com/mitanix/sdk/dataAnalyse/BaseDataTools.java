package com.mitanix.sdk.dataAnalyse;

import java.util.UUID;

/** Working replacement for the maker's statistics SDK: the device id, a UUID made once. */
public class BaseDataTools {

	private static final String uuid = UUID.randomUUID().toString();

	public static String getUUid() {
		return uuid;
	}
}
