package com.obnorex.merge.util;

import android.app.Activity;
import android.content.Context;

/**
 * What the SDK knows of its host app: the Activity that SdkManager.init hands in, and the
 * advertising id, kept in the app's SharedPreferences.
 */
public final class SdkInfo {
    private static final String PREFS = "obnorex_merge_sdk";
    private static Activity sActivity;

    private SdkInfo() {
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static void setAAID(Context context, String aaid) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("AAID", aaid).apply();
    }
}
