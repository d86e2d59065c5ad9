package com.zenvivel.hgame.sdk.plugin.core;

import android.content.Intent;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

import org.json.JSONException;

/**
 * Base of the plugins the page reaches through AppExt. The manager creates each one by class
 * name, sets the web view and activity, then calls pluginInitialize.
 */
public class HGamePlugin {

    protected HGameWebView mWebView;
    protected HGameInterface mActivityInterface;

    public final void privateInitialize(HGameWebView webView, HGameInterface activityInterface) {
        mWebView = webView;
        mActivityInterface = activityInterface;
    }

    public void pluginInitialize() {
    }

    /**
     * Runs on the UI thread. Returns false for an action the plugin does not know.
     */
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        return false;
    }

    /**
     * Runs on the page's JS thread; the result goes back to the page as a string.
     */
    public Object syncExecute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        return null;
    }

    public Object onPostResult(String callbackName, HGamePluginResult result) {
        return null;
    }

    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onResume(boolean multitasking) {
    }

    public void onPause(boolean multitasking) {
    }

    public void onDestroy() {
    }
}
