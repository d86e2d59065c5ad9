/*
 * Gathers identifier strings by looking up host SDK classes by name at runtime through reflection,
 * so this code builds and runs without those classes on the classpath. Each lookup method resolves
 * a class with Class.forName, gets an instance through its getInstance method where one is needed,
 * calls a getter and converts the value with Objects.toString. Any exception during a lookup is
 * caught and logged, so callers get a fallback string instead of an error: "0" from getProductCode
 * and an empty string from the reflective getters. The only shared state is the lazily created
 * session ID.
 */
package com.qk.plugin.customservice.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qk.plugin.customservice.CustomServiceBean;

import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Random;

public class ParamUtils {
    /**
     * Set on the first call to getSessionID and reused afterwards; being static, it lasts as long
     * as the class stays loaded in the process.
     */
    private static String sessionId;

    /**
     * Returns productCode unchanged when it is non-empty. Otherwise it reads the extras-config
     * entry qk_plugin_product_code from the host instance. A null result becomes "" through
     * Objects.toString and then "0", and any reflection failure also gives "0", so the result is
     * never empty. For example, getProductCode(null) with the host class absent returns "0".
     */
    public static String getProductCode(String productCode) {
        String code = "";
        if (TextUtils.isEmpty(productCode)) {
            try {
                Class<?> qkClass = Class.forName("com.quicksdk.Extend");
                Method getInstance = qkClass.getDeclaredMethod("getInstance");
                Object qkInstance = getInstance.invoke(null);

                Method getExtrasConfig = qkClass.getDeclaredMethod("getExtrasConfig", String.class);
                code = Objects.toString(getExtrasConfig.invoke(qkInstance, "qk_plugin_product_code"), "");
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


    /**
     * Reads the channel code from the bean that CustomServiceBean restores from SharedPreferences;
     * unlike the other getters, this one uses no reflection.
     */
    public static String getChannelType(Context context) {
        CustomServiceBean customServiceBean = CustomServiceBean.getFromSharedPreferences(context);
        return customServiceBean.getChannelCode();
    }


    /**
     * Chains three reflective calls: the static getInstance, then getUserInfo on that instance,
     * then getUID on the runtime class of the returned object. getDeclaredMethod finds only
     * methods declared on that exact class, not inherited ones, and setAccessible lets non-public
     * ones be called. A null info object makes getClass throw, and the catch turns that into an
     * empty result.
     */
    public static String getJuHeUid() {
        String uid = "";
        try {
            Class<?> qkClass = Class.forName("com.quicksdk.User");
            Method getInstance = qkClass.getDeclaredMethod("getInstance");
            Object qkInstance = getInstance.invoke(null);
            Method getUserInfo = qkClass.getDeclaredMethod("getUserInfo");
            getUserInfo.setAccessible(true);
            Object userInfo = getUserInfo.invoke(qkInstance);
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


    /**
     * Follows the same chain as getJuHeUid but ends with getToken; any failure along the way
     * yields an empty string.
     */
    public static String getJuHeToken() {
        String token = "";
        try {
            Class<?> qkClass = Class.forName("com.quicksdk.User");
            Method getInstance = qkClass.getDeclaredMethod("getInstance");
            Object qkInstance = getInstance.invoke(null);
            Method getUserInfo = qkClass.getDeclaredMethod("getUserInfo");
            getUserInfo.setAccessible(true);
            Object userInfo = getUserInfo.invoke(qkInstance);
            Method getToken = userInfo.getClass().getDeclaredMethod("getToken");
            getToken.setAccessible(true);
            token = Objects.toString(getToken.invoke(userInfo), "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("qk.cs", "getProductCode fail,qk class is null");
        }

        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        return token;
    }


    /**
     * Reads the product_code entry through getConfigValue on the config singleton. It returns ""
     * rather than "0" on failure, unlike getProductCode.
     */
    public static String getJuHeProductCode() {
        String code = "";
        try {
            Class<?> qkClass = Class.forName("com.quicksdk.utility.AppConfig");
            Method getInstance = qkClass.getDeclaredMethod("getInstance");
            Object qkInstance = getInstance.invoke(null);
            Method getConfigValue = qkClass.getDeclaredMethod("getConfigValue", String.class);
            getConfigValue.setAccessible(true);
            code = Objects.toString(getConfigValue.invoke(qkInstance, "product_code"), "");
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
     * Does the same lookup as getJuHeProductCode, using the channel_type key.
     */
    public static String getJuHeChannelType() {
        String code = "";
        try {
            Class<?> qkClass = Class.forName("com.quicksdk.utility.AppConfig");
            Method getInstance = qkClass.getDeclaredMethod("getInstance");
            Object qkInstance = getInstance.invoke(null);
            Method getConfigValue = qkClass.getDeclaredMethod("getConfigValue", String.class);
            getConfigValue.setAccessible(true);
            code = Objects.toString(getConfigValue.invoke(qkInstance, "channel_type"), "");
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
     * Calls getAuthToken directly on the manager class without fetching an instance. Method.invoke
     * ignores its receiver for a static method, so passing the Class object works only when
     * getAuthToken is static; otherwise invoke throws and the catch leaves the token empty.
     */
    public static String getQuickGameToken() {
        String token = "";
        try {
            Class<?> qkClass = Class.forName("com.quickgamesdk.QGManager");

            Method getAuthToken = qkClass.getDeclaredMethod("getAuthToken");
            getAuthToken.setAccessible(true);
            token = Objects.toString(getAuthToken.invoke(qkClass), "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("qk.cs", "getProductCode fail,qk class is null");
        }

        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        return token;
    }

    /**
     * Uses the same static-call pattern as getQuickGameToken, reading getUID instead.
     */
    public static String getQuickGameUID() {
        String uid = "";
        try {
            Class<?> qkClass = Class.forName("com.quickgamesdk.QGManager");

            Method getUid = qkClass.getDeclaredMethod("getUID");
            getUid.setAccessible(true);
            uid = Objects.toString(getUid.invoke(qkClass), "");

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
     * Uses the same static-call pattern, reading getProductCode; the result is empty on any
     * failure.
     */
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
     * Builds nine digits, each from 0 to 9, on first use, for example "042719385". Leading zeros
     * are kept because the value is a string, and later calls return the same value.
     */
    public static String getSessionID() {
        if (sessionId == null) {

            Random random = new Random();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 9; i++) {
                sb.append(random.nextInt(10));
            }
            sessionId = new String(sb);
        }
        return sessionId;
    }
}
