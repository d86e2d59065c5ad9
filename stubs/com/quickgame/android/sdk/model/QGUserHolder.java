/*
 * Stand-in for the QuickGame SDK's login state (the real SDK is not served): 1 success, 2 cancel,
 * 3 failed.
 */
package com.quickgame.android.sdk.model;

public class QGUserHolder {
    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
