/*
 * Sends one JSON POST per callApi call on a new thread and delivers the outcome on the main thread
 * through onSuccess or onFail, which subclasses override. Gson serializes the input, and only a
 * 200 reply is parsed into the target class. Any other status, and any exception including a parse
 * failure, reaches onFail with the status code and the body as far as they were read.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs the input as JSON on a background thread and answers on the main thread.
 */
public class ApiRequest<T> {

    private static final String TAG = "ApiRequest";

    protected Context mContext;
    /**
     * Bound to the main looper, so onSuccess and onFail run on the UI thread whatever thread calls
     * callApi.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ApiRequest(Context context) {
        mContext = context;
    }

    public void callApi(final String url, final Object input, final Class<T> cls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // -1 and null stay as they are when the failure comes before a status or body,
                // e.g. when the host cannot be reached.
                int code = -1;
                String result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(new Gson().toJson(input).getBytes(StandardCharsets.UTF_8));
                    }
                    code = conn.getResponseCode();
                    // Statuses below 400 are read from the normal stream and 400 and above from
                    // the error stream. A null error stream is read as an empty string.
                    result = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                    if (code == HttpURLConnection.HTTP_OK) {
                        // A JSON parse error here is caught below and reported through onFail,
                        // with code 200 and the raw body.
                        final T answer = new Gson().fromJson(result, cls);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(answer);
                            }
                        });
                        // Returning here keeps the success path from also posting a failure.
                        return;
                    }
                    // Non-200 replies such as 204 or 500 reach onFail, with the server's status
                    // text as msg.
                    postFail(code, result, conn.getResponseMessage());
                } catch (Exception e) {
                    // msg is the exception text, and code and result keep whatever had been
                    // reached, e.g. -1 and null if the connection failed.
                    postFail(code, result, e.toString());
                }
            }
        }).start();
    }

    private void postFail(final int code, final String resultString, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFail(code, resultString, msg);
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            buf.write(b, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8 whatever charset the server declares.
        return buf.toString("UTF-8");
    }

    protected void onSuccess(T t) {
        // The default only logs. The parsed answer can be null when the reply body is empty,
        // because Gson returns null for empty input.
        Log.d(TAG, "onSuccess " + t);
    }

    protected void onFail(int code, String resultString, String msg) {
        Log.w(TAG, "onFail code=" + code + " msg=" + msg + " result=" + resultString);
    }
}
