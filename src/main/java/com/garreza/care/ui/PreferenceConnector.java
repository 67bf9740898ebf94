/*
 * Every value lives in one private SharedPreferences file named by PREF_NAME. apply() writes to
 * memory at once and to disk in the background, so a readString right after a writeString in the
 * same process already sees the new value.
 */
package com.garreza.care.ui;

import android.content.Context;

/**
 * The app's stored values, such as the signed-in customer's "customerId".
 */
public class PreferenceConnector {

    private static final String PREF_NAME = "care";

    public static void writeString(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String key, String defValue) {
        // The default is returned when the key was never written.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
