/*
 * On creation, the activity hands the NicePlayStrategy singleton itself and a messenger aimed at
 * the OnSDKCallBack method of the PlatformSDK object, then registers itself as the listener.
 */
package com.mitanix.best;

import android.app.Activity;
import android.os.Bundle;

import com.mitanix.best.oversea.api.unity.SendMsgUnity;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NicePlayStrategy.getInstance().setConfig(this, new SendMsgUnity("PlatformSDK", "OnSDKCallBack"));
		NicePlayStrategy.getInstance().setListener(this);
	}
}
