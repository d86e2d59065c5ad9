/*
 * Stand-in for the QuickGame SDK's user data (the real SDK is not served): the signed-in user that
 * login answers with.
 */
package com.quickgame.android.sdk.bean;

public class QGUserData {
    private final String uid;
    private final String token;
    private final String openType;
    private final String userName;

    public QGUserData(String uid, String token, String openType, String userName) {
        this.uid = uid;
        this.token = token;
        this.openType = openType;
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getOpenType() {
        return openType;
    }

    public String getUserName() {
        return userName;
    }
}
