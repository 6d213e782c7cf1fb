/*
 * Stand-in for the channel SDK's platform, which is not to be had here: it keeps what the game
 * hands it for tests to read and answers through the listener. Login answers 3 with the user id
 * that its caller set, 4 when none is set; pay answers 8 (unpaid) unless a test's own call set
 * paid; exit answers 10.
 */
package com.sy.framework.platform;

import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;

public class SYSDKPlatform {
	private static final SYSDKPlatform sInstance = new SYSDKPlatform();

	private SYSDKListener listener;
	public String userId;
	public boolean paid;
	public boolean platformEntered;
	public Map<String, String> payParams;
	public Map<String, String> roleInfo;
	public Integer roleLevel;

	public static SYSDKPlatform getInstance() {
		return sInstance;
	}

	public void setListener(SYSDKListener listener) {
		this.listener = listener;
	}

	public void answer(int result) {
		Map<String, String> data = new HashMap<String, String>();
		if (result == 3) {
			data.put("userId", userId);
		}
		listener.onCallBack(result, data);
	}

	public void doLogin() {
		answer(userId != null ? 3 : 4);
	}

	public void doEnterPlatform() {
		platformEntered = true;
	}

	public void doPay(Map<String, String> params) {
		payParams = params;
		answer(paid ? 7 : 8);
	}

	public void doExit() {
		answer(10);
	}

	public void setRoleInfo(Map<String, String> params) {
		roleInfo = params;
	}

	public void onRoleLevelUpgrade(int level) {
		roleLevel = level;
	}
}
