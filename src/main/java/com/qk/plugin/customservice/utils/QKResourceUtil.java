/*
 * Each lookup passes the name, a resource type and the context's own package name to
 * getIdentifier, so the result depends on the package of the context given.
 */
package com.qk.plugin.customservice.utils;

import android.content.Context;

/**
 * Finds this app's resources by name, so the plugin needs no R class.
 */
public class QKResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static int getRawId(Context context, String name) {
        return getId(context, name, "raw");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists; passing 0 on to
     * getString or an inflater throws Resources.NotFoundException.
     */
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
