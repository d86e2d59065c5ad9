/*
 * Wraps one private SharedPreferences file held in a static field, and init must run before put or
 * get. put picks the setter by the value's runtime type and get picks the getter by the default's
 * type. A key must therefore be read with a default of the same type it was written with.
 */
package com.qk.plugin.customservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin's SharedPreferences file. Values are stored and read by the type of the value or
 * default given (String, Integer, Boolean, Long, Float).
 */
public class SharePreferenceUtil {
    /**
     * Replaced on each init; it is built from the application context, so no activity is kept.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("qk_custom_service", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything else, null included, is stored as String.valueOf text, so null becomes
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and disk later, so an immediate get already returns the new
        // value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        // Example: after put("x_pos", 120), get("x_pos", 0) returns Integer 120, while
        // get("x_pos", "") throws ClassCastException because the stored value is an int.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Reached for a String or null default; a default of any other type fails the cast.
        return sp.getString(key, (String) defaultValue);
    }
}
