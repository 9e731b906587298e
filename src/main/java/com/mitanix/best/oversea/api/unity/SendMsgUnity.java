/*
 * Builds the callBack/code/data JSON that the game reads and sends text to the Unity object and
 * method fixed at construction.
 */
package com.mitanix.best.oversea.api.unity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/** Makes the JSON answers for the game and hands them to the Unity engine. */
public class SendMsgUnity {

	private final String gameObject;
	private final String method;

	public SendMsgUnity(String gameObject, String method) {
		this.gameObject = gameObject;
		this.method = method;
	}

	public String ToJson(String callBack, int code) {
		return ToJson(callBack, code, null);
	}

	public String ToJson(String callBack, int code, String data) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("callBack", callBack);
			jsonObject.put("code", code);
			// JSONObject.put with a null value removes the key, so the two-argument ToJson sends
			// no data field.
			jsonObject.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public void CallUnity(String message) {
		UnityPlayer.UnitySendMessage(gameObject, method, message);
	}
}
