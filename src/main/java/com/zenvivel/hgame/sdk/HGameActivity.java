/*
 * Base activity that creates the system web view, makes it the content view, registers five plugin
 * entries, and forwards resume, pause, destroy, activity results and new intents to it. mWebView
 * is ready for subclasses once super.onCreate returns. Subclasses implement the remaining
 * HGameInterface methods, such as onExecuteExtPlugin.
 */
package com.zenvivel.hgame.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;
import com.zenvivel.hgame.sdk.browser.system.HGameSystemWebView;
import com.zenvivel.hgame.sdk.plugin.HGamePluginConfig;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginEntry;

import java.util.Arrays;

/**
 * Base of the game launcher: shows the game web view with its plugins and JS bridge and forwards
 * the activity lifecycle to it. Subclasses answer the plugins' onExecuteExtPlugin.
 */
public abstract class HGameActivity extends Activity implements HGameInterface {

    /**
     * Null until onCreate has built it, so subclasses may use it only after super.onCreate.
     */
    protected HGameWebView mWebView;

    /**
     * The web engine in use: always the system WebView here.
     */
    public static int getCurrentOpenCoreType() {
        // Returns the enum constant's ordinal, so reordering HGameCoreType changes the number.
        return HGameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW.ordinal();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First: the plugins read the micro-client settings while they initialize.
        HGameSDKAndroid.init(this);
        mWebView = new HGameSystemWebView(this);
        mWebView.initWebView();
        setContentView(mWebView.getMainContentView());
        // Each entry pairs a plugin's service name with its class name; plugins come after the
        // content view is set.
        mWebView.initPlugins(this, Arrays.asList(
                new HGamePluginEntry(HGamePluginConfig.PLUGIN_INFO_SERVICE_NAME, HGamePluginConfig.PLUGIN_INFO_CLASS_NAME),
                new HGamePluginEntry(HGamePluginConfig.PLUGIN_MC_SERVICE_NAME, HGamePluginConfig.PLUGIN_MC_CLASS_NAME),
                new HGamePluginEntry(HGamePluginConfig.PLUGIN_SHARE_SERVICE_NAME, HGamePluginConfig.PLUGIN_SHARE_CLASS_NAME),
                new HGamePluginEntry(HGamePluginConfig.PLUGIN_SSO_LOGIN_SERVICE_NAME, HGamePluginConfig.PLUGIN_SSO_LOGIN_CLASS_NAME),
                new HGamePluginEntry(HGamePluginConfig.PLUGIN_PAY_SERVICE_NAME, HGamePluginConfig.PLUGIN_PAY_CLASS_NAME)));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the platform's onDestroy; a subclass's own teardown
        // after super runs later still.
        mWebView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWebView.onNewIntent(intent);
    }
}
