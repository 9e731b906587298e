/*
 * Bridges a Unity game to native auth, payment, event and analytics SDKs: Unity-facing
 * IGameStrategy calls become SDK calls, and results go back as JSON built by SendMsgUnity.ToJson
 * and delivered through CallUnity. One shared instance comes from getInstance. setConfig must run
 * first, because it stores the Activity and message handler that most other methods read.
 * setListener registers the auth callback that fills the user id and token. _init loads remote
 * config URLs into static fields, which _initHost and the URL getters read, while login state
 * passes between the callback and _login through loginFlag, tokenFlag and FBLoginFlag.
 */
package com.mitanix.best;

import static com.mitanix.best.ParamsConfig.*;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.sdk.auth.XLNPAuthCallBack;
import com.mitanix.sdk.auth.XLNPSDKAuth;
import com.mitanix.sdk.dataAnalyse.BaseDataTools;
import com.mitanix.sdk.dataAnalyse.DataAnalyseManage;
import com.mitanix.sdk.dataAnalyse.EventData;
import com.mitanix.sdk.evaluate.XLNPSDKEvaluate;
import com.mitanix.sdk.event.XLNPSDKEvent;
import com.mitanix.sdk.google.XLNPGooglePaySDK;
import com.mitanix.utils.AskForPermissions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NicePlayStrategy implements IGameStrategy {

	/**
	 * Created on the first getInstance call, which does no synchronization.
	 */
	private static NicePlayStrategy nicePlayStrategy;
	
	private String logTag = "NicePlayStrategy";
	private Activity currentActivity;
	private SendMsgUnity msgHandle;

	/**
	 * Set true by auth callback flags 0 and 2 and false by flag 1; _login reports success to Unity
	 * only while it is true.
	 */
	private boolean loginFlag = false;
	/**
	 * Set by _tokenVerify after a failed verification, so that the next flag-0 callback with a new
	 * token re-runs _login and then clears it.
	 */
	private boolean tokenFlag = false;
	/**
	 * Set by _faceBookLogin so that the next flag-2 callback re-runs _login once and then clears
	 * it.
	 */
	private boolean FBLoginFlag = false;

	// 游戏参数
	private String mGameUID;
	/**
	 * Hold the id and token from the latest flag-0 or flag-2 callback; _login sends both to Unity
	 * and _pay uses mGameUID as the payer.
	 */
	private String mToken;
	/**
	 * Start empty and are filled by _enterServer and _startGame; _pay, the rating dialog and
	 * setToolListInfo pass whatever value they hold at that moment.
	 */
	private String mServerId = "";
	private String mRoleId = "";
	
	/** 
	 * 资源更新 
	 */
	private static String res_update_url;
	// 网关地址
	private static String gate_way_url;
	// 在玩下载
	private static String while_playing_url;
	// 资源上传
	private static String res_upload_url;
	// 支付通知环境
	private static String pay_notify_env;


	private NicePlayStrategy() {
	}

	public static NicePlayStrategy getInstance() {
		if (nicePlayStrategy == null) {
			nicePlayStrategy = new NicePlayStrategy();
		}
		return nicePlayStrategy;
	}

	/**
	 * Must run before most other methods, since they read currentActivity and msgHandle stored
	 * here; the analytics init reads the version name and channel id through currentActivity, so
	 * the assignments have to come first.
	 */
	public void setConfig(Activity activity, SendMsgUnity msgHandle) {
		this.currentActivity = activity;
		this.msgHandle = msgHandle;
		
		XLConfigFragment.install(activity, msgHandle);
		UnityPlayProxy.install(activity, msgHandle);

		DataAnalyseManage.getInstance().init(currentActivity, _getAppVersionName(), _getChannelId());
		DataAnalyseManage.getInstance().setHttpAddress(XLCW_DATA_URL);
		Log.d(logTag, "setConfig");

	}

	/**
	 * Registers one auth callback whose flag picks the path: 0 stores a fresh id and token, 1
	 * marks login failed, 2 stores a switched account and tells Unity, 3 reports a failed switch,
	 * 4 and 5 forward the new openId and token for transfer and binding; other flags do nothing.
	 */
	public void setListener(Activity activity) {

		Log.d(logTag, "setListener >>");

		XLNPSDKAuth.getInstance().init(activity, new XLNPAuthCallBack() {
			@Override
			public void onCallBack(int flag, String gameUID, String token, String msg) {
				int typeCode = 0;
				String jsonData = "";
				JSONObject jsonNode = new JSONObject();

				switch (flag) {
					case 0: {//初始化、获取token

						loginFlag = true;
						mGameUID = gameUID;
						mToken = token;
						Log.d(logTag, "_init >>>> LOGIN_SUCCESS" + ">>>" + "mGameUID=" + mGameUID);

						// A refresh requested by _tokenVerify ends here: re-running _login pushes
						// the new token to Unity, and clearing the flag keeps later flag-0
						// callbacks from logging in again.
						if (tokenFlag) { //则刷新token
							Log.d(logTag, "_init >>>> tokenFlag" + ">>>" + tokenFlag);
							NicePlayStrategy.this._login();
							tokenFlag = false;
						}
					}
					break;

					case 1: {
						loginFlag = false;
						// Nothing is sent to Unity here; the failure surfaces only when _login is
						// next called and answers code 1.
						Log.d(logTag, "_init >>>> LOGIN_FAIL>>>" + jsonData);
					}
					break;

					case 3: {//切换账号

						// Code 1 tells Unity the switch failed; flag 2 sends the same message name
						// with code 0.
						typeCode = 1;
						jsonData = msgHandle.ToJson("OnSwitchAccount", typeCode);
						msgHandle.CallUnity(jsonData);
						Log.d(logTag, "_init >>>> SWITCH_ACCOUNT_ERROR" + ">>>" + jsonData);
					}
					break;
					case 2: {//切换账号
						typeCode = 0;
						loginFlag = true;
						mGameUID = gameUID;
						mToken = token;
						jsonData = msgHandle.ToJson("OnSwitchAccount", typeCode);
						msgHandle.CallUnity(jsonData);

						// Only a switch started by _faceBookLogin logs in automatically; other
						// switches leave the _login call to the game.
						if(FBLoginFlag){
							NicePlayStrategy.this._login();
							FBLoginFlag = false;
						}
						Log.d(logTag, "_init >>>> SWITCH_ACCOUNT_SUCCESS" + ">>>" + jsonData);
					}
					break;

					case 4: {//账号迁移

						// The id and token are only forwarded to Unity; unlike flags 0 and 2 they
						// are not stored in mGameUID or mToken.
						try {
							jsonNode.put("openId", gameUID);
							jsonNode.put("token", token);
							typeCode = 0;
							jsonData = msgHandle.ToJson("OnAccountTransfer", typeCode, jsonNode.toString());
							msgHandle.CallUnity(jsonData);
							Log.d(logTag, "_init >>>> ACCOUNT_TRANSFER_SUCCESS");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;

					case 5: {//BINDING_SUCCESS

						// Same payload shape as flag 4, sent under OnBindingAccount.
						try {
							jsonNode.put("openId", gameUID);
							jsonNode.put("token", token);
							typeCode = 0;
							jsonData = msgHandle.ToJson("OnBindingAccount", typeCode, jsonNode.toString());
							msgHandle.CallUnity(jsonData);
							Log.d(logTag, "_init >>>> BINDING_SUCCESS");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;

				}
			}
		});

	}

	@Override
	public boolean _useSelfSDK() {
		return false;
	}

	/**
	 * Every function id is reported available; funcid is not checked.
	 */
	@Override
	public boolean _apiAvailable(int funcid) {
		return true;
	}

	/**
	 * Starts the event and Google Pay SDKs with values read by name through PlatFormUtils, then
	 * fetches remote config with initAllConfigUrl, which blocks on network I/O in the calling
	 * thread and reports to Unity as OnInit.
	 */
	@Override
	public void _init() {

		Log.d(logTag, "_init>>");
		XLNPSDKEvent.getInstance().init(currentActivity);

		String base64 = PlatFormUtils.getValueByName(currentActivity, BASE64);
		String appId = PlatFormUtils.getValueByName(currentActivity, APPID);
		String apiKey = PlatFormUtils.getValueByName(currentActivity, APIKEY);
		Log.d(logTag, "appId =" + appId);
		XLNPGooglePaySDK.getInstance().init(currentActivity, base64, appId, apiKey);

		// 配置请求地址
		this.initAllConfigUrl();

	}

	/**
	 * Queries the gateway and forwards the raw body to Unity as OnInitHost code 0; a non-200
	 * status or any exception gives code 1 with no body. Example: host h, version 1.2, res_version
	 * 5, channel c gives h?version=1.2&res_version=5&channel=c&os=android.
	 */
	@Override
	public void _initHost(String jsonString) {

		Log.d(logTag, "_initHost   start>>" + jsonString);

		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			String resVersion = jsonObject.getString(RESVERSION);
			String channelId = _getChannelId();

			// 网关地址未下发时使用本地配置
			String hostUrl = gate_way_url;
			// gate_way_url is set only after a successful config fetch, so when it is null or
			// empty the locally configured HOSTURL is used instead.
			if (TextUtils.isEmpty(hostUrl)) {
				Log.d(logTag, "获取配置网关失败，从本地读取网关地址  >>");
				hostUrl = PlatFormUtils.getValueByName(currentActivity, HOSTURL);
			}

			StringBuilder stringBuilder = new StringBuilder(hostUrl)
					.append("?version=").append(_getAppVersionName())
					.append("&res_version=").append(resVersion)
					.append("&channel=").append(channelId)
					.append("&os=").append("android");

			Log.d(logTag, ("_initHost  url >>" + stringBuilder.toString()));

			URL platformURL = new URL(stringBuilder.toString());
			HttpURLConnection urlConn = (HttpURLConnection) platformURL.openConnection();
			// Only the connect timeout is set; reading the body has no timeout set here.
			urlConn.setConnectTimeout(5 * 1000);
			urlConn.setRequestMethod("GET");

			int code = urlConn.getResponseCode();
			if (code == 200) {
				InputStream inputStream = urlConn.getInputStream();
				BufferedReader data = new BufferedReader(new InputStreamReader(inputStream));
				StringBuffer sb = new StringBuffer();
				String line = "";
				// Lines are joined with no separator, so line breaks in the response are dropped.
				while ((line = data.readLine()) != null) {
					sb.append(line);
				}
				data.close();

				String jsonData = msgHandle.ToJson("OnInitHost", 0, sb.toString());
				msgHandle.CallUnity(jsonData);
				Log.d(logTag, "_initHost>>" + jsonData);

				urlConn.disconnect(); // 断开连接
				return;
			}

			urlConn.disconnect();
			String jsonData = msgHandle.ToJson("OnInitHost", 1);
			msgHandle.CallUnity(jsonData);

		} catch (Exception e) {

			String jsonData = msgHandle.ToJson("OnInitHost", 1);
			msgHandle.CallUnity(jsonData);
			e.printStackTrace();
		}

	}

	/**
	 * Reports stored credentials as OnLogin code 0 with {openId, token}, or code 1 with no payload
	 * while loginFlag is false; the auth SDK is not contacted, so the result reflects only the
	 * last callback.
	 */
	@Override
	public void _login() {

		Log.d(logTag, "_login >> loginFlag=" + loginFlag);

		int typeCode = 0;
		String jsonData = "";

		if (loginFlag) {

			try {

				Log.d(logTag, "_login >> " + "mGameUID=" + mGameUID);

				JSONObject jsonObject = new JSONObject();
				jsonObject.put(OPENID, mGameUID);
				jsonObject.put(TOKEN, mToken);

				typeCode = 0;
				jsonData = msgHandle.ToJson("OnLogin", typeCode, jsonObject.toString());
				msgHandle.CallUnity(jsonData);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {

			typeCode = 1;
			jsonData = msgHandle.ToJson("OnLogin", typeCode);
			msgHandle.CallUnity(jsonData);
		}

	}

	/**
	 * On isSuccess false the token is refreshed and tokenFlag set, so the following flag-0
	 * callback re-runs _login; a missing isSuccess key throws and is only logged.
	 */
	@Override
	public void _tokenVerify(String jsonString) {

		Log.d(logTag, ("_tokenVerify >> jsonData=" + jsonString));

		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			boolean isSuccess = jsonObject.getBoolean(ISSUCCESS);

			Log.d(logTag, ("_tokenVerify >> isSuccess=" + isSuccess));
			if (!isSuccess) {
				XLNPSDKAuth.getInstance().refreshToken();
				tokenFlag = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void _createRole(String jsonString) {
		Log.d(logTag, ("_createRole >> jsonData=" + jsonString));
	}

	/**
	 * Keeps serverId for later role, pay and rating calls and sends a start_game event; serverId 7
	 * yields {"event":"start_game","server_id":"7"}.
	 */
	@Override
	public void _enterServer(String jsonString) {
		Log.d(logTag, ("_enterServer >> jsonData=" + jsonString));

		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			mServerId = jsonObject.getString(SERVERID);

			String jsonData = "{\"event\":\"start_game\",\"server_id\":\"" + mServerId + "\"}";
			XLNPSDKEvent.getInstance().gameEvent(jsonData);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The VIP dialog is shown before parsing, so it appears even if roleId is missing;
	 * setToolListInfo uses the serverId stored by an earlier _enterServer.
	 */
	@Override
	public void _startGame(String jsonString) {
		Log.d(logTag, ("_startGame >> jsonData=" + jsonString));

		XLNPSDKAuth.getInstance().showVIPDialog();

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			mRoleId = jsonObject.getString(ROLEID);

			XLNPSDKAuth.getInstance().setToolListInfo(mRoleId, mServerId);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The rating dialog appears only when newLevel is exactly 10, as in an upgrade from 9 to 10; a
	 * jump from 9 to 11 shows nothing.
	 */
	@Override
	public void _roleUpgrade(String jsonString) {

		Log.d(logTag, ("_roleUpgrade >> jsonData=" + jsonString));

		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			int newLevel = jsonObject.getInt(NEWLEVEL);

			String appId = _getAppId();
			if (10 == newLevel) {
				XLNPSDKEvaluate.getInstance().showFiveStartDialog(currentActivity, appId, mServerId, mRoleId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * goodId becomes the product id and pushInfo the game order, combined with the stored user,
	 * server and role; the purchase result is not reported from this class.
	 */
	@Override
	public void _pay(String jsonString) {

		Log.d(logTag, "_pay >> jsonData=" + jsonString);

		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			String productId = jsonObject.getString("goodId");
			String gameOrder = jsonObject.getString("pushInfo");

			XLNPGooglePaySDK.getInstance().pay(mGameUID, mServerId, productId, mRoleId, gameOrder);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only asks the auth SDK to refresh the token; loginFlag and the stored credentials keep their
	 * values.
	 */
	@Override
	public void _logout() {

		Log.d(logTag, "_logout >>");
		XLNPSDKAuth.getInstance().refreshToken();

	}

	@Override
	public void _serviceCenter(String jsonString) {
	}

	/**
	 * Account-switch results come back through flags 2 and 3 of the setListener callback.
	 */
	@Override
	public void _switchUser() {

		Log.d(logTag, "_switchUser >> ");
		XLNPSDKAuth.getInstance().showSwitchAndBindDialog();

	}

	/**
	 * These getters read named values through currentActivity, so setConfig must have run first.
	 */
	@Override
	public String _getAppId() {
		return PlatFormUtils.getValueByName(currentActivity, APPID);
	}

	@Override
	public String _getAppKey() {
		return PlatFormUtils.getValueByName(currentActivity, APIKEY);
	}

	@Override
	public String _getAppSecret() {
		return PlatFormUtils.getValueByName(currentActivity, APPSECRET);
	}

	@Override
	public int _getAppVersionCode() {

		return APKVersionUtils.getVersionCode(currentActivity);
	}

	@Override
	public String _getAppVersionName() {

		return APKVersionUtils.getVerName(currentActivity);
	}

	@Override
	public String _getChannelId() {
		return PlatFormUtils.getValueByName(currentActivity, CHANNELID);
	}

	@Override
	public String _getCMBIChannelId() {
		return "0";
	}

	@Override
	public String _getDeviceId() {
		return BaseDataTools.getUUid();
	}

	/**
	 * level and roleId are both read as strings; a missing key throws and the dialog is not shown.
	 */
	@Override
	public void _accountTransfer(String jsonString) {

		Log.d(logTag, "_accountTransfer >> jsonData=" + jsonString);

		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			String level = jsonObject.getString(LEVEL);
			String roleId = jsonObject.getString(ROLEID);

			XLNPSDKAuth.getInstance().showTransferCustomDialog(roleId, level);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void _homenetAccount() {

		Log.d(logTag, "_homeNetAccount >>");
		XLNPSDKAuth.getInstance().showToolList();
	}

	@Override
	public void _share(String jsonString) {

	}

	@Override
	public void _showFunShowVip() {
		
	}

	/**
	 * isSelfSDK routes the unchanged JSON string to EventData.custom or XLNPSDKEvent; a missing
	 * isSelfSDK key throws and the event is dropped.
	 */
	@Override
	public void _gameEvent(String jsonString) {

		Log.d(logTag, "_gameEvent >> jsonData=" + jsonString);

		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			boolean isSelfSDk = jsonObject.getBoolean(IS_SELFSDK);
			if (isSelfSDk) {
				EventData.getInstance().custom(jsonString);
			} else {
				XLNPSDKEvent.getInstance().gameEvent(jsonString);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps method to a code (RECORD_AUDIO 1, CAMERA 0, otherwise -1); an already granted
	 * permission answers OnActivePermissions 0 at once, otherwise a request starts on the UI
	 * thread with no reply from here. Unknown methods get no reply; only a JSON error returns code
	 * 1.
	 */
	@Override
	public void _activePermissions(String jsonString) {

		Log.d(logTag, "_activePermissions >> jsonData=" + jsonString);

		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			String method = jsonObject.getString(METHOD);
			String jsonData = "";

			int tpCode = -1;
			switch (method) {

			case METHOD_RECORD_AUDIO:
				tpCode = 1;
				break;

			case METHOD_CAMERA:
				tpCode = 0;
				break;
			default:
				break;
			}

			switch (tpCode) {

			//相机
			case 0: {

				String permission[] = { Manifest.permission.CAMERA };
				// Korean title and description passed with the permission to AskForPermissions.
				String desc[][] = {{ "카메라 사용 권한","게임 내 카메라 기능 지원" }};

				if(AskForPermissions.isPermission(currentActivity, permission[0])){

					Log.d(logTag, "_activePermissions  isPermission CAMERA>> ");
					jsonData = msgHandle.ToJson("OnActivePermissions",0);
					msgHandle.CallUnity(jsonData);
				}else{

					Log.d(logTag, "_activePermissions  Not Permission >> ");

					// checkPermission takes no arguments and works on what init stored, so init
					// must run first on the same UI-thread task.
					currentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							AskForPermissions.init(currentActivity,permission,desc);
							AskForPermissions.checkPermission();
						}
					});


				}

			}
				break;
			//麦克风 用户开麦语音
			case 1: {

				String permission[] = { Manifest.permission.RECORD_AUDIO };
				String desc[][] = {{"마이크 사용 권한", "게임 내 음성 발송 기능 지원"}};
				if(AskForPermissions.isPermission(currentActivity, permission[0])){

					Log.d(logTag, "_activePermissions  isPermission RECORD_AUDIO>> ");
					jsonData = msgHandle.ToJson("OnActivePermissions",0);
					msgHandle.CallUnity(jsonData);

				}else{

					currentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AskForPermissions.init(currentActivity,permission,desc);
							AskForPermissions.checkPermission();
						}
					});

				}

			}
				break;
				default:
					break;
			}

		} catch (JSONException e) {
			String jsonData = msgHandle.ToJson("OnActivePermissions", 1);
			msgHandle.CallUnity(jsonData);
			e.printStackTrace();
		}
	}

	@Override
	public void _flushData() {

		Log.d(logTag, "_flushData >> ");

		// The write runs before the send on one new thread per call, keeping the caller unblocked.
		new Thread(new Runnable() {

			@Override
			public void run() {
				//数据写buffer
				DataAnalyseManage.getInstance().buffDataWrite();
				//发送数据到服务器
				DataAnalyseManage.getInstance().sendDataServer();

			}
		}).start();

	}

	@Override
	public void _faceBookLogin() {
		Log.d(logTag, "_faceBookLogin >> ");

		// The flag is set after the dialog opens; the next flag-2 callback then runs _login.
		XLNPSDKAuth.getInstance().showNPFBDialog();
		FBLoginFlag = true;
	}

	/**
	 * These return values loaded by parseRetData and stay null until a config fetch succeeds;
	 * res_upload_url stays null when the config lacks it.
	 */
	@Override
	public String _getVerUpdateUrl() {
		return res_update_url;
	}
	
	@Override
	public String _getPlayingDownLoadUrl() {
		return while_playing_url;
	}
	
	@Override
	public String _getResUploadUrl() {
		return res_upload_url;
	}
	
	@Override
	public String _getPayNotifyEnv() {
		return pay_notify_env;
	}
	
	@Override
	public String _getRadioRoomId() {
		return "";
	}
	
	@Override
	public String _getRadioImRoomId() {
		return "";
	}

	/**
	 * Sends bin_ver, bin_name (package name), os, channel, uuid and appkey as query parameters; a
	 * 200 body goes to parseRetData, which sends OnInit, while a non-200 status or any exception
	 * sends OnInit code 1 here.
	 */
	public void initAllConfigUrl() {

		try {

			String platformUrl = PlatFormUtils.getValueByName(currentActivity, CONFIGURL);
			String version = _getAppVersionName();
			String channelId = _getChannelId();
			String packageName = APKVersionUtils.getPackageName(currentActivity);

			String deviceId = _getDeviceId();
			String appKey = _getAppKey();
			
			StringBuilder stringBuilder = new StringBuilder(platformUrl)
					.append("?bin_ver=").append(version)
					.append("&bin_name=").append(packageName)
					.append("&os=").append("android")
					.append("&channel=").append(channelId)
					.append("&uuid=").append(deviceId)
					.append("&appkey=").append(appKey);

			Log.d(logTag, ("initAllConfigUrl  url >>" + stringBuilder.toString()));

			URL configURL = new URL(stringBuilder.toString());
			HttpURLConnection urlConn = (HttpURLConnection) configURL.openConnection();
			urlConn.setConnectTimeout(5 * 1000);
			urlConn.setRequestMethod("GET");

			int code = urlConn.getResponseCode();
			if (code == 200) {
				InputStream inputStream = urlConn.getInputStream();
				BufferedReader data = new BufferedReader(new InputStreamReader(inputStream));
				StringBuffer sb = new StringBuffer();
				String line = "";
				while ((line = data.readLine()) != null) {
					sb.append(line);
				}
				data.close();

				Log.d(logTag, "_init config result>>" + sb.toString());
				//  解析处理相关信息
				parseRetData(sb.toString());

				urlConn.disconnect(); // 断开连接
				return;

			}

			urlConn.disconnect();
			String jsonData = msgHandle.ToJson("OnInit", 1);
			msgHandle.CallUnity(jsonData);

		} catch (Exception e) {

			String jsonData = msgHandle.ToJson("OnInit", 1);
			msgHandle.CallUnity(jsonData);
			e.printStackTrace();

		}

	}

	/** 
	 * 处理真正请求地址参数 
	 */
	private void parseRetData(String jsonString) {

		// Expects {status:0, data:{config:{...}}}; data and config are read with getString and
		// parsed again, so on Android each may be a nested object or JSON text.
		String jsonData = "";

		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt(STATUS);
			// Any nonzero status, such as 1, sends OnInit 1 and leaves the static URLs as they
			// were.
			if (status != 0) {

				jsonData = msgHandle.ToJson("OnInit", 1);
				msgHandle.CallUnity(jsonData);
				return;
			}

			String data = jsonObject.getString(DATA);
			String config = new JSONObject(data).getString(CONFIG);
			JSONObject configJSON = new JSONObject(config);

			res_update_url = configJSON.getString(RESUPDATEURL);
			gate_way_url = configJSON.getString(GATEWAYURL);
			while_playing_url = configJSON.getString(WHILEPLAYINGURL);
			// Only res_upload_url is optional; a missing other key throws and sends OnInit 1, and
			// URLs assigned before the failing key stay set, e.g. all three earlier ones when
			// pay_notify_env is missing.
			if(configJSON.has(RESUPLOADURL)){
				res_upload_url = configJSON.getString(RESUPLOADURL);
			}
			pay_notify_env = configJSON.getString(PAYNOTIFYENV);

			jsonData = msgHandle.ToJson("OnInit", 0);
			msgHandle.CallUnity(jsonData);

		} catch (Exception e) {

			jsonData = msgHandle.ToJson("OnInit", 1);
			msgHandle.CallUnity(jsonData);
			e.printStackTrace();
		}

	}

}
