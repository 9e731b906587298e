package com.unity3d.player;

import android.util.Log;

/**
 * Plain stand-in for the Unity engine's player (the engine is not part of this project):
 * it logs the messages sent to the game and keeps the soft input state it is handed.
 */
public class UnityPlayer {

	String inputString;
	boolean softInputClosed;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}

	void nativeSetInputString(String inputString) {
		this.inputString = inputString;
	}

	void nativeSoftInputClosed() {
		softInputClosed = true;
	}

	static void access$10500(UnityPlayer player) {
		player.inputString = "";
	}

	abstract class d {
		d(byte unused) {
		}

		public abstract void a();
	}
}
