package com.qk.plugin.customservice.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qk.plugin.customservice.CustomServiceBean;

import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Random;

/**
 * Reads ids, tokens and codes from host SDK classes by reflection, so this class works whether or
 * not those SDKs are present. Every getter catches lookup failures and returns a fallback instead
 * of throwing.
 */
public class ParamUtils {
    private static String SessionID;

    /**
     * A non-empty argument is returned unchanged. Otherwise the value comes from the host extras
     * config, and "0" is returned when the lookup fails or comes back empty.
     */
    public static String getProductCode(String productCode) {
        String code = "";
        if (TextUtils.isEmpty(productCode)) {
            try {
                Class<?> qkClass = Class.forName("com.quicksdk.Extend");
                Method getInstance = qkClass.getDeclaredMethod("getInstance");
                Object qkInstance = getInstance.invoke(null);

                Method getProductCode = qkClass.getDeclaredMethod("getExtrasConfig", String.class);
                code = Objects.toString(getProductCode.invoke(qkInstance, "qk_plugin_product_code"), "");
            } catch (Exception e) {
                e.printStackTrace();
                code = "0";
                Log.e("qk.cs", "getProductCode fail,qk class is null");
            }
            if (TextUtils.isEmpty(code)) {
                code = "0";
            }
        } else {
            code = productCode;
        }

        return code;
    }


    public static String getChannelType(Context context) {
        CustomServiceBean customServiceBean = CustomServiceBean.getFromSharedPreferences(context);
        return customServiceBean.getChannelCode();
    }


    /**
     * Returns "" when the SDK class, user info or uid cannot be reached.
     */
    public static String getJuHeUid() {
        String uid = "";
        try {
            Class<?> qkClass = Class.forName("com.quicksdk.User");
            Method getInstance = qkClass.getDeclaredMethod("getInstance");
            Object qkInstance = getInstance.invoke(null);
            Method getProductCode = qkClass.getDeclaredMethod("getUserInfo");
            // setAccessible lets non-public members be invoked.
            getProductCode.setAccessible(true);
            Object userInfo = getProductCode.invoke(qkInstance);
            Method getUid = userInfo.getClass().getDeclaredMethod("getUID");
            getUid.setAccessible(true);
            uid = Objects.toString(getUid.invoke(userInfo), "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("qk.cs", "getProductCode fail,qk class is null");
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        return uid;
    }


    public static String getJuHeToken() {
        String uid = "";
        try {
            Class<?> qkClass = Class.forName("com.quicksdk.User");
            Method getInstance = qkClass.getDeclaredMethod("getInstance");
            Object qkInstance = getInstance.invoke(null);
            Method getProductCode = qkClass.getDeclaredMethod("getUserInfo");
            getProductCode.setAccessible(true);
            Object userInfo = getProductCode.invoke(qkInstance);
            Method getUid = userInfo.getClass().getDeclaredMethod("getToken");
            getUid.setAccessible(true);
            uid = Objects.toString(getUid.invoke(userInfo), "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("qk.cs", "getProductCode fail,qk class is null");
        }

        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        return uid;
    }


    /**
     * Same lookup as getJuHeChannelType, with a different config key. Returns "" on failure.
     */
    public static String getJuHeProductCode() {
        String code = "";
        try {
            Class<?> qkClass = Class.forName("com.quicksdk.utility.AppConfig");
            Method getInstance = qkClass.getDeclaredMethod("getInstance");
            Object qkInstance = getInstance.invoke(null);
            Method getProductCode = qkClass.getDeclaredMethod("getConfigValue", String.class);
            getProductCode.setAccessible(true);
            code = Objects.toString(getProductCode.invoke(qkInstance, "product_code"), "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("qk.cs", "getProductCode fail,qk class is null");
        }
        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        return code;
    }


    public static String getJuHeChannelType() {
        String code = "";
        try {
            Class<?> qkClass = Class.forName("com.quicksdk.utility.AppConfig");
            Method getInstance = qkClass.getDeclaredMethod("getInstance");
            Object qkInstance = getInstance.invoke(null);
            Method getProductCode = qkClass.getDeclaredMethod("getConfigValue", String.class);
            getProductCode.setAccessible(true);
            code = Objects.toString(getProductCode.invoke(qkInstance, "channel_type"), "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("qk.cs", "getProductCode fail,qk class is null");
        }
        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        return code;
    }

    public static String getQuickGameToken() {
        String uid = "";
        try {
            // Unlike the com.quicksdk lookups, no instance is fetched here. The Class object
            // itself is passed as the receiver.
            Class<?> qkClass = Class.forName("com.quickgamesdk.QGManager");

            Method getProductCode = qkClass.getDeclaredMethod("getAuthToken");
            getProductCode.setAccessible(true);
            uid = Objects.toString(getProductCode.invoke(qkClass), "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("qk.cs", "getProductCode fail,qk class is null");
        }

        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        return uid;
    }

    public static String getQuickGameUID() {
        String uid = "";
        try {
            Class<?> qkClass = Class.forName("com.quickgamesdk.QGManager");

            Method getProductCode = qkClass.getDeclaredMethod("getUID");
            getProductCode.setAccessible(true);
            uid = Objects.toString(getProductCode.invoke(qkClass), "");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("qk.cs", "getProductCode fail,qk class is null");
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        return uid;
    }

    public static String getQuickGameProductCode() {
        String code = "";
        try {
            Class<?> qkClass = Class.forName("com.quickgamesdk.QGManager");
            Method getProductCode = qkClass.getDeclaredMethod("getProductCode");
            getProductCode.setAccessible(true);
            code = Objects.toString(getProductCode.invoke(qkClass), "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("qk.cs", "getProductCode fail,qk class is null");
        }
        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        return code;
    }

    /**
     * Nine random decimal digits, so leading zeros are possible, for example "042913857". The
     * value is built on the first call and then reused for as long as the class stays loaded.
     */
    public static String getSessionID() {
        if (SessionID == null) {

            Random random = new Random();
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < 9; i++) {
                sb1.append(random.nextInt(10));
            }
            SessionID = new String(sb1);
        }
        return SessionID;
    }
}
