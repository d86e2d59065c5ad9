/*
 * Holds the player and role data the chat is about and persists it as one Gson JSON string under a
 * single key in the plugin's preferences file. getFromSharedPreferences calls
 * SharePreferenceUtil.init before reading. save writes through the same static preferences handle,
 * so init must have run before it.
 */
package com.qk.plugin.customservice;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qk.plugin.customservice.utils.SharePreferenceUtil;

/**
 * The player and role the chat is about. Kept in SharedPreferences as Gson JSON.
 */
public class CustomServiceBean {
    /**
     * The whole bean lives under this one key, so each save replaces the previous bean.
     */
    private static final String KEY = "custom_service_bean";
    /**
     * Gson maps fields by name, so renaming a field changes its JSON key, and values saved under
     * the old name no longer load.
     */
    private String uid;
    private String username;
    private String roleBalance;
    private String roleId;
    private String roleName;
    private String rolePartyName;
    private String roleServerName;
    private String vipLevel;
    private String productCode;
    private String mainColor;
    private String iconUrl;
    private String channelCode;

    /**
     * Returns an empty bean when none was saved.
     */
    public static CustomServiceBean getFromSharedPreferences(Context context) {
        // init runs first because get reads the static handle that init sets.
        SharePreferenceUtil.init(context);
        String json = (String) SharePreferenceUtil.get(KEY, "");
        // A missing key yields "", which gives a new bean with all fields null; Gson leaves null
        // any field that is absent from the stored JSON.
        return TextUtils.isEmpty(json) ? new CustomServiceBean() : new Gson().fromJson(json, CustomServiceBean.class);
    }

    /**
     * Needs SharePreferenceUtil.init first.
     */
    public void save() {
        // put stores the JSON as a String and commits with apply, so the disk write happens later
        // while the in-memory value is visible at once.
        SharePreferenceUtil.put(KEY, new Gson().toJson(this));
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePartyName(String rolePartyName) {
        this.rolePartyName = rolePartyName;
    }

    public String getRoleServerName() {
        return roleServerName;
    }

    public void setRoleServerName(String roleServerName) {
        this.roleServerName = roleServerName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
