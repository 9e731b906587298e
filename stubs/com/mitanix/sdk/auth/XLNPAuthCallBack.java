package com.mitanix.sdk.auth;

/** Stand-in for the maker's sign-in SDK: how it answers the game. */
public interface XLNPAuthCallBack {
	void onCallBack(int flag, String gameUID, String token, String msg);
}
