package com.zenvivel.hgame.sdk.model;

/**
 * Arguments of Share.showShareView, read with Gson.
 */
public class ShareData {
    public String type;
    public String title;
    public String desc;
    public String url;
    public String imgUrl;
}
