/*
 * Holds an installed-apps report. Input carries the list and an info string for the POST body, and
 * InstalledAppDeviceInfo pairs an app id with info. The outer code and msg come from the server's
 * JSON reply.
 */
package com.zenvivel.hgame.sdk.model;

/**
 * The report server's answer to an installed-apps report; Input is what is POSTed.
 */
public class InstalledApps {

    public int code;
    public String msg;

    public static class Input {
        private String list;
        private String info;

        public void setList(String list) {
            this.list = list;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    public static class InstalledAppDeviceInfo {
        private String app_id;
        private String info;

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
