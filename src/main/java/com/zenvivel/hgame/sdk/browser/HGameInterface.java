package com.zenvivel.hgame.sdk.browser;

import android.app.Activity;

import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;

/**
 * What the web view and its plugins need from the hosting activity.
 */
public interface HGameInterface {

    Activity getActivity();

    void onExecuteExtPlugin(String action, String rawArgs, HGamePluginCallbackContext callbackContext);
}
