package com.qk.plugin.customservice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class CommonUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * JPEG as Base64 text. The more images are sent together, the lower the quality: 80 for one,
     * 40 for two, never below 20.
     */
    public static String bitmap2Base64(Bitmap bitmap, int count) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(20, 80 / count), out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
