/*
 * Drives one whole session the way the game's scripts do. It starts MainActivity, serves the
 * manifest's config URL with a loopback GameServer and points the statistics manager at it. It
 * then calls the strategy from init through payment, permissions and account switching. It asserts
 * nothing and only prints what the statistics server received.
 */
package com.mitanix.best;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mitanix.sdk.dataAnalyse.DataAnalyseManage;
import com.mitanix.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): MainActivity under Robolectric with the loopback server of stubs/, then the
 * game's calls as its Unity scripts make them. The messages sent to Unity show as "I/Unity:" lines.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

	@Test
	public void play() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameServer server = new GameServer(PlatFormUtils.getValueByName(activity, ParamsConfig.CONFIGURL));
		DataAnalyseManage.getInstance().setHttpAddress(server.statisticsUrl);
		NicePlayStrategy game = NicePlayStrategy.getInstance();
		game._init();
		game._initHost("{\"res_version\":\"1\"}");
		// Runs the tasks posted to the main looper, so that callbacks queued there reach Unity
		// before the next call.
		shadowOf(Looper.getMainLooper()).idle();
		game._login();
		game._tokenVerify("{\"isSuccess\":false}");
		shadowOf(Looper.getMainLooper()).idle();
		game._enterServer("{\"serverId\":\"1\"}");
		game._startGame("{\"roleId\":\"1001\"}");
		game._roleUpgrade("{\"newLevel\":10}");
		game._gameEvent("{\"isSelfSDK\":true,\"event\":\"level_up\"}");
		game._pay("{\"goodId\":\"gem_10\",\"pushInfo\":\"order-1\"}");
		game._activePermissions("{\"method\":\"CAMERA\"}");
		game._switchUser();
		shadowOf(Looper.getMainLooper()).idle();
		game._flushData();
		// Waits at most 50 × 100 ms = 5 s for the first statistics upload to reach the server, and
		// stops as soon as one arrives.
		for (int i = 0; i < 50 && server.statistics.isEmpty(); i++) {
			Thread.sleep(100);
		}
		System.out.println("statistics server received: " + server.statistics);
		server.stop();
	}
}
