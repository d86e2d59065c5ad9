package com.zenvivel.hgame.sdk.browser.base;

public class HGameBaseFactory {

    /**
     * Web engines a game can run in; only the system WebView is built here.
     */
    public enum HGameCoreType {
        SYSTEM_WEB_VIEW
    }
}
