package com.mitanix.best;

import android.app.Activity;

import com.mitanix.best.oversea.api.unity.SendMsgUnity;

/** The one proxy between the Unity player and the game's activity. */
public class UnityPlayProxy {

	private static UnityPlayProxy instance;

	private final Activity activity;
	private final SendMsgUnity msgHandle;

	private UnityPlayProxy(Activity activity, SendMsgUnity msgHandle) {
		this.activity = activity;
		this.msgHandle = msgHandle;
	}

	public static void install(Activity activity, SendMsgUnity msgHandle) {
		instance = new UnityPlayProxy(activity, msgHandle);
	}
}
