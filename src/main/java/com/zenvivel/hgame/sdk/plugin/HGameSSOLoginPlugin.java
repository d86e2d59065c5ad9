/*
 * Registers the single switch-account action under the SSO login service name when it is
 * initialized. On execute, it passes that action, with its raw arguments and callback context, to
 * the hosting activity's onExecuteExtPlugin.
 */
package com.zenvivel.hgame.sdk.plugin;

import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Hands its actions on to the activity's onExecuteExtPlugin.
 */
public class HGameSSOLoginPlugin extends HGamePlugin {

    @Override
    public void pluginInitialize() {
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add(HGamePluginConfig.PLUGIN_SSO_LOGIN_SERVICE_ACTION_SWITCH_ACCOUNT);

        HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_SSO_LOGIN_SERVICE_NAME, actionList);
    }

    @Override
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        if (action.equals(HGamePluginConfig.PLUGIN_SSO_LOGIN_SERVICE_ACTION_SWITCH_ACCOUNT)) {
            // The activity gets the callbackContext and is responsible for answering the page.
            mActivityInterface.onExecuteExtPlugin(action, rawArgs, callbackContext);
            return true;
        }
        // Unmatched actions go to the base execute, which returns false.
        return super.execute(action, rawArgs, callbackContext);
    }
}
