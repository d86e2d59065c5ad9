package com.zenvivel.hgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.pay.PayArguments;
import com.zenvivel.hgame.thirdsdk.HGameResultCallback;
import com.zenvivel.hgame.thirdsdk.HGameThirdSDK;
import com.zenvivel.hgame.thirdsdk.HGameThirdSDKImpl;

import java.util.ArrayList;

/**
 * Connects plugin actions from the web page to HGameThirdSDK and passes SDK results on to the
 * activity callback. It registers itself as the SDK's result callback, so every SDK event passes
 * through here first.
 */
public class ThirdPTBaseHandler implements HGameResultCallback {

    private Activity mContext;
    private HGameThirdSDK mThirdSDK;
    private HGameResultCallback mActivityResultCallback;
    private HGamePluginCallbackContext mCallbackContext;
    /**
     * Set by onRelogin and cleared by the next login success. While it is set, a cancelled or
     * failed login starts another login, so the loop ends only on success.
     */
    private boolean isRelogin = false;
    private ArrayList<PTAction> actionLocalList = new ArrayList<PTAction>();

    public abstract class PTAction {
        String actionName;

        PTAction(String name) {
            actionName = name;
        }

        public abstract void handleAction(String rawArgs, HGamePluginCallbackContext callbackContext);
    }

    /**
     * Matches names exactly and case-sensitively. Every registered action with that name runs, in
     * registration order. An unknown name does nothing and sends no result. The action must not be
     * null. rawArgs becomes the first argument of handleAction.
     */
    void onExecuteExtPlugin(String action, String rawArgs, HGamePluginCallbackContext callbackContext) {
        for (PTAction pt : actionLocalList) {
            if (action.equals(pt.actionName)) {
                pt.handleAction(rawArgs, callbackContext);
            }
        }
    }

    private void registerAction(PTAction action) {
        actionLocalList.add(action);
    }

    ThirdPTBaseHandler(Activity context, HGameResultCallback callback) {
        mContext = context;
        mActivityResultCallback = callback;
        mThirdSDK = new HGameThirdSDKImpl(context, this, null);
    }

    ThirdPTBaseHandler(Activity context, HGameResultCallback callback, String channel) {
        mContext = context;
        mActivityResultCallback = callback;
        mThirdSDK = new HGameThirdSDKImpl(context, this, channel);
    }

    @Override
    public void onInitSuccess() {
        if (mActivityResultCallback != null) {
            mActivityResultCallback.onInitSuccess();
        }
    }

    @Override
    public void onInitFail() {
        if (mActivityResultCallback != null) {
            mActivityResultCallback.onInitFail();
        }
    }

    @Override
    public void onLoginSuccess(HGameThirdSDKImpl.PTLoginData data) {
        if (mActivityResultCallback != null) {
            mActivityResultCallback.onLoginSuccess(data);
        }
        if (isRelogin) {
            isRelogin = false;
        }
    }

    @Override
    public void onLoginCancel() {
        if (mActivityResultCallback != null) {
            mActivityResultCallback.onLoginCancel();
        }
        if (isRelogin) {
            login();
        }
    }

    @Override
    public void onLoginFail() {
        if (mActivityResultCallback != null) {
            mActivityResultCallback.onLoginFail();
        }
        if (isRelogin) {
            login();
        }
    }

    @Override
    public void onRelogin() {
        if (mActivityResultCallback != null) {
            mActivityResultCallback.onRelogin();
        }
        // Set before login() so that the outcome of this login is treated as part of the relogin.
        isRelogin = true;
        login();
    }

    @Override
    public void onPaySuccess() {
        if (mActivityResultCallback != null) {
            mActivityResultCallback.onPaySuccess();
        }
        HGamePluginResult result = new HGamePluginResult(HGamePluginResult.Status.SUCCESS, "success", "支付成功,请耐心等待游戏发货", "");
        // Reports to the context saved by the most recent pay() call.
        mCallbackContext.sendPluginResult(result);
    }

    @Override
    public void onPayCancel() {
        if (mActivityResultCallback != null) {
            mActivityResultCallback.onPayCancel();
        }
        HGamePluginResult result = new HGamePluginResult(HGamePluginResult.Status.CANCEL, "cancel", "支付取消", "");
        mCallbackContext.sendPluginResult(result);
    }

    @Override
    public void onPayFail() {
        if (mActivityResultCallback != null) {
            mActivityResultCallback.onPayFail();
        }
        HGamePluginResult result = new HGamePluginResult(HGamePluginResult.Status.ERROR, "fail:", "支付失败", "");
        mCallbackContext.sendPluginResult(result);
    }

