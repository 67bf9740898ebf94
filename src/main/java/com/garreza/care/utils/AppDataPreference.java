package com.garreza.care.utils;

import android.content.Context;

/**
 * The screens' data preferences; BaseActivity makes one for each screen and nothing reads it yet.
 */
public class AppDataPreference {

    private final Context context;

    /**
     * A reference to the given context is kept for as long as this object lives.
     */
    public AppDataPreference(Context context) {
        this.context = context;
    }
}
