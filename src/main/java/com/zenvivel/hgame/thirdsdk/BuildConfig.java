package com.zenvivel.hgame.thirdsdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.zenvivel.hgame.thirdsdk";
    public static final String BUILD_TYPE = "release";

    public  static final String LOGIN_TOKEN = "token";
    public  static final String LOGIN_LOGINTYPE = "logintype";
    public  static final String LOGIN_UID = "uid";

    //支付
    public  static final String PAY_AMOUNT = "amount";
    public  static final String PAY_CPORDERID = "cpOrderId";
    //商品名
    public  static final String PAY_ORDERSUBJECT = "orderSubject";
    //商品描述
    public  static final String PAY_GOODSDESC = "goodsDesc";
    //商品id
    public  static final String PAY_GOODSID = "goodsId";
    public  static final String PAY_COUNT = "count";

    public static final String product_key = "product_key";
    public static final String product_code = "product_code";

}
