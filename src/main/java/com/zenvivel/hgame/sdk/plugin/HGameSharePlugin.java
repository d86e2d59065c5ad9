package com.zenvivel.hgame.sdk.plugin;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.model.ShareData;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

import java.util.ArrayList;

import org.json.JSONException;

public class HGameSharePlugin extends HGamePlugin {

    //分享的回调函数名
    public static final String SHARE_CALL_BACK = "shareCallback";

    public static final String SHARE_TYPE_WX = "wx";
    public static final String SHARE_TYPE_WX_TL = "wxtl";
    public static final String SHARE_TYPE_QQ = "qq";
    public static final String SHARE_TYPE_WEIBO = "weibo";

    @Override
    public void pluginInitialize() {
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add(HGamePluginConfig.PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW);

        /**
         * add new action here
         */
        HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_SHARE_SERVICE_NAME, actionList);
    }

    @Override
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        if (action.equals(HGamePluginConfig.PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW)) {
            Log.e("share","execute==");
            callbackContext.setCallbackName(HGamePluginConfig.PLUGIN_SHARE_CALL_BACK);
            showShareView(action, rawArgs, callbackContext);
            return true;
        }
        return super.execute(action, rawArgs, callbackContext);
    }

    @Override
    public Object onPostResult(String callbackName, HGamePluginResult result) {
        if(callbackName.equals(SHARE_CALL_BACK) && result != null) {
            mWebView.sendPluginResult(result, HGamePluginConfig.PLUGIN_SHARE_CALL_BACK, "1");
            return true;
        }
        return super.onPostResult(callbackName, result);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /************************************************************
     ********************* Private Functions ******************
     ***********************************************************/
    private void showShareView(String action, String rawArgs, HGamePluginCallbackContext callbackContext) {
        Log.e("showShareView","showShareView==");
        Gson gson = new Gson();
        ShareData sharedData = gson.fromJson(rawArgs, ShareData.class);
        if(sharedData == null){
            Log.e("showShareView","showShareView==nullnull");
            return;
        }
        mActivityInterface.onExecuteExtPlugin(action, rawArgs, callbackContext);
    }
}
