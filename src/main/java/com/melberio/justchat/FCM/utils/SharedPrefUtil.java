/*
 * Writes strings into the same preferences file the activities read, Constant.SPNAME. apply saves
 * in the background, unlike the commit used in the activities.
 */
package com.melberio.justchat.FCM.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melberio.justchat.Helper.Constant;

public class SharedPrefUtil {

    private final SharedPreferences mSharedPreferences;

    public SharedPrefUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(Constant.SPNAME, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }
}
