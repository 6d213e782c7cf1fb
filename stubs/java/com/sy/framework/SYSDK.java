/*
 * Stand-in for the channel SDK, which is not to be had here: it keeps what it is handed for tests
 * to read and answers init with code 1 through the platform's listener.
 */
package com.sy.framework;

import android.app.Activity;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.Map;

public class SYSDK {
	private static final SYSDK sInstance = new SYSDK();

	public boolean debug;
	public Map<String, String> initParams;
	public boolean released;

	public static SYSDK getInstance() {
		return sInstance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void init(Activity activity, Map<String, String> params) {
		initParams = params;
		SYSDKPlatform.getInstance().answer(1);
	}

	public void release() {
		released = true;
	}
}
