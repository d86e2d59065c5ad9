package com.qk.plugin.customservice.utils;

/**
 * Main colours for the chat page, as CSS colour text.
 */
public class ColorUtil {
    public static final String GREEN = "#1AAD19";
}
