/*
 * Bridges the game's native layer and an account and payment platform on Android. Native code
 * calls onGameEvent with a method name and a "key:value," string. That string becomes a Bundle and
 * is posted as a message to the AccountPlatform Handler, whose handleMessage passes it to
 * handleGameRequest to fill the shared static userInfo with role or pay data. Results go the other
 * way through takeInitResult, takeLoginResult and takePayResult, which encode Bundles back into
 * "key:value," strings for the native j2cOnEvent and j2cSetParam, some wrapped in nativeRun to run
 * on the GL thread. GameBase.onCreate must create the instance before any call that relies on
 * getInstance.
 */
package com.jalbefen.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * A Handler subclass so that game requests are queued to the looper of the thread that built it,
 * which GameBase builds from onCreate.
 */
public class AccountPlatform extends Handler {
	public static String TAG = "AccountPlatform";

	public static AccountPlatform getInstance() {
		return sInstance;
	}

	public static UserInfoBase getUserInfo() {
		return userInfo;
	}

	/**
	 * 根据游戏设置的url，检查跳转url是否请求成功，成功后通知nativer层进行后续操作
	 * 
	 * @param url
	 * */
	public void LoginCheck(final String url) {
		if (url != null && !url.equals(""))
		{
			GameUtils.showMsg("LoginCheck user:" + url);
			// The GET runs on its own thread because HttpHelper.executeHttpGet returns the
			// response body directly. A body of "SUCCESS" in any case, or "0", counts as a passed
			// check, and the user ID already stored in userInfo is the one reported.
			new java.lang.Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String res = HttpHelper.executeHttpGet(url);

						if (res != null && (res.equalsIgnoreCase("SUCCESS") || res.equalsIgnoreCase("0"))) {
							String uid = AccountPlatform.getUserInfo()
									.getUserId();
							
							GameUtils.showMsg("已验证成功登录:" + uid);
							AccountPlatform.takeLoginResult(true, uid);
						} else {
							GameUtils.showMsg("登陆验证失败");
							AccountPlatform.takeLoginResult(false, "");
						}
					} catch (Exception e) {
						GameUtils.showMsg("LoginCheck ERROR:" + e.toString());
					}
				}
			}).start();
		}else {
			GameUtils.showMsg("login check url ... 不存在");
		}
	}

	private static AccountPlatform sInstance;
	/**
	 * The what value for messages posted by onGameEvent and matched in handleMessage.
	 */
	private static final int H_gameRequest = 1;

	public AccountPlatform() {
		super();
		// The assert is only checked when assertions are enabled; otherwise a second construction
		// silently replaces sInstance, and getInstance returns the latest one.
		assert sInstance == null;
		sInstance = this;
	}

	/**
	 * 原生的platform调用此处，进行成功处理
	 * 
	 * @param name
	 * @param supportUpdate
	 */
	public static void responsePlatformInitOK(final String name,
			final boolean supportUpdate) {
		Log.d(TAG, "responsePlatformInitOK ... ");
		// The parameters are set before the initSuccess event inside one GL-thread task, so native
		// code can read them when the event arrives. Login and IAP support are always reported as
		// "1"; only update support follows the flag.
		nativeRun(new Runnable() {
			@Override
			public void run() {
				j2cSetParam("platformName", name);
				j2cSetParam("platformSupportLogin", "1");
				j2cSetParam("platformSupportIAP", "1");
				j2cSetParam("platformSupportUpdate", supportUpdate ? "1" : "0");
				j2cOnEvent("initSuccess", "");
			}
		});
	}

	/**
	 * 交给具体平台设置平台名
	 */
	public static void setPlatformName() {
		// Calls the instance override, so this throws if no AccountPlatform has been created yet.
		AccountPlatform.getInstance().doSetPlatformName();
	}

	/**
	 * 需要具体平台进行重载的
	 */
	public void doSetPlatformName() {

	}

	public static void setPlatformName(final String name) {
		Log.d(TAG, "setParam ... " + name);
		nativeRun(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "setParam ... initSuccess ... ");
				j2cSetParam("platformName", name);
			}
		});
	}

	/**
	 * 在GL线程中执行
	 * 
	 * @param runnable
	 */
	public static void nativeRun(Runnable runnable) {
		// Depends on GameBase.MAIN_ACTIVITY having been set in onCreate.
		GameBase.MAIN_ACTIVITY.runOnGLThread(runnable);
	}

	/**
	 * 游戏层事件，转为消息交给 handleGameRequest 处理
	 * 
	 * @param method
	 * @param data
	 */
	public static void onGameEvent(String method, String data) {
		Log.d(TAG, String.format("onGameEvent %s %s", method, data));

		// analyticsStartSession is dropped. Every other method is queued rather than handled at
		// once. For example, ("pay", "Product_Id:p1,Product_Price:6,") becomes a Bundle
		// {Product_Id=p1, Product_Price=6, requestType=pay}.
		if (method.equals("analyticsStartSession")) {
			// 不处理
		} else {
			Message message = new Message();
			message.what = H_gameRequest;
			Bundle bundle = AccountPlatform.paramString2Bundle(data);
			bundle.putString("requestType", method);
			message.setData(bundle);
			getInstance().sendMessage(message);
		}
	}

	/**
	 * 平台初始化完成后调用，通知原生层并发送 initResult 事件
	 */
	public static void takeInitResult(boolean success) {
		// The platform ID comes from manifest meta-data. If it is missing or empty, only an alert
		// is shown and native code is told nothing. Otherwise both branches send initSuccess;
		// success only decides platformSupportUpdate.
		String platformid = getPlatformID();

		if (platformid != null && !platformid.isEmpty()) {
			userInfo.setPlatformID(platformid);

			if (success) {
				responsePlatformInitOK(platformid, true);
			} else {
				responsePlatformInitOK(platformid, false);
			}

			Bundle data = new Bundle();
			data.putString("initSuccess", String.valueOf(success));
			// Routed back through the handler as an initResult request, for which
			// handleGameRequest currently takes no action.
			onGameEvent("initResult", bundle2ParamString(data));
		} else {
			GameUtils.showAlert("渠道标识为空");
		}
	}

	/**
	 * 平台登录结果
	 * 
	 * @param success
	 * @param userID
	 */

	public static void takeLoginResult(boolean success, String userID) {
		// Only a successful login stores the ID in userInfo; on failure the ID is passed on but
		// responseLoginResult leaves it out.
		if (success) {
			getUserInfo().setUserId(userID);
			responseLoginResult(true, userID);
		} else {
			responseLoginResult(false, userID);
		}
	}

	/**
	 * 通知原生平台
	 * 
	 * @param success
	 * @param userID
	 */

	public static void responseLoginResult(boolean success, String userID) {
		// Success with "u1" encodes to "result:1,userID:u1," and failure to "result:0,". Pair
		// order follows Bundle.keySet.
		Bundle info = new Bundle();
		if (success) {
			info.putString("result", "1");
			info.putString("userID", userID);
		} else {
			info.putString("result", "0");
		}

		// Called directly on the caller's thread, not through nativeRun; LoginCheck reaches here
		// from its worker thread.
		j2cOnEvent("login", bundle2ParamString(info));
	}

	/**
	 * 支付结果的响应回调
	 * 
	 * @param succcess
	 */
	public static void responsePayResult(boolean succcess) {
		Bundle info = new Bundle();
		info.putString("result", succcess ? "1" : "0");
		j2cOnEvent("pay", bundle2ParamString(info));
	}
	
	/**
	 * 注销的响应回调
	 */
	public static void takeLogout()
	{
		// Logout carries no data, so the event string is empty.
		AccountPlatform.j2cOnEvent("logout", "");
	}

	/**
	 * 支付结果的响应回调
	 * 
	 * @param succcess
	 */
	public static void takePayResult(boolean succcess) {
		responsePayResult(succcess);
	}

	/**
	 * 设定各个url
	 * 
	 * @param LoginCheckURL
	 * @param GetOrderURL
	 * @param CallbackURL
	 */
	public static void setURL(String LoginCheckURL, String GetOrderURL,
			String CallbackURL) {
		userInfo.setLoginCheckUrl(LoginCheckURL);
		userInfo.setGetOrderUrl(GetOrderURL);
		userInfo.setCallBackUrl(CallbackURL);

		// Missing URLs only raise a toast; the values are stored as given.
		checkParams();
	}

	/**
	 * 检查参数
	 */
	public static void checkParams() {
		String loginURL = userInfo.getLoginCheckUrl();
		String orderURL = userInfo.getGetOrderUrl();
		String callbackURL = userInfo.getCallBackUrl();

		if (loginURL == null || loginURL.equals("") || orderURL == null
				|| orderURL.equals("") || callbackURL == null
				|| callbackURL.equals("")) {
			GameUtils.showMsg("初始化参数不完整 ...login_check_URL: " + loginURL
					+ ",order_URL: " + orderURL + ",callback_URL: "
					+ callbackURL);
		}
	}

	public native static void j2cOnEvent(String method, String data);

	public native static void j2cSetParam(String key, String value);

	/**
	 * 是否有初始化完成回调，初始化完成请回调 takeInitResult 如果此处是true,上层不处理，那么需要自己把
	 *         takeInitResult 接口补上
	 * @return
	 */
	public static boolean hasInitCallBack() {
		// Defaults to true when there is no meta-data, no initCB key or no package info.
		boolean result = true;
		try {
			Context appContext = GameBase.MAIN_ACTIVITY.getApplicationContext();
			ApplicationInfo appInfo = appContext.getPackageManager()
					.getApplicationInfo(appContext.getPackageName(),
							PackageManager.GET_META_DATA);

			if (appInfo.metaData != null) {
				result = appInfo.metaData.getBoolean("initCB", true);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return result;
	}

	/**
	 * 获取 Application 配置的 platformID
	 * 
	 * @return
	 */
	protected static String getPlatformID() {
		String result = null;
		try {
			Context appContext = GameBase.MAIN_ACTIVITY.getApplicationContext();
			ApplicationInfo appInfo = appContext.getPackageManager()
					.getApplicationInfo(appContext.getPackageName(),
							PackageManager.GET_META_DATA);

			if (appInfo.metaData != null) {
				// Stays null when the key is absent, which takeInitResult treats as a missing
				// channel.
				result = appInfo.metaData.getString("platformID");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}
	
	/**
	 * 获取 Application 配置的 channel
	 * 
	 * @return
	 */
	protected static int getChannelId() {
		int result = 0;
		try {
			Context appContext = GameBase.MAIN_ACTIVITY.getApplicationContext();
			ApplicationInfo appInfo = appContext.getPackageManager()
					.getApplicationInfo(appContext.getPackageName(),
							PackageManager.GET_META_DATA);

			if (appInfo.metaData != null) {
				// Bundle.getInt yields 0 when the key is missing or not an int, the same as the
				// default.
				result = appInfo.metaData.getInt("channel");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	/**
	 * MD5 摘要
	 * 
	 * @param input
	 * @return
	 */
	protected static String md5(String input) {
		// Any failure, including a null input that throws inside the try, returns the empty
		// string.
		String result = "";
		byte[] bytes;
		try {
			bytes = MessageDigest.getInstance("MD5").digest(
					input.getBytes("UTF-8"));
		} catch (Exception e) {
			return result;
		}

		StringBuilder hash = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Pads single-digit bytes, so 0x0A becomes "0a" and the result is always 32 lowercase
			// hex characters.
			if ((b & 0xFF) < 0x10)
				hash.append("0");
			hash.append(Integer.toHexString(b & 0xFF));
		}
		result = hash.toString();
		return result;
	}

	public static native String nativeGetOrderURL();

	public static native String nativeGetCallbackURL();

	public Map<String, String> bundle2Map(Bundle bundle) {
		Map<String, String> data = new HashMap<String, String>();
		for (String key : bundle.keySet()) {
			data.put(key, bundle.getString(key));
		}
		return data;
	}

	/**
	 * Each pair ends with a comma, for example {a=1} becomes "a:1,". Keys or values containing ':'
	 * or ',' are not escaped, so paramString2Bundle cannot restore them. Non-String values come
	 * out as "null".
	 */
	public static String bundle2ParamString(Bundle bundle) {
		StringBuilder builder = new StringBuilder();
		for (String key : bundle.keySet()) {
			builder.append(key).append(":").append(bundle.getString(key))
					.append(",");
		}
		return builder.toString();
	}

	public static Bundle paramString2Bundle(String paramstring) {
		Bundle bundle = new Bundle();
		// split drops trailing empty strings, so the trailing comma from bundle2ParamString adds
		// no entry. A piece with no ':' or with extra ':' splits into other than 2 parts and is
		// skipped; "k:" is also skipped because its empty tail is dropped.
		String[] values = paramstring.split(",");
		if (values != null) {

			for (int i = 0; i < values.length; i++) {

				String s = values[i];
				String[] p = s.split(":");

				if (p.length == 2) {
					bundle.putString(p[0], p[1]);
				}
			}
		}
		return bundle;
	}

	/**
	 * Switches Wi-Fi on first if it is off, then reads the connection's IP and MAC and the
	 * telephony device and subscriber IDs into one Bundle.
	 */
	public static Bundle getDeviceInfo() {
		WifiManager wifiManager = (WifiManager) GameBase.getContext()
				.getSystemService(Context.WIFI_SERVICE);
		TelephonyManager tm = (TelephonyManager) GameBase.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (!wifiManager.isWifiEnabled())
			wifiManager.setWifiEnabled(true);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		Bundle bundle = new Bundle();
		bundle.putString("ip", intToIP(wifiInfo.getIpAddress()));
		bundle.putString("mac", wifiInfo.getMacAddress());
		bundle.putString("imei", tm.getDeviceId());
		bundle.putString("imsi", tm.getSubscriberId());
		return bundle;
	}

	@SuppressLint("DefaultLocale")
	private static String intToIP(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
	
	public static String formatString(String json)
	{
		// Strips the U+FEFF byte-order mark, which would otherwise make JSONObject reject the
		// response.
		if(json != null)
			return json.replaceAll("\ufeff", "");
		else {
			return json;
		}
	}

	public interface IGetOrder {
		void onGetOrder(String order);
	}

	/**
	 * Stores product and server in userInfo, signs the request and posts it as JSON
	 * asynchronously. Only a 200 reply with ecode "0" reaches callback.onGetOrder. Every other
	 * reply reports pay failure through responsePayResult(false), while an exception while
	 * building the request is only logged and reports nothing.
	 */
	public void getOrder(String url, Bundle data, final IGetOrder callback) {
		try {
			String productID = data.getString("Product_Id");
			String roleID = data.getString("Role_Id");
			String serverID = data.getString("Server_Id");

			userInfo.setProductId(productID);
			userInfo.setServerId(serverID);

			// The sign is the MD5 of role ID, product ID, server ID and a fixed suffix
			// concatenated in that order; a null part is formatted as "null".
			String checkcode = md5(String.format("%s%s%s%s", roleID, productID,
					serverID, "pay.vendor.example"));

			JSONObject json = new JSONObject();
			json.put("account_id", roleID);
			json.put("product_id", productID);
			json.put("server_id", serverID);
			json.put("platform_type", "android");
			json.put("platform", getUserInfo().getPlatformID());
			// Optional device and channel fields are only included when present in the Bundle.
			if(data.getString("ip") != null)
				json.put("ipaddress", data.getString("ip"));
			if(data.getString("mac") != null)
				json.put("macaddress", data.getString("mac"));			
			if(data.getString("imei") != null)
				json.put("imei", data.getString("imei"));
			
			if(data.getString("cpid") != null)
				json.put("cpid", data.getString("cpid"));
			
			if(data.getString("channelid") != null)
				json.put("channelid", data.getString("channelid"));
			
			if(data.getString("appversion") != null)
				json.put("appversion", data.getString("appversion"));
			
			if(data.getString("serviceid") != null)
				json.put("serviceid", data.getString("serviceid"));
			
			json.put("sign", checkcode);
			
			Log.d(TAG, String.format("account_id:[%s],product_id:[%s],server_id:[%s],platform:[%s]", 
					roleID,
					productID,
					serverID,
					getUserInfo().getPlatformID()));

			AsyncHttpClient client = new AsyncHttpClient();
			StringEntity entity;
			entity = new StringEntity(json.toString());
			
			Log.d("HTTP",String.format("url:%s  , data:%s", url, entity.toString()));
			
			client.post(GameBase.MAIN_ACTIVITY, url, entity,
					"application/json", new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							if (responseBody != null && statusCode == 200) {
								String res = new String(responseBody);
								String order = "";

								Log.i(AccountPlatform.TAG, String.format(
										"getOrder successed, response = %s", res));
								try {
									JSONObject jobj = new JSONObject(AccountPlatform.formatString(res));
									String ec = jobj.getString("ecode");
									if (ec.equals("0")) {
										order = jobj.getString("order");
										callback.onGetOrder(order);
										// Returning here is what skips the pay-failure report
										// below for a good order.
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.e(AccountPlatform.TAG,
											"getOrder successed, parse failed");
								}
							} else {
								Log.e(AccountPlatform.TAG,
										"getOrder successed, but no response");
							}

							AccountPlatform.responsePayResult(false);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							String res = responseBody != null ? new String(responseBody) : "";
							Log.e(AccountPlatform.TAG, String.format(
									"getOrder failed,statusCode: %d, with response info %s",
									statusCode, res));

							AccountPlatform.responsePayResult(false);
						}
					});
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case H_gameRequest: {
			Bundle data = msg.getData();
			String subType = data.getString("requestType");
			// requestType is removed so the handlers see only the game's own fields.
			data.remove("requestType");
			handleGameRequest(subType, data);
		}
		default:
			break;
		}
	}

	public void handleGameRequest(String subType, Bundle data) {
		if (subType.equals("analytics")) {
			// Role data is taken only when a name is present, it is not the "NewPlayer" plus pid
			// placeholder, and type is not logout.
			if (data.getString("name") != null
					&& !data.getString("name").equals(
							"NewPlayer" + data.getString("pid"))
					&& !data.getString("type").equals("logout")) {
				parseRoleData(data);
			}
		} else if (subType.equals("initResult")) {
		} else if (subType.equals("pay")) {
			parsePayData(data);
		}
	}

	/**
	 * 默认的解析方法，各个游戏根据自己的header 不同进行处理, 用户请自行进行转换
	 * 
	 * @param data
	 */
	public void parseRoleData(Bundle data) {
		// Maps the game's short keys (pid, wid, wname and so on) onto userInfo; absent keys store
		// null.
		String roleId = data.getString("pid");
		String roleName = data.getString("name");
		String roleLevel = data.getString("level");
		String zoneId = data.getString("wid");
		String zoneName = data.getString("wname");
		String vipLevel = data.getString("vip");
		String gameBalance = data.getString("balance");
		String partyName = data.getString("partyName");
		String lvUpTime = data.getString("lv_up_time");
		String createTime = data.getString("createTime");

		Log.d(TAG, String
				.format("submitExtendData .. : roleId[%s],roleName[%s],roleLevel[%s],zoneId[%s],zoneName[%s],vipLevel[%s],balance[%s],partyName[%s]",
						roleId, roleName, roleLevel, zoneId, zoneName,
						vipLevel, gameBalance, partyName));

		Log.d(TAG, "lv_up_time:" + lvUpTime + ",createTime:" + createTime);

		getUserInfo().setRoleId(roleId);
		getUserInfo().setRoleLevel(roleLevel);
		getUserInfo().setRoleName(roleName);
		getUserInfo().setServerId(zoneId);
		getUserInfo().setServerName(zoneName);
		getUserInfo().setVipLevel(vipLevel);
		getUserInfo().setGameBalance(gameBalance);
		getUserInfo().setPartyName(partyName);
		getUserInfo().setCreateTime(createTime);
		getUserInfo().setLvUpTime(lvUpTime);
	}

	public void parsePayData(Bundle data) {
		getUserInfo().setProductId(data.getString("Product_Id"));
		getUserInfo().setProductName(data.getString("Product_Name"));
		// Integer.valueOf throws on a missing or non-numeric price, after product ID and name are
		// set but before count, role and server are.
		getUserInfo().setPrice(Integer.valueOf(data.getString("Product_Price")));
		getUserInfo().setAmount(data.getString("Product_Count"));
		getUserInfo().setRoleId(data.getString("Role_Id"));
		getUserInfo().setServerId(data.getString("Server_Id"));
	}

	/**
	 * Shared by every static and instance method, and filled in steps by setURL, takeInitResult,
	 * takeLoginResult, parseRoleData, parsePayData and getOrder.
	 */
	public static UserInfoBase userInfo = new UserInfoBase();
}
