/*
 * Main Cocos2d-x activity for the game, loading the native libraries when the class initializes.
 * onCreate publishes itself in MAIN_ACTIVITY and creates the AccountPlatform through the
 * overridable factory if none exists. It then runs the parent setup, builds the UI handler and
 * calls the initApp hook. The static helpers post work to mUIHandler, so they can be called from
 * any thread, but only after onCreate. A bright-screen wake lock is held while the activity is
 * resumed and released on pause.
 */
package com.jalbefen.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GameBase extends Cocos2dxActivity {
	private static Handler mUIHandler = null;
	public static String TAG = "GameBase";

	protected AccountPlatform createAccountPlatform()
	{
		return new AccountPlatform();
	}
	/**
	 * Returns "" when the package or key is missing; any stored type is converted with toString.
	 */
	public static String getMetaDataValue(Context context, String name) {
		Object value = null;
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		String result = "";
		try {
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			return result;
		}
		result = value != null ? value.toString() : "";
		return result;
	}

	private PowerManager.WakeLock mWakeLock;

	static {
		System.loadLibrary("iconv");
		System.loadLibrary("client");
	}

	public static Cocos2dxActivity MAIN_ACTIVITY;

	/**
	 * The dialog is built on the UI thread. Confirming runs before.beforeExit and then Exit; the
	 * negative button only closes the dialog.
	 */
	public static void QuitGame(final IQuitGame before) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(MAIN_ACTIVITY)
						.setTitle(R.string.alert)
						.setMessage(R.string.msg_quit_game)
						.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										before.beforeExit();
										Exit();
									}
								}).setNegativeButton(R.string.quit_no, null)
						.show();
			}
		});
	}

	public static void Exit() {
		// The 100 ms delay lets the dialog click finish before the process is terminated and the
		// activity finished.
		mUIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Cocos2dxHelper.terminateProcess();
				MAIN_ACTIVITY.finish();
			}
		}, 100);
	}

	private void lockWake() {
		// The null check makes repeated calls from onCreate and onResume acquire only one lock,
		// which unlockWake releases and clears.
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					"XYTEST");
			mWakeLock.acquire();
		}
	}

	private void unlockWake() {
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}

	public static void LoginNetworkError() {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(
						MAIN_ACTIVITY.getApplicationContext(),
						MAIN_ACTIVITY.getApplicationContext().getResources()
								.getString(R.string.login_network_error),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void OpenShop() {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(MAIN_ACTIVITY
						.getApplicationContext(), MAIN_ACTIVITY
						.getApplicationContext().getResources()
						.getString(R.string.open_shop), Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	public static Handler getHandler() {
		return mUIHandler;
	}

	public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
		return new XYJGLSurfaceView(this);
	}

	/**
	 * Returns "" when there is no package info, no meta-data or the key is not a String.
	 */
	public static String GetMetaString(String key) {
		String result = "";
		try {
			Context appContext = MAIN_ACTIVITY.getApplicationContext();
			ApplicationInfo appInfo = appContext.getPackageManager()
					.getApplicationInfo(appContext.getPackageName(),
							PackageManager.GET_META_DATA);

			if (appInfo.metaData != null) {
				if (appInfo.metaData.getString(key) != null) {
					result = appInfo.metaData.getString(key);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MAIN_ACTIVITY = this;

		// Subclasses supply their own platform through createAccountPlatform. The returned object
		// is not kept because the constructor already registers itself in sInstance.
		AccountPlatform platform = AccountPlatform.getInstance();
		if(platform == null)
		{
			createAccountPlatform();
		}
		
		super.onCreate(savedInstanceState);

		lockWake();

		// mUIHandler is assigned only here, so QuitGame, Exit and the toast helpers throw if
		// called before onCreate reaches this line.
		mUIHandler = new Handler();

		initApp();
	}

	public void initApp() {
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		lockWake();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unlockWake();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public interface IQuitGame {
		void beforeExit();
	}
}
