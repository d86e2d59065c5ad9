/*
 * A started service that fetches one file per start request, each on its own thread.
 * onStartCommand reads the URL, folder and file name from the intent extras, and download streams
 * the HTTP body to that file. The outcome is stored in shared preferences through CommonUtils: on
 * success the absolute path and the success status, on failure an empty path and the fail status.
 * Each thread stops the service only for its own startId.
 */
package com.zenvivel.hgame.sdk.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zenvivel.hgame.sdk.plugin.HGameMCPlugin;
import com.zenvivel.hgame.sdk.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads intent_url into intent_path/intent_name on a background thread and records the
 * outcome (status and local file) through CommonUtils.
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("intent_url");
        final File file = new File(intent.getStringExtra("intent_path"), intent.getStringExtra("intent_name"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(url, file);
                // On failure the stored path is set to an empty string, so no earlier path is left
                // next to the fail status.
                CommonUtils.setLastUpdateLocalFilePath(DownloadService.this, ok ? file.getAbsolutePath() : "");
                CommonUtils.setLastUpdateStatus(DownloadService.this,
                        ok ? HGameMCPlugin.MC_DOWNLOAD_STATUS_SUCCESS : HGameMCPlugin.MC_DOWNLOAD_STATUS_FAIL);
                // stopSelf(startId) stops the service only if no newer start request has arrived,
                // so downloads still running on other threads are not cut off.
                stopSelf(startId);
            }
        }).start();
        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // redo the download.
        return START_NOT_STICKY;
    }

    private boolean download(String url, File file) {
        try {
            // Creates the intent_path folder if it is missing. The mkdirs result is not checked,
            // so a failure here surfaces as an IOException when the file is opened.
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Only 200 counts as success, and any other status returns false before the file is
            // created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "download " + url + " answered " + conn.getResponseCode());
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) != -1; ) {
                    out.write(b, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "download " + url + " failed", e);
            // Deletes any partly written file, so a failed download leaves no file behind.
            file.delete();
            return false;
        }
    }
}
