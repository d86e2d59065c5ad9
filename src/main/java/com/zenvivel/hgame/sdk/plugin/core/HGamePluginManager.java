/*
 * Creates one plugin per entry by reflection, keyed by service name, and routes page calls to
 * those plugins. exec runs execute on the activity's UI thread, while syncExec runs syncExecute on
 * the calling thread and returns its result as a string. Each page call gets a new callback
 * context built from its callback id and the shared web view. Messages, posted results and
 * lifecycle events go to every plugin in the order the entries were given.
 */
package com.zenvivel.hgame.sdk.plugin.core;

import android.content.Intent;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;
import com.zenvivel.hgame.sdk.util.LOG;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Creates the plugins by class name and hands them page calls, messages and lifecycle events.
 * A plugin that throws on a page call is logged and the call ignored.
 */
public class HGamePluginManager {

    private static final String TAG = "HGamePluginManager";

    /**
     * Keeps insertion order, so fan-out follows the entry list. A repeated service name replaces
     * the earlier plugin in the map, although both plugins were created and initialized.
     */
    private final LinkedHashMap<String, HGamePlugin> mPlugins = new LinkedHashMap<String, HGamePlugin>();
    private final HGameWebView mWebView;
    private final HGameInterface mActivityInterface;

    public HGamePluginManager(HGameWebView webView, HGameInterface activityInterface, List<HGamePluginEntry> pluginList) {
        mWebView = webView;
        mActivityInterface = activityInterface;
        for (HGamePluginEntry entry : pluginList) {
            HGamePlugin plugin;
            try {
                // Each pluginClass needs a no-argument constructor the manager can reach. A
                // missing class or constructor ends construction with a RuntimeException, so no
                // manager is built.
                plugin = (HGamePlugin) Class.forName(entry.pluginClass).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            // privateInitialize must run first, so that pluginInitialize already sees the web view
            // and the activity.
            plugin.privateInitialize(webView, activityInterface);
            plugin.pluginInitialize();
            mPlugins.put(entry.service, plugin);
        }
    }

    public void exec(final String service, final String action, String callbackId, final String rawArgs) {
        final HGamePluginCallbackContext callbackContext = new HGamePluginCallbackContext(callbackId, mWebView);
        // The context is built on the calling thread, but execute runs later on the UI thread, so
        // exec returns before the plugin acts.
        mActivityInterface.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An unknown service gives null here. The resulting NullPointerException is
                    // caught and logged like any plugin failure, and the boolean that execute
                    // returns is dropped.
                    mPlugins.get(service).execute(action, rawArgs, callbackContext);
                } catch (Exception e) {
                    LOG.e(TAG, "exec " + service + "." + action + " failed: " + e);
                }
            }
        });
    }

    public String syncExec(String service, String action, String callbackId, String rawArgs) {
        try {
            // Runs on the caller's thread. An unknown service or a thrown exception yields null.
            Object result = mPlugins.get(service).syncExecute(action, rawArgs, new HGamePluginCallbackContext(callbackId, mWebView));
            // A null result stays null, and anything else is returned through toString, e.g.
            // Boolean.TRUE becomes "true".
            return result == null ? null : result.toString();
        } catch (Exception e) {
            LOG.e(TAG, "syncExec " + service + "." + action + " failed: " + e);
            return null;
        }
    }

    /**
     * Every plugin gets the message; the first non-null answer is returned.
     */
    public Object postMessage(String id, Object data) {
        Object answer = null;
        for (HGamePlugin plugin : mPlugins.values()) {
            Object result = plugin.onMessage(id, data);
            // Every plugin still gets the message after an answer is found, and only the first
            // non-null answer in entry order is kept, e.g. answers null, "a", "b" give "a".
            if (answer == null) {
                answer = result;
            }
        }
        return answer;
    }

    public Object onPostResult(String callbackName, HGamePluginResult pluginResult) {
        Object answer = null;
        for (HGamePlugin plugin : mPlugins.values()) {
            // Works like postMessage: every plugin sees the result and the first non-null answer
            // wins.
            Object result = plugin.onPostResult(callbackName, pluginResult);
            if (answer == null) {
                answer = result;
            }
        }
        return answer;
    }

    /**
     * The lifecycle fan-outs below have no error handling, so a plugin that throws stops the later
     * plugins from being notified.
     */
    public void onResume(boolean multitasking) {
        for (HGamePlugin plugin : mPlugins.values()) {
            plugin.onResume(multitasking);
        }
    }

    public void onPause(boolean multitasking) {
        for (HGamePlugin plugin : mPlugins.values()) {
            plugin.onPause(multitasking);
        }
    }

    public void onDestroy() {
        for (HGamePlugin plugin : mPlugins.values()) {
            plugin.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (HGamePlugin plugin : mPlugins.values()) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onNewIntent(Intent intent) {
        for (HGamePlugin plugin : mPlugins.values()) {
            plugin.onNewIntent(intent);
        }
    }
}
