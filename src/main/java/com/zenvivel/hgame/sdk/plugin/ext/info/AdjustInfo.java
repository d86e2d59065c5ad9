/*
 * Gson maps the JSON key "token" onto the token field.
 */
package com.zenvivel.hgame.sdk.plugin.ext.info;

import com.google.gson.annotations.SerializedName;

public class AdjustInfo {

    @SerializedName("token")
public String token;
}
