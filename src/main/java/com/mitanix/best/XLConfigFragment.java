/*
 * Attaches one fragment with no view to an activity under a fixed tag and stores the Unity
 * messenger in it. A later install finds that fragment by its tag and only replaces the messenger.
 */
package com.mitanix.best;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.mitanix.best.oversea.api.unity.SendMsgUnity;

/** A headless fragment of the game's activity that keeps the messenger to Unity. */
public class XLConfigFragment extends Fragment {

	private static final String TAG = "XLConfigFragment";

	private SendMsgUnity msgHandle;

	public static void install(Activity activity, SendMsgUnity msgHandle) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		XLConfigFragment fragment = (XLConfigFragment) fragmentManager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new XLConfigFragment();
			fragmentManager.beginTransaction().add(fragment, TAG).commit();
		}
		fragment.msgHandle = msgHandle;
	}
}
