package com.zenvivel.hgame.sdk.plugin.core;

import android.webkit.JavascriptInterface;

/**
 * The page's AppExt object: AppExt.exec(service, action, rawArgs) runs a plugin action on the UI
 * thread, AppExt.syncExec(service, action, rawArgs) returns its result.
 */
public class HGameBridge {

    private final HGamePluginManager mPluginManager;
    private final NativeToJsMessageQueue mMessageQueue;
    private int mCallbackId;

    public HGameBridge(HGamePluginManager pluginManager, NativeToJsMessageQueue messageQueue) {
        mPluginManager = pluginManager;
        mMessageQueue = messageQueue;
    }

    public NativeToJsMessageQueue getMessageQueue() {
        return mMessageQueue;
    }

    @JavascriptInterface
    public void exec(String service, String action, String rawArgs) {
        mPluginManager.exec(service, action, service + (mCallbackId++), rawArgs);
    }

    @JavascriptInterface
    public String syncExec(String service, String action, String rawArgs) {
        return mPluginManager.syncExec(service, action, service + (mCallbackId++), rawArgs);
    }
}
