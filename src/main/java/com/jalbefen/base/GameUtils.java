/*
 * Static helpers shared by the platform and game code: debug-gated alerts and toasts, UI-thread
 * posting, and flags that the SDK and game set when they finish initializing. Alerts appear only
 * in debug mode. Toasts appear in debug mode or when forced, and messages are always logged. All
 * display paths depend on GameBase.MAIN_ACTIVITY already being set.
 */
package com.jalbefen.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.util.Log;
import android.widget.Toast;

public class GameUtils {
    private static AssetManager assetManager;
    /**
     * Starts true, so alerts and toasts show until setDebugModel(false) is called.
     */
    private static boolean isDebug = true;
    private static boolean sdkInited = false;
    private static boolean gameInited= false;
    private static boolean sdkInitSuccess = false;
    
    public static void GameInited()
    {
    	gameInited = true;
    }
    
    public static Activity MainGame(){
    	return GameBase.MAIN_ACTIVITY;
    }
    
    /**
     * sdkInited records that initialization finished at all, separately from whether it succeeded.
     */
    public static void SDKInited(boolean success)
    {
    	sdkInited = true;
    	sdkInitSuccess = success;
    }
    
    public static boolean isSDKInitSuccess(){ return sdkInitSuccess;}

    public static AssetManager getAssets() {
        return assetManager;
    }
    
    public static boolean isGameInited(){return gameInited;}
    
    public static boolean isSDKInited(){return sdkInited;}
    
    public static boolean getDebugModel(){return isDebug;}
    
    /**
     * Whole seconds since the Unix epoch, as a decimal string.
     */
    public static String getTimeStamp(){
    	long time =System.currentTimeMillis()/1000;
    	return String.valueOf(time);
    }
    
    public static void runOnUiThread(Runnable action){
    	GameBase.MAIN_ACTIVITY.runOnUiThread(action);
    }
    
    public static void setAssets(AssetManager assets) {
        assetManager = assets;
    }
    
    public static void setDebugModel(boolean debug){isDebug = debug;}

    public static void showAlert(String msg) {
        showAlert(msg, "警告");
    }

    public static void showAlert(String msg, String title) {
        showAlert(msg, title, false);
    }

    /**
     * The default OK action finishes the main activity, so these overloads end the game when the
     * alert is confirmed.
     */
    public static void showAlert(String msg, String title, boolean cancelable) {
        showAlert(msg, title, cancelable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                GameBase.MAIN_ACTIVITY.finish();
            }
        });
    }
    public static void showAlert(String msg,DialogInterface.OnClickListener listener) {
        showAlert(msg, "警告",false,listener);
    }
    
    public static void showAlert(String msg,String title,DialogInterface.OnClickListener listener) {
        showAlert(msg, title,false,listener);
    }

    private static void showAlert(String msg, String title, boolean cancelable, DialogInterface.OnClickListener listener) {
        // Outside debug mode nothing is shown and nothing is logged.
        if (isDebug) {
            AlertDialog alertDialog = new AlertDialog.Builder(GameBase.MAIN_ACTIVITY).create();
            alertDialog.setTitle(title);
            alertDialog.setMessage(msg);
            alertDialog.setCancelable(cancelable);
            alertDialog.setButton("确定", listener);
            alertDialog.show();

            Log.d("GAMEUTILES",msg);
        }
    }

    public static void showMsg(final String msg) {
        showMsg(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showMsg(final String msg, boolean force) {
        showMsg(msg, Toast.LENGTH_SHORT, force);
    }

    public static void showMsg(final String msg, final int duration, boolean force) {
        if (isDebug || force) {
            // Posted to the UI thread so worker threads, such as the one in LoginCheck, can call
            // it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GameBase.MAIN_ACTIVITY, msg, duration).show();
                }
            });
        }
        
        // Logged on every call, even when the toast is suppressed.
        Log.d("GAMEUTILES",msg);
    }
}
