/*
 * The methods fall into actions and queries. The void methods start game or account actions, and
 * those that need parameters take them as one JSON string. The String, int and boolean methods
 * return values directly: app id, key and secret, version, channel and device ids, server
 * addresses and two yes-or-no checks.
 */
package com.mitanix.best.oversea.api.unity;

/** The calls that the game makes on its channel strategy. */
public interface IGameStrategy {

	boolean _useSelfSDK();
	boolean _apiAvailable(int funcid);
	void _init();
	void _initHost(String jsonString);
	void _login();
	void _tokenVerify(String jsonString);
	void _createRole(String jsonString);
	void _enterServer(String jsonString);
	void _startGame(String jsonString);
	void _roleUpgrade(String jsonString);
	void _pay(String jsonString);
	void _logout();
	void _serviceCenter(String jsonString);
	void _switchUser();
	String _getAppId();
	String _getAppKey();
	String _getAppSecret();
	int _getAppVersionCode();
	String _getAppVersionName();
	String _getChannelId();
	String _getCMBIChannelId();
	String _getDeviceId();
	void _accountTransfer(String jsonString);
	void _homenetAccount();
	void _share(String jsonString);
	void _showFunShowVip();
	void _gameEvent(String jsonString);
	void _activePermissions(String jsonString);
	void _flushData();
	void _faceBookLogin();
	String _getVerUpdateUrl();
	String _getPlayingDownLoadUrl();
	String _getResUploadUrl();
	String _getPayNotifyEnv();
	String _getRadioRoomId();
	String _getRadioImRoomId();
}
