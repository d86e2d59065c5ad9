package com.zenvivel.hgame.sdk.util;

/**
 * Report-server addresses; HGameSDKAndroid.init puts the server from the settings before the paths.
 */
public class Config {

    public static final String PATH_REPORT_DEVICE_INFO = "/report/deviceInfo";
    public static final String PATH_REPORT_INSTALLED_APPS = "/report/installedApps";

    public static String HGAME_REPORT_DEVICE_INFO = PATH_REPORT_DEVICE_INFO;
    public static String HGAME_REPORT_INSTALLED_APPS = PATH_REPORT_INSTALLED_APPS;
}
