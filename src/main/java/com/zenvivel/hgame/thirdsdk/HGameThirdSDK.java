/*
 * Contract that a third-party SDK adapter implements so the game host can drive it. It covers
 * setup calls, account, payment, sharing and reporting actions (most taking a single info string),
 * and forwarding hooks. The hooks are named after activity and application lifecycle callbacks.
 */
package com.zenvivel.hgame.thirdsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface HGameThirdSDK {

    void init();

    void initInApplication(Application application, String appKey);

    void initLogin();

    void initPay();

    /**
     * 第三方sdk登录
     */
    void login();

    /**
     * 切换账号
     */
    void switchAccount();

    /**
     * 第三方sdk支付
     */
    void pay(String info);

    /**
     * 第三方分享
     */
    void share();

    /**
     * 上报角色数据
     */
    void reportRoleInfo(String info);

    /**
     * 重新登录
     */
    void relogin();

    /**
     * 退出游戏
     */
    void exitApplication();

    /**
     * 上报facebook
     */
    void facebookReport(String info);

    /**
     * firebase上报
     */
    void firebaseReport(String info);

    /**
     * adjust上报
     */
    void adjustReport(String info);

    //----------activityLifecycle-------------
    void onCreate(Activity activity, Bundle savedInstanceState);
    /**
     * onCreate is the only activity hook given the Activity itself, so an implementation that
     * needs it later must keep it from there.
     */
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onRestart();
    void onSaveInstanceState(Bundle outState);
    void onDestroy();
    void onNewIntent(Intent intent);
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
    void onConfigurationChanged(Configuration newConfig);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRestoreInstanceState(Bundle savedInstanceState);
    //----------activityLifecycle-------------


    //----------applicationLifecycle-------------
    void attachBaseContext(Application base);
    /**
     * Kept apart from onConfigurationChanged so an implementation can tell application-level
     * configuration changes from activity-level ones.
     */
    void onApplicationConfigurationChanged(Configuration newConfig);
    //----------applicationLifecycle-------------
}
