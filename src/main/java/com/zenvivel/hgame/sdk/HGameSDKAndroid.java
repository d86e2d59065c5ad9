/*
 * Holds the micro-client settings in static fields that init fills from string resources, and
 * builds the two report URLs in Config by joining a server resource to fixed path constants. Only
 * init writes these fields, and a later call to init overwrites them all. Callers must run init
 * with a Context before they read the getters or use the report URLs. Before that, every getter
 * returns the empty string its field starts with.
 */
package com.zenvivel.hgame.sdk;

import android.content.Context;

import com.zenvivel.hgame.R;
import com.zenvivel.hgame.sdk.util.Config;

/**
 * Micro-client settings, read from res/values/mc_settings.xml by init.
 */
public class HGameSDKAndroid {

    /**
     * Empty until init runs, and the getters return these fields unchanged, so a read before init
     * gives an empty string rather than null.
     */
    private static String hGameMicroClientCoreType = "";
    private static String hGameMicroClientOpenType = "";
    private static String hGameMicroClientAppId = "";
    private static String hGameMicroClientGameId = "";
    private static String hGameMicroClientName = "";
    private static String hGameMicroClientVersion = "";
    private static String hGameMicroClientPtName = "";

    public static void init(Context context) {
        hGameMicroClientCoreType = context.getString(R.string.hgame_mc_core_type);
        hGameMicroClientOpenType = context.getString(R.string.hgame_mc_open_type);
        hGameMicroClientAppId = context.getString(R.string.hgame_mc_app_id);
        hGameMicroClientGameId = context.getString(R.string.hgame_mc_game_id);
        hGameMicroClientName = context.getString(R.string.hgame_mc_name);
        hGameMicroClientVersion = context.getString(R.string.hgame_mc_version);
        hGameMicroClientPtName = context.getString(R.string.hgame_mc_pt_name);

        // Plain concatenation joins the server to each path with no separator added, so any slash
        // between them has to come from the resource or from the path constant.
        String server = context.getString(R.string.hgame_report_server);
        Config.HGAME_REPORT_DEVICE_INFO = server + Config.PATH_REPORT_DEVICE_INFO;
        Config.HGAME_REPORT_INSTALLED_APPS = server + Config.PATH_REPORT_INSTALLED_APPS;
    }

    public static String gethGameMicroClientCoreType() {
        return hGameMicroClientCoreType;
    }

    public static String gethGameMicroClientOpenType() {
        return hGameMicroClientOpenType;
    }

    public static String gethGameMicroClientAppId() {
        return hGameMicroClientAppId;
    }

    public static String gethGameMicroClientGameId() {
        return hGameMicroClientGameId;
    }

    public static String gethGameMicroClientName() {
        return hGameMicroClientName;
    }

    public static String gethGameMicroClientVersion() {
        return hGameMicroClientVersion;
    }

    public static String gethGameMicroClientPtName() {
        return hGameMicroClientPtName;
    }
}
