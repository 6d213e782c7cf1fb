/*
 * Stand-in for the channel SDK's listener: the codes and data that the SDK answers with.
 */
package com.sy.framework;

import java.util.Map;

public interface SYSDKListener {
	void onCallBack(int result, Map<String, String> data);
}
