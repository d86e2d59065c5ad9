package com.zenvivel.hgame.sdk.plugin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HGamePluginConfig {

    /************************************************************
     ******************* Client call Start **********************
     *************************************************************/
    public static final String PLUGIN_LOGIN_CALL_BACK = "hdJsConn.loginCallback";
    public static final String PLUGIN_PAY_CALL_BACK = "hdJsConn.payCallback";
    public static final String PLUGIN_TICKET_CALL_BACK = "hdJsConn.setTicket";
    public static final String PLUGIN_SSO_LOGIN_CALL_BACK = "hdJsConn.ssoLogin";
    public static final String PLUGIN_SHARE_CALL_BACK = "hdJsConn.shareCallback";
    public static final String PLUGIN_SHORT_CUT_CALLBACK_METHOD = "hdJsConn.createShortCutCallback";

    //App APIs
    public static final String PLUGIN_APP_PAUSE = "hdJsConn.pause";
    public static final String PLUGIN_APP_RESUME = "hdJsConn.resume";
    public static final String PLUGIN_APP_ONLINE = "hdJsConn.online";
    public static final String PLUGIN_APP_OFFLINE = "hdJsConn.offline";
    public static final String PLUGIN_APP_VOLUME_BUTTON = "hdJsConn.volumeButton";
    public static final String PLUGIN_APP_ROTATION = "hdJsConn.rotation";
    public static final String PLUGIN_APP_SEARCH = "hdJsConn.searchButton";
    public static final String PLUGIN_APP_MENU_BUTTON = "hdJsConn.menuButton";
    public static final String PLUGIN_APP_KEYBOARD = "hdJsConn.keyboard";
    public static final String PLUGIN_APP_START_CALL_BUTTON = "hdJsConn.startCallButton";
    public static final String PLUGIN_APP_END_CALL_BUTTON = "hdJsConn.endCallButton";
    public static final String PLUGIN_APP_BACK_BUTTON = "ui.onTvBack";
    public static final String PLUGIN_APP_ENTRY_BUTTON = "ui.onTvOk";

    /************************************************************
     ******************* Server call Start **********************
     *************************************************************/
    //****** Info ******//
    public static final String PLUGIN_INFO_SERVICE_NAME = "Info";
    public static final String PLUGIN_INFO_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameInfoPlugin";

    public static final String PLUGIN_INFO_SERVICE_ACTION_ADJUST_INFO = "adajustInfo";
    public static final String PLUGIN_INFO_SERVICE_ACTION_FIREBASE_INFO = "firebaseInfo";
    public static final String PLUGIN_INFO_SERVICE_ACTION_FACEBOOK_INFO = "facebookInfo";
    public static final String PLUGIN_INFO_SERVICE_ACTION_GAME_INFO = "gameInfo";
    public static final String PLUGIN_INFO_SERVICE_ACTION_ROLE_INFO = "roleInfo";
    public static final String PLUGIN_INFO_SERVICE_ACTION_PAGE_INFO = "pageInfo";

    //****** MicroClient ******//
    public static final String PLUGIN_MC_SERVICE_NAME = "MC";
    public static final String PLUGIN_MC_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameMCPlugin";

    public static final String PLUGIN_MC_SERVICE_ACTION_GET_MICRO_CLIENT_INFO = "getMicroClientInfo";
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_DEVICE_INFO = "getDeviceInfo";
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_CLEAR_MICRO_CLIENT_CACHE = "onClearMicroClientCache";
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_UPDATE_MICRO_CLIENT = "onUpdateMicroClient";
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_INSTALL_MICRO_CLIENT = "onInstallMicroClient";
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_UMENG_TOKEN = "getUmengToken";
    public static final String PLUGIN_MC_SERVICE_ACTION_IS_SUPPORT_FORCE_LOGIN = "isSupportForceLogin";
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_IS_MICRO_CLIENT_XWALK_CORE = "isMicroClientXWalkCore";

    //****** Share *****//
    public static final String PLUGIN_SHARE_SERVICE_NAME = "Share";
    public static final String PLUGIN_SHARE_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameSharePlugin";
    public static final String PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW = "showShareView";

    //****** ShortCut ******//
    public static final String PLUGIN_SHORT_CUT_SERVICE_NAME = "ShortCut";
    public static final String PLUGIN_SHORT_CUT_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameShortCutPlugin";
    public static final String PLUGIN_SHORT_CUT_SERVICE_ACTION_CREATE = "createShortCut";

    //****** Ticket ******//
    public static final String PLUGIN_TICKET_SERVICE_NAME = "Ticket";
    public static final String PLUGIN_TICKET_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameTicketPlugin";
    public static final String PLUGIN_TICKET_SERVICE_ACTION_GET_TICKET = "getTicket";

    //****** Login ******//
    public static final String PLUGIN_LOGIN_SERVICE_NAME = "Login";
    public static final String PLUGIN_LOGIN_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameLoginPlugin";
    public static final String PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW = "showLoginView";

    //****** SSOLogin ******//
    public static final String PLUGIN_SSO_LOGIN_SERVICE_NAME = "SSOLogin";
    public static final String PLUGIN_SSO_LOGIN_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameSSOLoginPlugin";
    public static final String PLUGIN_SSO_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW = "showSSOLoginView";
    public static final String PLUGIN_SSO_LOGIN_SERVICE_ACTION_SWITCH_ACCOUNT = "switchAccount";

    //****** Pay ******//
    public static final String PLUGIN_PAY_SERVICE_NAME = "Pay";
    public static final String PLUGIN_PAY_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGamePayPlugin";
    public static final String PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW = "showPayView";
    public static final String PLUGIN_PAY_SERVICE_ACTION_CHECK_PAY = "checkPay";

    //****** APP ******//
    public static final String PLUGIN_APP_SERVICE_NAME = "App";
    public static final String PLUGIN_APP_SERVICE_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameAppPlugin";
    public static final String PLUGIN_APP_SERVICE_ACTION_GO_TO_URL = "goToUrl";
    public static final String PLUGIN_APP_SERVICE_ACTION_BACK_TO_APP = "backToApp";
    public static final String PLUGIN_APP_SERVICE_ACTION_CHECK_INTERFACE = "checkInterface";

    public static HashMap<String, Boolean> mActiveActionList = new HashMap<String, Boolean>();

    public static void registerAction(String serviceName, String action) {
        if(TextUtils.isEmpty(action)) return;

        if(mActiveActionList == null) mActiveActionList = new HashMap<String, Boolean>();

        if(mActiveActionList.containsKey(action)) mActiveActionList.remove(action);

        if(action.equals(HGamePluginConfig.PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW) ||
                action.equals(HGamePluginConfig.PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW) ||
                action.equals(HGamePluginConfig.PLUGIN_TICKET_SERVICE_ACTION_GET_TICKET) ||
                action.equals(HGamePluginConfig.PLUGIN_SHORT_CUT_SERVICE_ACTION_CREATE)) {
            mActiveActionList.put(action, false);
        }else {
            mActiveActionList.put(action, true);
        }
    }

    public static void unregisterAction(String serviceName, String action) {
        if(TextUtils.isEmpty(action)) return;

        if(mActiveActionList == null) mActiveActionList = new HashMap<String, Boolean>();

        if(mActiveActionList.containsKey(action)) mActiveActionList.remove(action);
    }

    public static void registerAction(String serviceName, ArrayList<String> actionList) {
        for (String action : actionList) {
            registerAction(serviceName, action);
        }
    }

    public static void unregisterAction(String serviceName, ArrayList<String> actionList) {
        for (String action : actionList) {
            unregisterAction(serviceName, action);
        }
    }

    public static HashMap<String, Boolean> getActiveActionList() {
        return mActiveActionList;
    }

    public static String getActiveActions() {
        if(mActiveActionList != null && mActiveActionList.size() > 0) {
            return new JSONObject(mActiveActionList).toString();
        }

        return "";
    }
}
