/*
 * String constants statically imported by NicePlayStrategy: names of values read through
 * PlatFormUtils, keys of the config response and of Unity request JSON, permission method names
 * and the analytics address.
 */
package com.mitanix.best;

public class ParamsConfig {

	/**配置接口*/
	public static final String CONFIG="config";
	/**
	 * Analytics address given to DataAnalyseManage in setConfig.
	 */
	public static final String XLCW_DATA_URL="http://statistics.example/best";

	/**
	 * Names looked up through PlatFormUtils, not values; APIKEY maps to the name appKey.
	 */
	public static final String CONFIGURL="configUrl";
	public static final String HOSTURL="hostUrl";

	public static final String BASE64="base64";
	public static final String APPID="appId";
	public static final String APIKEY="appKey";
	public static final String APPSECRET="appSecret";
	public static final String CHANNELID="channelId";

	/**
	 * Keys inside data.config read by parseRetData.
	 */
	public static final String WHILEPLAYINGURL="while_playing_url";
	public static final String GATEWAYURL="gate_way_url";
	public static final String RESUPDATEURL="res_update_url";
	public static final String RESUPLOADURL="res_upload_url";
	public static final String PAYNOTIFYENV="pay_notify_env";



	/**参数key*/
	public static final String STATUS="status";
	public static final String DATA="data";
	/**
	 * Accepted method values in _activePermissions; others get no reply.
	 */
	public static final String METHOD_RECORD_AUDIO = "RECORD_AUDIO";
	public static final String METHOD_CAMERA = "CAMERA";

	public static final String RESVERSION="res_version";
	
	public static final String OPENID="openId";
	public static final String TOKEN="token";
	public static final String ISSUCCESS="isSuccess";

	public static final String SERVERID="serverId";
	public static final String ROLEID="roleId";
	public static final String LOGINCODE="loginCode";
	
	public static final String PRODUCTID="productId";
	
	public static final String NEWLEVEL="newLevel";
	
	public static final String GAMEACCOUNT="gameAccount";
	
	public static final String METHOD="method";
	
	public static final String LEVEL="level";
	
	public static final String IS_SELFSDK="isSelfSDK";

}
