/*
 * Holds the data of a device-info report. DeviceInforRequest gathers the network type, version, a
 * device text, a traffic byte count and the micro-client ids. Input carries the encrypted form of
 * that request in a single string field. The outer class's code and msg are read from the server's
 * JSON reply.
 */
package com.zenvivel.hgame.sdk.model;

/**
 * The report server's answer to a device-info report; Input is what is POSTed.
 */
public class DeviceInfo {

    public int code;
    public String msg;

    public static class Input {
        private String info;

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * The device info that is encrypted into Input.info.
     */
    public static class DeviceInforRequest {
        private String network;
        private String ver;
        private String info;
        private long lastTrafficBytes;
        /**
         * No SerializedName is set, so Gson writes the field names as they stand (app_id, gameid,
         * pt) as the JSON keys.
         */
        private String app_id;
        private String gameid;
        private String pt;

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setLastTrafficBytes(long lastTrafficBytes) {
            this.lastTrafficBytes = lastTrafficBytes;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }
    }
}
