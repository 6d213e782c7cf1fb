/*
 * Stand-in for the channel SDK's plugin wrapper: it keeps the name of each lifecycle call it gets.
 */
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SPluginWrapper {
	public static final List<String> calls = new ArrayList<String>();

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult");
	}

	public static void onBackPressed() {
		calls.add("onBackPressed");
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		calls.add("onConfigurationChanged");
	}

	public static void onDestroy() {
		calls.add("onDestroy");
	}

	public static void onNewIntent(Intent intent) {
		calls.add("onNewIntent");
	}

	public static void onPause() {
		calls.add("onPause");
	}

	public static void onRestart() {
		calls.add("onRestart");
	}

	public static void onResume() {
		calls.add("onResume");
	}

	public static void onSaveInstanceState(Bundle outState) {
		calls.add("onSaveInstanceState");
	}

	public static void onStart() {
		calls.add("onStart");
	}

	public static void onStop() {
		calls.add("onStop");
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		calls.add("onWindowFocusChanged");
	}
}
