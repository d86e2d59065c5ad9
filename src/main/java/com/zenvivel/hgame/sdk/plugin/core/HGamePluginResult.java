package com.zenvivel.hgame.sdk.plugin.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result for the page, e.g. {"status":2,"code":"fail:","msg":"..","data":""}.
 */
public class HGamePluginResult {

    public enum Status {
        SUCCESS, CANCEL, ERROR
    }

    private final Status mStatus;
    private final String mCode;
    private final String mMsg;
    private final String mData;

    public HGamePluginResult(Status status, String code, String msg, String data) {
        mStatus = status;
        mCode = code;
        mMsg = msg;
        mData = data;
    }

    /**
     * The JSON text escaped for a single-quoted JS string, so the page's callback receives the
     * JSON text unchanged.
     */
    public String getPackageResultStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", mStatus.ordinal());
            json.put("code", mCode);
            json.put("msg", mMsg);
            json.put("data", mData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().replace("\\", "\\\\").replace("'", "\\'");
    }
}
