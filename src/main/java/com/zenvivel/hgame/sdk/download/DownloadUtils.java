package com.zenvivel.hgame.sdk.download;

import android.content.Context;

import java.io.File;

public class DownloadUtils {

    /**
     * The app-private folder micro-client downloads go to.
     */
    public static String getLocalPathRoot(Context context) {
        return new File(context.getFilesDir(), "download").getAbsolutePath();
    }
}
