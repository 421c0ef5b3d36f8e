package com.obnorex.merge.util;

import android.util.Log;

/**
 * The SDK's log lines, all under one tag.
 */
public final class LogInfo {
    private static final String TAG = "ObnorexMerge";

    private LogInfo() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
