package com.zenvivel.hgame.thirdsdk;

/**
 * Results of the third-party SDK, handed from HGameThirdSDKImpl to the game side.
 */
public interface HGameResultCallback {

    void onInitSuccess();

    void onInitFail();

    void onLoginSuccess(HGameThirdSDKImpl.PTLoginData data);

    void onLoginCancel();

    void onLoginFail();

    void onRelogin();

    void onPaySuccess();

    void onPayCancel();

    void onPayFail();

    void onExit();
}
