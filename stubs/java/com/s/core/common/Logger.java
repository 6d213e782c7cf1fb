/*
 * Replacement for the SDK core's logger: debug lines go to the Android log.
 */
package com.s.core.common;

import android.util.Log;

public class Logger {
    public static final String TAG = "SCore";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
