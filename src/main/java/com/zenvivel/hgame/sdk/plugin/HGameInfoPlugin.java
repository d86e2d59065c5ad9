/*
 * Registers the role-info and adjust-info actions under the info service name when it is
 * initialized. On execute, it passes either action, with its raw arguments and callback context,
 * to the hosting activity's onExecuteExtPlugin.
 */
package com.zenvivel.hgame.sdk.plugin;

import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Hands its actions on to the activity's onExecuteExtPlugin.
 */
public class HGameInfoPlugin extends HGamePlugin {

    @Override
    public void pluginInitialize() {
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add(HGamePluginConfig.PLUGIN_INFO_SERVICE_ACTION_ROLE_INFO);
        actionList.add(HGamePluginConfig.PLUGIN_INFO_SERVICE_ACTION_ADJUST_INFO);

        HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_INFO_SERVICE_NAME, actionList);
    }

    @Override
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        if (action.equals(HGamePluginConfig.PLUGIN_INFO_SERVICE_ACTION_ROLE_INFO) || action.equals(HGamePluginConfig.PLUGIN_INFO_SERVICE_ACTION_ADJUST_INFO)) {
            // The activity receives the callbackContext, so the activity, not this plugin, has to
            // send the result back to the page.
            mActivityInterface.onExecuteExtPlugin(action, rawArgs, callbackContext);
            return true;
        }
        // Any other action goes to the base execute, which returns false.
        return super.execute(action, rawArgs, callbackContext);
    }
}
