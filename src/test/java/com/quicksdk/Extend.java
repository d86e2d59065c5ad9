package com.quicksdk;

/** Test double of the host SDK's extras config, read by reflection for the product code. */
public class Extend {
    public static String productCode;

    public static Extend getInstance() {
        return new Extend();
    }

    public String getExtrasConfig(String key) {
        return "qk_plugin_product_code".equals(key) ? productCode : null;
    }
}
