/*
 * Tests NicePlayStrategy by reading back the JSON it sends to Unity. Before each test,
 * MainActivity is started (it configures the strategy), a loopback GameServer is bound to the host
 * and port of the manifest's config URL, the statistics manager is pointed at it and the main
 * looper is drained. After each test the server is stopped, so the next test can bind the same
 * port. Messages to Unity are recovered from the log tag Unity, and helpers pick the latest one
 * for a callback name.
 */
package com.mitanix.best;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.mitanix.sdk.auth.XLNPSDKAuth;
import com.mitanix.sdk.dataAnalyse.DataAnalyseManage;
import com.mitanix.server.GameServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NicePlayStrategyTest {

	private final NicePlayStrategy strategy = NicePlayStrategy.getInstance();
	private Activity activity;
	private GameServer server;

	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		server = new GameServer(PlatFormUtils.getValueByName(activity, ParamsConfig.CONFIGURL));
		DataAnalyseManage.getInstance().setHttpAddress(server.statisticsUrl);
		// Lets callbacks posted to the main looper during activity start-up run before the test
		// body starts.
		idle();
	}

	@After
	public void stop() {
		// Frees the port, because every test binds a new server to the same manifest address.
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The JSON messages sent to Unity, in order. */
	private static List<JSONObject> unity() throws Exception {
		List<JSONObject> messages = new ArrayList<>();
		// Each Unity log line reads gameObject.method: message, as UnitySendMessage writes it
		// here. indexOf finds the first ": " and + 2 skips it, so "PlatformSDK.OnSDKCallBack:
		// {...}" yields the text from the brace on.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(new JSONObject(item.msg.substring(item.msg.indexOf(": ") + 2)));
		}
		return messages;
	}

	private static JSONObject last(String callBack) throws Exception {
		// found is overwritten on every match, so the latest message with that callBack wins. If
		// nothing matches, the test fails.
		JSONObject found = null;
		for (JSONObject message : unity()) {
			if (message.getString("callBack").equals(callBack)) {
				found = message;
			}
		}
		assertNotNull(callBack + " not sent", found);
		return found;
	}

	/** Stops the stand-in server and answers every request on its port with this HTTP status. */
	private HttpServer answerEverythingWith(int status) throws Exception {
		// The normal server must be stopped first to release the port before the failing server
		// can bind it.
		server.stop();
		URI uri = URI.create(PlatFormUtils.getValueByName(activity, ParamsConfig.CONFIGURL));
		HttpServer failing = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		failing.createContext("/", exchange -> {
			// A length of -1 sends the status with no response body.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		failing.start();
		return failing;
	}

	private static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		ShadowLog.getLogsForTag(tag).forEach(item -> text.append(item.msg).append('\n'));
		return text.toString();
	}

	@Test
	public void startSignsInAndInstallsTheConfigFragment() throws Exception {
		// Activity start-up must already have added the XLConfigFragment as the activity's first
		// fragment.
		assertTrue(activity.getFragmentManager().getFragments().get(0) instanceof XLConfigFragment);
		strategy._login();
		// The data field is itself a JSON string, so it is parsed a second time.
		JSONObject login = new JSONObject(last("OnLogin").getString("data"));
		assertEquals(0, last("OnLogin").getInt("code"));
		assertTrue(login.getString("openId").startsWith("guest-"));
		assertFalse(login.getString("token").isEmpty());
	}

	@Test
	public void signInAnswersReachTheGame() throws Exception {
		// Calls the registered sign-in callback directly to feed flags 3, 5 and 1 by hand. Flag 3
		// should answer OnSwitchAccount with code 1, and flag 5 OnBindingAccount with code 0 and
		// the bound openId.
		XLNPSDKAuth.getInstance().callBack.onCallBack(3, null, null, "error");
		assertEquals(1, last("OnSwitchAccount").getInt("code"));
		XLNPSDKAuth.getInstance().callBack.onCallBack(5, "bound", "t5", "ok");
		assertEquals(0, last("OnBindingAccount").getInt("code"));
		assertEquals("bound", new JSONObject(last("OnBindingAccount").getString("data")).getString("openId"));
		XLNPSDKAuth.getInstance().callBack.onCallBack(1, null, null, "fail");
		// After a failed sign-in with flag 1, the next _login must answer code 1 with no data
		// field.
		strategy._login();
		assertEquals(1, last("OnLogin").getInt("code"));
		assertFalse(last("OnLogin").has("data"));
	}

	@Test
	public void initFetchesConfigAndGettersReadTheManifest() throws Exception {
		strategy._init();
		// No idle() comes before this read, so OnInit must already have been sent when _init
		// returns.
		assertEquals(0, last("OnInit").getInt("code"));
		// The config's res_update_url is base + "/res", so it equals the statistics URL with
		// "statistics" replaced by "res".
		assertEquals(server.statisticsUrl.replace("statistics", "res"), strategy._getVerUpdateUrl());
		assertTrue(strategy._getPlayingDownLoadUrl().endsWith("/download"));
		assertTrue(strategy._getResUploadUrl().endsWith("/upload"));
		assertEquals("sandbox", strategy._getPayNotifyEnv());
		assertEquals("best_app", strategy._getAppId());
		assertEquals("best_key", strategy._getAppKey());
		assertEquals("best_secret", strategy._getAppSecret());
		assertEquals("google", strategy._getChannelId());
		assertEquals(1, strategy._getAppVersionCode());
		assertEquals("1.0.0", strategy._getAppVersionName());
		// Two calls must return the same non-empty device id.
		assertEquals(strategy._getDeviceId(), strategy._getDeviceId());
		assertFalse(strategy._getDeviceId().isEmpty());
	}

	@Test
	public void initAnswersOneFailureWhenTheConfigIsRefusedOrUnreachable() throws Exception {
		// Blanks the APIKEY meta-data entry, the first of three failure cases: a refused config,
		// then no server at all, then HTTP 503.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString(ParamsConfig.APIKEY, "");
		strategy._init();
		// Exactly one message may reach Unity, a single OnInit failure.
		assertEquals(1, unity().size());
		assertEquals(1, last("OnInit").getInt("code"));
		server.stop();
		// Clears the logged messages so that last() sees only this round's answer.
		ShadowLog.reset();
		strategy._init();
		assertEquals(1, last("OnInit").getInt("code"));
		// Every path answers 503, /config included.
		HttpServer failing = answerEverythingWith(503);
		ShadowLog.reset();
		strategy._init();
		failing.stop(0);
		assertEquals(1, last("OnInit").getInt("code"));
	}

	@Test
	public void initHostFetchesTheGateway() throws Exception {
		// The loopback /gateway echoes its query, so the answer shows what the request carried:
		// the given res_version plus the version and channel.
		strategy._initHost("{\"res_version\":\"7\"}");
		JSONObject gateway = new JSONObject(last("OnInitHost").getString("data"));
		assertEquals(0, last("OnInitHost").getInt("code"));
		assertEquals("7", gateway.getString("res_version"));
		assertEquals("1.0.0", gateway.getString("version"));
		assertEquals("google", gateway.getString("channel"));
		// Without res_version, OnInitHost must answer code 1.
		strategy._initHost("{}");
		assertEquals(1, last("OnInitHost").getInt("code"));
		HttpServer failing = answerEverythingWith(503);
		ShadowLog.reset();
		strategy._initHost("{\"res_version\":\"7\"}");
		failing.stop(0);
		assertEquals(1, last("OnInitHost").getInt("code"));
	}

	@Test
	public void failedTokenVerifyLogsInWithANewToken() throws Exception {
		strategy._login();
		String token = new JSONObject(last("OnLogin").getString("data")).getString("token");
		// A failed verification must sign in again and answer OnLogin with a token different from
		// the first one.
		strategy._tokenVerify("{\"isSuccess\":false}");
		// The new sign-in answer arrives through the main looper, so the looper is drained before
		// reading it.
		idle();
		JSONObject login = new JSONObject(last("OnLogin").getString("data"));
		assertEquals(0, last("OnLogin").getInt("code"));
		assertNotEquals(token, login.getString("token"));
	}

	@Test
	public void enterServerStartGameAndPayCarryTheRole() {
		strategy._enterServer("{\"serverId\":\"s1\"}");
		strategy._startGame("{\"roleId\":\"r1\"}");
		strategy._pay("{\"goodId\":\"gem_10\",\"pushInfo\":\"order-1\"}");
		// The ids from _enterServer and _startGame must reach later calls: the start_game event
		// with s1, the tool-list info with r1 and s1, and the purchase log with both ids and the
		// guest uid. The VIP dialog must also be requested.
		assertTrue(logs("XLNPSDKEvent").contains("{\"event\":\"start_game\",\"server_id\":\"s1\"}"));
		assertTrue(logs("XLNPSDKAuth").contains("would show the VIP dialog"));
		assertTrue(logs("XLNPSDKAuth").contains("roleId=r1 serverId=s1"));
		// (?s) lets .* cross the newlines between log entries, and \S+ matches the random guest
		// id.
		assertTrue(logs("XLNPGooglePaySDK").matches("(?s).*unpaid: uid=guest-\\S+ serverId=s1 productId=gem_10 roleId=r1 order=order-1.*"));
	}

	@Test
	public void levelTenAsksForARating() {
		// Level 9 shows no dialog but level 10 shows the rating dialog, so the prompt starts at
		// level 10 and not before.
		strategy._roleUpgrade("{\"newLevel\":9}");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		strategy._roleUpgrade("{\"newLevel\":10}");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void accountCallsAnswerThroughTheSignInService() throws Exception {
		strategy._switchUser();
		// Account answers come through the main looper, hence each idle() before reading them.
		idle();
		assertEquals(0, last("OnSwitchAccount").getInt("code"));
		strategy._accountTransfer("{\"roleId\":\"r1\",\"level\":\"3\"}");
		idle();
		JSONObject transfer = new JSONObject(last("OnAccountTransfer").getString("data"));
		assertEquals(0, last("OnAccountTransfer").getInt("code"));
		assertTrue(transfer.getString("openId").startsWith("transfer-"));
		assertFalse(transfer.getString("token").isEmpty());
		strategy._faceBookLogin();
		idle();
		List<JSONObject> sent = unity();
		// _faceBookLogin must send two messages in this order: OnSwitchAccount with code 0, then
		// OnLogin with code 0 and a facebook- openId.
		JSONObject switched = sent.get(sent.size() - 2), login = sent.get(sent.size() - 1);
		assertEquals("OnSwitchAccount 0", switched.getString("callBack") + " " + switched.getInt("code"));
		assertEquals("OnLogin 0", login.getString("callBack") + " " + login.getInt("code"));
		assertTrue(new JSONObject(login.getString("data")).getString("openId").startsWith("facebook-"));
		strategy._logout();
		strategy._homenetAccount();
		idle();
		// After _logout and _homenetAccount, only the tool-list log line is checked.
		assertTrue(logs("XLNPSDKAuth").contains("would show the tool list"));
	}

	@Test
	public void selfEventsAreFlushedToTheStatisticsServer() throws Exception {
		// An event with isSelfSDK false must go to the event log. One with true is buffered, and
		// the flush sends it to the statistics server.
		strategy._gameEvent("{\"isSelfSDK\":false,\"event\":\"sdk\"}");
		assertTrue(logs("XLNPSDKEvent").contains("\"event\":\"sdk\""));
		strategy._gameEvent("{\"isSelfSDK\":true,\"event\":\"self\"}");
		strategy._flushData();
		// Waits at most 50 × 100 ms for the upload to arrive.
		for (int i = 0; i < 50 && server.statistics.isEmpty(); i++) {
			Thread.sleep(100);
		}
		JSONObject posted = server.statistics.get(0);
		// The stored events are written one per line, hence the trailing newline in the body.
		// Version and channel arrive as query parameters.
		assertEquals("{\"isSelfSDK\":true,\"event\":\"self\"}\n", posted.getString("body"));
		assertEquals("1.0.0", posted.getString("version"));
		assertEquals("google", posted.getString("channel"));
	}

	@Test
	public void permissionsAnswerWhenGrantedAndAskWhenNot() throws Exception {
		// CAMERA is granted first, so its call must answer code 0 without a dialog.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		strategy._activePermissions("{\"method\":\"CAMERA\"}");
		assertEquals(0, last("OnActivePermissions").getInt("code"));
		// RECORD_AUDIO is not granted, so the Korean dialog must appear first, and only its OK
		// button leads to the permission request.
		strategy._activePermissions("{\"method\":\"RECORD_AUDIO\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("마이크 사용 권한", shadowOf(dialog).getTitle().toString());
		assertEquals("게임 내 음성 발송 기능 지원", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's request is recorded only after the looper runs.
		idle();
		assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO },
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// Input that is not JSON must answer code 1.
		strategy._activePermissions("not json");
		assertEquals(1, last("OnActivePermissions").getInt("code"));
	}
}
