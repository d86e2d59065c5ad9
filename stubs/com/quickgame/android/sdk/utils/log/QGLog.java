/*
 * Stand-in for the QuickGame SDK's log switch (the real SDK is not served).
 */
package com.quickgame.android.sdk.utils.log;

public class QGLog {
    public static boolean debug;

    public static void setDebugMod(boolean debugMode) {
        debug = debugMode;
    }
}
