package com.zenvivel.hgame.sdk.plugin.core;

/**
 * A plugin's service name, as the page calls it, and the class that serves it.
 */
public class HGamePluginEntry {

    public final String service;
    public final String pluginClass;

    public HGamePluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }
}
