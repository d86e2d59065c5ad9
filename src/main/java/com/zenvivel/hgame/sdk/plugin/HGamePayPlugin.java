package com.zenvivel.hgame.sdk.plugin;

import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Hands its actions on to the activity's onExecuteExtPlugin.
 */
public class HGamePayPlugin extends HGamePlugin {

    @Override
    public void pluginInitialize() {
        ArrayList<String> mActionList = new ArrayList<String>();
        mActionList.add(HGamePluginConfig.PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW);

        HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_PAY_SERVICE_NAME, mActionList);
    }

    @Override
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        if (action.equals(HGamePluginConfig.PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW)) {
            mActivityInterface.onExecuteExtPlugin(action, rawArgs, callbackContext);
            return true;
        }
        return super.execute(action, rawArgs, callbackContext);
    }
}
