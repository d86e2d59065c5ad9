/*
 * Ties one page call's callback id to the web view, and sends results through the web view's
 * sendPluginResult together with the callback name set on it.
 */
package com.zenvivel.hgame.sdk.plugin.core;

import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

/**
 * One page call: results go to the JS function named by setCallbackName.
 */
public class HGamePluginCallbackContext {

    private final String mCallbackId;
    private final HGameWebView mWebView;
    private String mCallbackName;

    public HGamePluginCallbackContext(String callbackId, HGameWebView webView) {
        mCallbackId = callbackId;
        mWebView = webView;
    }

    public void setCallbackName(String callbackName) {
        mCallbackName = callbackName;
    }

    public void sendPluginResult(HGamePluginResult result) {
        // If setCallbackName was never called, a null name is passed along with the id.
        mWebView.sendPluginResult(result, mCallbackName, mCallbackId);
    }
}
