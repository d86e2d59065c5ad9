/*
 * Runs the game launcher on top of HGameActivity and delegates the third-party SDK work to a
 * ThirdPTBaseHandler. The handler is created in onCreate with this activity as both the context
 * and the result callback. Control goes init, then onInitSuccess, then login, then onLoginSuccess,
 * which loads the game URL built from hgame_game_url and the login data and posts two report
 * messages to the web view. Other SDK outcomes are only logged. Each lifecycle and result method
 * calls super first and then passes the same arguments to the handler, so the handler sees each
 * event after the base web view has.
 */
package com.zenvivel.hgame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenvivel.hgame.sdk.HGameActivity;
import com.zenvivel.hgame.sdk.plugin.HGameMCPlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.thirdsdk.HGameResultCallback;
import com.zenvivel.hgame.thirdsdk.HGameThirdSDKImpl;

/**
 * The launcher: the game page in the web view, the third SDK through ThirdPTBaseHandler. SDK init
 * success starts the login, login success loads the game page with the login query.
 */
public class MainActivity extends HGameActivity implements HGameResultCallback {

    private static final String TAG = "MainActivity";

    /**
     * Set in onCreate, before any later callback that uses it.
     */
    ThirdPTBaseHandler mPTHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super creates mWebView and its plugins first; onLoginSuccess relies on that web view.
        super.onCreate(savedInstanceState);
        mPTHandler = new ThirdPTBaseHandler(this, this, getString(R.string.hgame_third_sdk_config));
        mPTHandler.onCreate(this, savedInstanceState);
        // The outcome comes back through onInitSuccess or onInitFail on this callback.
        mPTHandler.init();
    }

    @Override
    public void onExecuteExtPlugin(String action, String rawArgs, HGamePluginCallbackContext callbackContext) {
        // Plugin calls the base web view does not answer go to the handler with their callback
        // context unchanged.
        mPTHandler.onExecuteExtPlugin(action, rawArgs, callbackContext);
    }

    @Override
    public void onInitSuccess() {
        // Login starts only after a successful init; onInitFail only logs, so nothing is retried.
        mPTHandler.login();
    }

    @Override
    public void onInitFail() {
        Log.e(TAG, "onInitFail");
    }

    @Override
    public void onLoginSuccess(HGameThirdSDKImpl.PTLoginData data) {
        // The game page loads only after a successful login; cancel or failure leaves the web view
        // without it.
        mWebView.loadUrl(mPTHandler.createIndexUrl(getString(R.string.hgame_game_url), data));
        // Both report messages go to the web view with a null payload, right after the load
        // starts.
        mWebView.postMessage(HGameMCPlugin.POST_REPORT_DEVICE_INFO, null);
        mWebView.postMessage(HGameMCPlugin.POST_REPORT_INSTALLED_APPS, null);
    }

    @Override
    public void onLoginCancel() {
        Log.i(TAG, "onLoginCancel");
    }

    @Override
    public void onLoginFail() {
        Log.e(TAG, "onLoginFail");
    }

    @Override
    public void onRelogin() {
        Log.i(TAG, "onRelogin");
    }

    @Override
    public void onPaySuccess() {
        Log.i(TAG, "onPaySuccess");
    }

    @Override
    public void onPayCancel() {
        Log.i(TAG, "onPayCancel");
    }

    @Override
    public void onPayFail() {
        Log.e(TAG, "onPayFail");
    }

    @Override
    public void onExit() {
        Log.i(TAG, "onExit");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity here; exitApplication
        // handles it.
        mPTHandler.exitApplication();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPTHandler.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPTHandler.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPTHandler.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPTHandler.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPTHandler.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPTHandler.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPTHandler.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPTHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPTHandler.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPTHandler.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPTHandler.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPTHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
