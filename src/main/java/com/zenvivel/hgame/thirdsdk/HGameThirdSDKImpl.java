/*
 * Connects the game's HGameThirdSDK calls to the QuickGameManager SDK, its customer-service
 * plugin, Facebook sharing, event tracking and Firebase Analytics. The constructor parses the
 * config JSON and takes the SDK handle. init() then registers one callback that turns SDK init,
 * login and logout results into calls on HGameResultCallback. Login stores uid and username, and
 * reportRoleInfo stores the raw role JSON; pay() and getCustomServiceBean() parse that stored JSON
 * again, so role info must be reported before pay(). Lifecycle calls are forwarded using the
 * constructor's activity, and onCreate() must run before adjustReport() because it creates the
 * Firebase instance.
 */
package com.zenvivel.hgame.thirdsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.utils.ColorUtil;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.quickgame.android.sdk.utils.log.QGLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HGameThirdSDKImpl implements HGameThirdSDK {
    private Activity mContext;
    /**
     * Decoded once in the constructor from the share drawable and reused by every share() call.
     */
    Bitmap bitmap;
    /**
     * Key/value holder handed to onLoginSuccess; the game receives the values through toUrl().
     */
    public class PTLoginData{

        private HashMap<String,String> keyValueMap = new HashMap<>();

        public void setValue(String k , String v){
            this.keyValueMap.put(k,v);
        }

        /**
         * Builds a query string: the first entry is prefixed with "?" and each later one with "&".
         * With uid=42 and token=t the result is "?uid=42&token=t" or "?token=t&uid=42", because
         * HashMap iteration order is not insertion order. An empty map gives "". Keys and values
         * are appended exactly as stored.
         */
        public String toUrl(){
            StringBuffer val = new StringBuffer();
            Set<Map.Entry<String, String>> entrys =  keyValueMap.entrySet();
            // Counts entries only so that the first one gets "?" instead of "&".
            int i = 0;
            for (Map.Entry<String, String> entry : entrys) {
                if(i == 0){
                    val.append("?");
                }else{
                    val.append("&");
                }
                val.append(entry.getKey());
                val.append("=");
                val.append(entry.getValue());
                i++;

            }
            return val.toString();
        }

    }
    private HGameResultCallback mResultCallback;
    private String mConfigJsonStr;
    private PTConfig mConfig;
    /**
     * Filled on a successful login and empty until then; reportRoleInfo passes uid to
     * submitRoleInfo, and getCustomServiceBean copies both uid and username.
     */
    private String uid = "";
    private String username = "";
    /**
     * Raw role JSON from the latest reportRoleInfo call. Gson parses the initial empty string to
     * null; getCustomServiceBean checks for that, and pay() needs a role to have been reported
     * first.
     */
    private String payRoleInfoStr = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Gson target for the config JSON; init() passes QUICK_PRODUCT_CODE to the SDK.
     */
    public class PTConfig{
        @SerializedName("QUICK_PRODUCT_CODE")
        public String     QUICK_PRODUCT_CODE;
        @SerializedName("product_key")
        public String     product_key;
    }

    public HGameThirdSDKImpl(){

    }

    /**
     * Needs a live activity: it supplies resources for the share bitmap and is the context for
     * every later SDK call.
     */
    public HGameThirdSDKImpl(Activity context, HGameResultCallback resultCallback, String configJsonStr){
        this.mResultCallback =resultCallback;
        this.mContext = context;
        this.mConfigJsonStr = configJsonStr;
        // parseConfig returns null for a null or empty string, and init() reads mConfig directly.
        mConfig = parseConfig(mConfigJsonStr);

        // Must be assigned here, because every lifecycle, login and pay method goes through
        // sdkInstance.
        sdkInstance = QuickGameManager.getInstance();
        QGLog.setDebugMod(true);
        Log.e("THIRD_SDK","getCustomServiceBean()=="+getCustomServiceBean().getProductCode());
        // Nobody is logged in yet, so this first bean carries empty uid and username and no role
        // fields; it is rebuilt after login and after each role report.
        QKCustomService.getInstance().setCustomServiceBean(getCustomServiceBean());
         bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share , null);

    }

    private QuickGameManager   sdkInstance ;
    @Override
    public void attachBaseContext(Application context) {
    }

    @Override
    public void initInApplication(Application appContext, String configJsonStr) {

    }

    @Override
    public void init() {

      Log.e("THIRD_SDK","mConfig.QUICK_PRODUCT_CODE=="+mConfig.QUICK_PRODUCT_CODE);
        // This single callback handles init, login and logout results, so login() only works after
        // init() has registered it.
        sdkInstance.init(mContext, mConfig.QUICK_PRODUCT_CODE, new QuickGameManager.SDKCallback() {
            @Override
            public void onInitFinished(boolean isSuccess) {
                if (isSuccess) {
                    mResultCallback.onInitSuccess();
                    Log.e("THIRD_SDK","onInitSuccess" );
                    // The floating view is shown after a successful init and again after each
                    // successful login.
                    sdkInstance.showFloatView(mContext);
                    // Rebuilds the bean on every click so the chat screen opens with the latest
                    // login and role data, not the data from init time.
                    sdkInstance.setCustomerServiceCallback(new QuickGameManager.CustomerServiceCallback() {
                        @Override
                        public void onCustomerServiceClicked() {
                            Log.e("THIRD_SDK","getCustomServiceBean()=="+getCustomServiceBean().getProductCode());
                            QKCustomService.getInstance().setCustomServiceBean(getCustomServiceBean());
                            QKCustomService.getInstance().goChatActivity(mContext);
                        }
                    });
                }else{
                    Log.e("THIRD_SDK","onInitFail" );
                    mResultCallback.onInitFail();
                }
            }

            @Override
            public void onLoginFinished(QGUserData qgUserData, QGUserHolder userHolder) {
                // state codes: 1 success, 2 cancel, 3 failed
                if (userHolder.getStateCode() == 1) {
                    PTLoginData loginData = new PTLoginData();
                    // Stored for later use by reportRoleInfo and the customer-service bean; the
                    // token is only forwarded, not kept.
                    uid = qgUserData.getUid();
                    loginData.setValue("uid", uid);
                    loginData.setValue("token", qgUserData.getToken());
                    loginData.setValue("logintype", qgUserData.getOpenType());
                    username = qgUserData.getUserName();
                    QKCustomService.getInstance().setCustomServiceBean(getCustomServiceBean());
                    // The game receives uid, token and logintype, which loginData.toUrl() renders
                    // as a query string.
                    mResultCallback.onLoginSuccess(loginData);
                    sdkInstance.showFloatView(mContext);
                    Log.e("THIRD_SDK","onLoginSuccess" +
                            "======"+"uid="+qgUserData.getUid()+
                            "======logintype="+qgUserData.getOpenType());

                } else if (userHolder.getStateCode() == 2) {
                    Log.e("THIRD_SDK","onLoginCancel" );
                    mResultCallback.onLoginCancel();
                } else if (userHolder.getStateCode() == 3) {
                    // A state code other than 1, 2 or 3 matches no branch, so no result callback
                    // fires.
                    Log.e("THIRD_SDK","onLoginFail" );
                    mResultCallback.onLoginFail();
                }

            }

            @Override
            public void onGooglePlaySub(String s, String s1, boolean b, boolean b1) {

            }

            @Override
            public void onLogout() {
               // A logout started from the SDK side reaches the game as a relogin request.
               mResultCallback.onRelogin();
            }
        });
    }

    @Override
    public void initLogin() {

    }

    @Override
    public void login() {
        sdkInstance.login(mContext);
    }

    @Override
    public void relogin() {

    }

    @Override
    public void initPay() {

    }

    @Override
    public void switchAccount() {
        // Makes no SDK call; the game is only told to start its relogin flow.
        mResultCallback.onRelogin();
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        // Uses the constructor's activity, not the parameter. mFirebaseAnalytics stays null until
        // this runs, and adjustReport needs it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        sdkInstance.onCreate(mContext);
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onApplicationConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onStart() {
        sdkInstance.onStart(mContext);
        // The customer-service plugin is forwarded only start and destroy, not resume, pause or
        // stop.
        QKCustomService.getInstance().onStart(mContext);
    }

    @Override
    public void onResume() {
        sdkInstance.onResume(mContext);
    }

    @Override
    public void onPause() {
        sdkInstance.onPause(mContext);
    }

    @Override
    public void onStop() {
        sdkInstance.onStop(mContext);
    }

    @Override
    public void onDestroy() {
        sdkInstance.onDestroy(mContext);
        QKCustomService.getInstance().onDestroy(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdkInstance.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdkInstance.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void exitApplication() {
        mResultCallback.onExit();
    }

    @Override
    public void pay(String payData) {
        // payData must be JSON matching PTPayData; amount arrives as a string and is converted
        // below.
        PTPayData ptPayData = new Gson().fromJson(payData,PTPayData.class);
        final QGOrderInfo orderInfo = new QGOrderInfo();
        orderInfo.setOrderSubject(ptPayData.orderSubject);
        orderInfo.setProductOrderId(ptPayData.cpOrderId);
        orderInfo.setExtrasParams("透传参数");
        orderInfo.setGoodsId(ptPayData.goodsId);
        // "4.99" becomes 4.99; a missing or non-numeric amount throws NumberFormatException before
        // any order reaches the SDK.
        orderInfo.setAmount(Double.parseDouble(ptPayData.amount));
        // Currency, SKU type and callback URL are fixed here whatever payData contains.
        orderInfo.setSuggestCurrency("USD");
        orderInfo.setSkuType("inapp");
        orderInfo.setCallbackURL("callbackUrl");
        Log.e("THIRD_SDK","orderInfo goodsId=="+orderInfo.getGoodsId()+
                ",,ProductOrderId=="+orderInfo.getProductOrderId()+
                "..amount="+orderInfo.getAmount()
                );

        Log.e("THIRD_SDK","orderInfo setOrderSubject=="+orderInfo.getOrderSubject());
        Log.e("THIRD_SDK","orderInfo payData=="+payData);
        Log.e("THIRD_SDK","22222payRoleInfoStr =="+payRoleInfoStr);
        // Parses the stored JSON from the last reportRoleInfo again; if none was reported, Gson
        // returns null and the role fields below cannot be read.
        PTRoleInfo payRoleInfo = new Gson().fromJson(payRoleInfoStr,PTRoleInfo.class);

        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(payRoleInfo.roleid);
        roleInfo.setRoleName(payRoleInfo.rolename);
        // rolelevel is an int in the JSON, so 12 becomes "12" for the SDK.
        roleInfo.setRoleLevel(String.valueOf(payRoleInfo.rolelevel));
        roleInfo.setServerId(payRoleInfo.serverid);
        roleInfo.setServerName(payRoleInfo.servername);
        roleInfo.setVipLevel(payRoleInfo.viplevel);
        roleInfo.setRolePartyName(payRoleInfo.partyname);
        // Each payment outcome is mapped to exactly one of onPaySuccess, onPayFail or onPayCancel
        // on the game callback.
        sdkInstance.pay(mContext, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {
            @Override
            public void onPaySuccess(String productOrderId, String zenvivelOrderId, String skuId, String extrasParams) {
                Log.e("THIRD_SDK","onPaySuccess ==orderId=="+productOrderId +
                        "....orderNo=="+zenvivelOrderId +
                        "....goodsId=="+skuId +
                        "....extrasParams=="+extrasParams);
                mResultCallback.onPaySuccess();
                 // A Facebook purchase is logged only on success, using the amount and currency of
                 // this order.
                 sdkInstance.logFbPurchase(orderInfo.getAmount(),
                         orderInfo.getSuggestCurrency(),null);
            }

            @Override
            public void onPayFailed(String productOrderId, String zenvivelOrderId, String errorMsg) {
                Log.e("THIRD_SDK","onPayFailed ==orderId=="+productOrderId +
                        "....orderNo=="+zenvivelOrderId +
                        "....errorMessage=="+errorMsg);
                mResultCallback.onPayFail();
            }

            @Override
            public void onPayCancel(String productOrderId, String zenvivelOrderId, String errorMsg) {
                Log.e("THIRD_SDK","onPayFailed ==orderId=="+productOrderId +
                        "....orderNo=="+zenvivelOrderId +
                        "....errorMessage=="+errorMsg);
                mResultCallback.onPayCancel();
            }
        });
    }

    /**
     * Gson target for pay(); every field is a string, amount included.
     */
    public class PTPayData{
        @SerializedName("amount")
        public String amount;
        @SerializedName("count")
        public String count;
        @SerializedName("cpOrderId")
        public String cpOrderId;
        @SerializedName("goodsDesc")
        public String goodsDesc;
        @SerializedName("goodsId")
        public String goodsId;
        @SerializedName("orderSubject")
        public String orderSubject;
    }


    @Override
    public void share() {

        // Shares the bitmap decoded in the constructor; the result is only logged and the game
        // callback is not notified.
        sdkInstance.facebookShareBitmap(mContext, bitmap, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                Log.e("THIRD_SDK","shareViewonSuccess ==");

            }

            @Override
            public void onCancel() {
                Log.e("THIRD_SDK","shareViewonCancel ==");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("THIRD_SDK","shareViewonError =="+error.toString());
            }
        });
    }


    @Override
    public void reportRoleInfo(String json) {
        PTRoleInfo rolInfo = new Gson().fromJson(json,PTRoleInfo.class);
        // The raw JSON is kept after parsing so that pay() and getCustomServiceBean can rebuild
        // the role later without another report.
        payRoleInfoStr =json;
        // Refreshes the customer-service bean now that role fields are available.
        QKCustomService.getInstance().setCustomServiceBean(getCustomServiceBean());
        Log.e("THIRD_SDK","1111payRoleInfoStr =="+payRoleInfoStr);
        QGRoleInfo roleInfo =  new QGRoleInfo();
        roleInfo.setRoleId(rolInfo.roleid);
        roleInfo.setRoleName(rolInfo.rolename);
        roleInfo.setRoleLevel(String.valueOf(rolInfo.rolelevel));
        roleInfo.setServerId(rolInfo.serverid);
        roleInfo.setServerName(rolInfo.servername);
        roleInfo.setVipLevel(rolInfo.viplevel);
        roleInfo.setRolePartyName(rolInfo.partyname);
        // Uses the uid saved at login, which is still an empty string if no login has completed.
        sdkInstance.submitRoleInfo(uid,roleInfo);
    }

    /*
     * 需要自己调整
     */
    @Override
    public void adjustReport(String json) {
       PTAdjustInfo adjustInfo =
               new Gson().fromJson(json,PTAdjustInfo.class);
        // A missing or empty orderId sends a plain event with the token only. Otherwise a revenue
        // event is sent, with amount parsed as a double ("1.99" gives 1.99) and the currency
        // passed through.
        if (TextUtils.isEmpty(adjustInfo.orderId)){
            sdkInstance.trackAdjustEvent(adjustInfo.token);
        }else {
            sdkInstance.trackAdjustEvent(adjustInfo.token,
                    adjustInfo.orderId,
                    Double.parseDouble(adjustInfo.amount),
                    adjustInfo.currency);
        }

        Log.e("THIRD_SDK","adjustReport1 ==" +json);
        // the same event is also sent to Firebase
        PTFireBaseInfo fireBaseInfo =
                new Gson().fromJson(json,PTFireBaseInfo.class);
        // The same JSON is parsed again as PTFireBaseInfo, which adds eventName. For example
        // {"eventName":"buy","token":"t","orderId":"o1","amount":"1.99"} goes to this else branch
        // and logs "buy" with token, orderId, amount and currency; without orderId, that key is
        // left out of the bundle.
        if(TextUtils.isEmpty(fireBaseInfo.orderId)){
            Bundle b = new Bundle();
            b.putString("token",fireBaseInfo.token);
            b.putString("amount",fireBaseInfo.amount);
            b.putString("currency",fireBaseInfo.currency);
            // Amount and currency stay strings in the bundle; mFirebaseAnalytics must already have
            // been created by onCreate().
            mFirebaseAnalytics.logEvent(fireBaseInfo.eventName,b);

        }else{
            Bundle b2 = new Bundle();
            b2.putString("token",fireBaseInfo.token);
            b2.putString("orderId",fireBaseInfo.orderId);
            b2.putString("amount",fireBaseInfo.amount);
            b2.putString("currency",fireBaseInfo.currency);

            mFirebaseAnalytics.logEvent(fireBaseInfo.eventName,b2);
        }
        Log.e("THIRD_SDK","firebaseReport ==" +json);
    }

    /*
     * 需要自己调整
     */
    public class PTAdjustInfo {
        @SerializedName("token")
        public String token;
        @SerializedName("orderId")
        public String orderId;
        @SerializedName("amount")
        public String amount;
        @SerializedName("currency")
        public String currency;

    }

    @Override
    public void firebaseReport(String json) {

    }

    /**
     * Same JSON keys as PTAdjustInfo plus eventName, which becomes the Firebase event name.
     */
    public class PTFireBaseInfo{
        @SerializedName("eventName")
        public String  eventName ;
        @SerializedName("token")
        public String token ;

         @SerializedName("orderId")
         public String  orderId ;

         @SerializedName("amount")
         public String amount  ;

         @SerializedName("currency")
         public String currency  ;
    }

    @Override
    public void facebookReport(String json) {

    }


    /**
     * Gson target for role JSON, read by reportRoleInfo, pay() and getCustomServiceBean; rolelevel
     * and type must be JSON numbers because they map to int fields.
     */
    public class PTRoleInfo{
        public final static int ROLE_TYPE_LOGIN = 0 ;
        public final static int ROLE_TYPE_CREATE = 1 ;
        public final static int ROLE_TYPE_UPGRADE = 2 ;
        @SerializedName("serverid")
        public String serverid  = "";
        @SerializedName("servername")
        public String servername = "";
        @SerializedName("roleid")
        public String roleid = "";
        @SerializedName("rolename")
        public String rolename= "";
        @SerializedName("partyname")
        public String partyname ;
        @SerializedName("rolebalance")
        public String rolebalance ;
        @SerializedName("viplevel")
        public String viplevel ;
        @SerializedName("rolelevel")
        public int  rolelevel ;
        @SerializedName("score")
        public String  score ;
        @SerializedName("type")
        public int type ; //0 游行登录 1 创建角色,2升级
    }
    /**
     * Returns null for null or empty input instead of calling Gson; any other text is parsed into
     * PTConfig.
     */
    private PTConfig parseConfig(String jsonSTR){
        if(TextUtils.isEmpty(jsonSTR)){
            return null;
        }
        return new Gson().fromJson(jsonSTR,PTConfig.class);
    }

    /**
     * Builds a new bean on each call from the current uid, username and stored role JSON. Before
     * any role report the JSON is empty, Gson returns null, and only uid and username are set.
     */
    private CustomServiceBean getCustomServiceBean(){

        PTRoleInfo rolInfo = new Gson().fromJson(payRoleInfoStr,PTRoleInfo.class);
        CustomServiceBean  b = new CustomServiceBean();
        b.setUid(uid);
        b.setUsername(username);
        if(rolInfo != null){
            b.setRoleBalance(rolInfo.rolebalance);
            b.setRoleId(rolInfo.roleid);
            b.setRoleName(rolInfo.rolename);
            b.setRolePartyName(rolInfo.partyname);
            b.setRoleServerName(rolInfo.servername);
            b.setVipLevel(rolInfo.viplevel);
        }
        // Product code, colour and icon are fixed literals here, not values taken from mConfig.
        b.setProductCode("YOUR_PRODUCT_CODE");
        b.setMainColor(ColorUtil.GREEN);
        b.setIconUrl("http://p.qq181.com/cms/1210/2012100413195471481.jpg");
        return b;
    }


}
