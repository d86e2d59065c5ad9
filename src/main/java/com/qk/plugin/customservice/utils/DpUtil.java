/*
 * Reads the screen size and the status bar height from the context's resources and display
 * metrics.
 */
package com.qk.plugin.customservice.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DpUtil {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * In dp: callers multiply it by the density.
     */
    public static int getStatusBarHeight(Context context) {
        // The status bar dimension is looked up by name in the android package; an id of 0 means
        // the platform has none, and the result is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Pixels divided by density, truncated toward zero: 63 px at density 2.625 gives 24.
        return id == 0 ? 0 : (int) (context.getResources().getDimensionPixelSize(id) / getDisplayMetrics(context).density);
    }

    /**
     * Width and height are in pixels, not dp.
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }
}