    @Override
    public void onExit() {
        if (mActivityResultCallback != null) {
            mActivityResultCallback.onExit();
        }
        // The activity is finished first. System.exit(1) is reached only if killProcess has not
        // already ended the process.
        mContext.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    void init() {
        // Actions are registered before mThirdSDK.init(). A second init() registers each action
        // again, and each dispatch would then run twice.
        registerAction(new PTAction("showPayView") {
            public void handleAction(String rawArgs, HGamePluginCallbackContext callbackContext) {
                // The callback name is set before parsing, so pay results go to this JS function.
                callbackContext.setCallbackName("hdJsConn.payCallback");
                Gson gson = new Gson();
                // The raw argument string is parsed as JSON into PayArguments. Only payData is
                // used.
                PayArguments payArguments = gson.fromJson(rawArgs, PayArguments.class);
                pay(payArguments.payData, callbackContext);
            }
        });
        registerAction(new PTAction("roleInfo") {
            public void handleAction(String rawArgs, HGamePluginCallbackContext callbackContext) {
                Log.e("JavascriptInterface", "rawArgs==" + rawArgs);
                reportRoleInfo(rawArgs);
            }
        });
        registerAction(new PTAction("adajustInfo") {
            public void handleAction(String rawArgs, HGamePluginCallbackContext callbackContext) {
                Log.e("JavascriptInterface", "rawArgs==" + rawArgs);
                adjustReport(rawArgs);
            }
        });
        registerAction(new PTAction("switchAccount") {
            public void handleAction(String rawArgs, HGamePluginCallbackContext callbackContext) {
                switchAccount();
            }
        });
        registerAction(new PTAction("showShareView") {
            public void handleAction(String rawArgs, HGamePluginCallbackContext callbackContext) {
                Log.e("JavascriptInterface", "share==" + rawArgs);
                share();
            }
        });
        mThirdSDK.init();
    }


    void login() {
        // Posted to the UI thread. When called from another thread, login() returns before the SDK
        // call runs.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mThirdSDK.login();
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike login().
     */
    public void relogin() {
        mThirdSDK.relogin();
    }

    public void switchAccount() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mThirdSDK.switchAccount();
            }
        });
    }

    public void share() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mThirdSDK.share();
            }
        });
    }

    void initLogin() {
        mThirdSDK.initLogin();
    }

    void initPay() {
        mThirdSDK.initPay();
    }

    /**
     * The lifecycle methods below only forward to the SDK. The hosting activity must call each of
     * them.
     */
    void onCreate(Activity context, Bundle savedInstanceState) {
        mThirdSDK.onCreate(context, savedInstanceState);
    }

    void onStart() {
        mThirdSDK.onStart();
    }

    void onResume() {
        mThirdSDK.onResume();
    }

    void onRestart() {
        mThirdSDK.onRestart();
    }

    void onPause() {
        mThirdSDK.onPause();
    }

    void onStop() {
        mThirdSDK.onStop();
    }

    void onDestroy() {
        mThirdSDK.onDestroy();
    }

    void onNewIntent(Intent newIntent) {
        mThirdSDK.onNewIntent(newIntent);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        mThirdSDK.onActivityResult(requestCode, resultCode, data);
    }

    void onSaveInstanceState(Bundle outState) {
        mThirdSDK.onSaveInstanceState(outState);
    }

    void onConfigurationChanged(Configuration newConfig) {
        mThirdSDK.onConfigurationChanged(newConfig);
    }

    void onRestoreInstanceState(Bundle savedInstanceState) {
        mThirdSDK.onRestoreInstanceState(savedInstanceState);
    }

    void pay(final String payData, HGamePluginCallbackContext callbackContext) {
        if (TextUtils.isEmpty(payData)) {
            return;
        }
        // Stored before the SDK call so the pay callbacks below reach this caller. A later pay
        // replaces it. Empty payData returns before this line, and no result is sent.
        mCallbackContext = callbackContext;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mThirdSDK.pay(payData);
            }
        });
    }

    String createIndexUrl(String indexUrl, HGameThirdSDKImpl.PTLoginData data) {
        // Plain concatenation with no separator added, so indexUrl must already end where the
        // toUrl() text can follow.
        return new StringBuilder(indexUrl).append(data.toUrl()).toString();
    }

    void reportRoleInfo(String roleInfo) {
        // Logged before the empty check, so empty input is also logged.
        Log.e("ThirdPTBaseHandler","reportRoleInfo ==" + roleInfo);
        if (TextUtils.isEmpty(roleInfo)) {
            return;
        }
        mThirdSDK.reportRoleInfo(roleInfo);
    }

    void facebookReport(String facebookEvent) {
        if (TextUtils.isEmpty(facebookEvent)) {
            return;
        }
        mThirdSDK.facebookReport(facebookEvent);
    }

    void adjustReport(String adjustEvent) {
        Log.e("ThirdPTBaseHandler","adjustReport ==" + adjustEvent);
        if (TextUtils.isEmpty(adjustEvent)) {
            return;
        }
        mThirdSDK.adjustReport(adjustEvent);
    }

    void firebaseReport(String firebaseEvent) {
        if (TextUtils.isEmpty(firebaseEvent)) {
            return;
        }
        mThirdSDK.firebaseReport(firebaseEvent);
    }

    void exitApplication() {
        mThirdSDK.exitApplication();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mThirdSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
