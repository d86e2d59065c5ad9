package com.qk.plugin.customservice.utils;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

public class GBUtils {
    /**
     * Hands {"action":..,"params":..} to the chat page's function onNativeCall(json), on the UI
     * thread.
     */
    public static void callJsFunc(JSONObject json, WebView webView, Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("onNativeCall(" + json + ")", null);
            }
        });
    }
}
