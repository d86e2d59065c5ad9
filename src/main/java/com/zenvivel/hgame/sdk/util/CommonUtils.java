/*
 * Gathers device facts for reports: the CPU ABI, network type, app version, maker and model, and
 * this app's traffic since boot. It also keeps three values in the private hgame_sdk preferences:
 * the last download status, that download's local file path, and the time of the last
 * installed-apps report. Each setter uses apply, so later reads see the value at once while the
 * disk write runs in the background. The getters fall back to an empty string or zero when nothing
 * was stored.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;

public class CommonUtils {

    private static final String PREFS_NAME = "hgame_sdk";
    private static final String KEY_LAST_UPDATE_STATUS = "last_update_status";
    private static final String KEY_LAST_UPDATE_LOCAL_FILE_PATH = "last_update_local_file_path";
    private static final String KEY_LAST_REPORT_INSTALLED_APPS = "last_report_installed_apps";

    public static String getArchTypeOfPhone(Context context) {
        // The first entry of SUPPORTED_ABIS is the device's preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, is reported as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, Ethernet for example, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty version string instead of letting the exception reach the caller.
            return "";
        }
    }

    public static String getDeviceBaseInfo(Context context) {
        // The parts are joined with "|", e.g. maker M, model X and release 13 give "M|X|Android
        // 13".
        return Build.MANUFACTURER + "|" + Build.MODEL + "|Android " + Build.VERSION.RELEASE;
    }

    /**
     * Bytes received and sent by this app since boot.
     */
    public static long getTotalBytes(Context context) {
        int uid = context.getApplicationInfo().uid;
        // On devices without per-UID statistics, each call returns TrafficStats.UNSUPPORTED (-1),
        // so the sum can be -2.
        return TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
    }

    public static String getLastUpdateStatus(Context context) {
        return prefs(context).getString(KEY_LAST_UPDATE_STATUS, "");
    }

    public static void setLastUpdateStatus(Context context, String status) {
        prefs(context).edit().putString(KEY_LAST_UPDATE_STATUS, status).apply();
    }

    public static String getLastUpdateLocalFilePath(Context context) {
        return prefs(context).getString(KEY_LAST_UPDATE_LOCAL_FILE_PATH, "");
    }

    public static void setLastUpdateLocalFilePath(Context context, String path) {
        prefs(context).edit().putString(KEY_LAST_UPDATE_LOCAL_FILE_PATH, path).apply();
    }

    public static long getLastReportInstalledApps(Context context) {
        // 0 means no report time has been stored yet.
        return prefs(context).getLong(KEY_LAST_REPORT_INSTALLED_APPS, 0);
    }

    public static void setLastReportInstalledApps(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_REPORT_INSTALLED_APPS, time).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the preferences file to this app. The platform caches the returned
        // instance, so each helper here reads and writes the same object.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
