/*
 * Stand-in for the QuickGame SDK (sign-in, billing, share and tracking services; not served by
 * the registries). Init succeeds when a product code is given, login answers a guest user, pay
 * answers unpaid unless a test's own call to setPaid(true) says otherwise, the float offers plain
 * "customer service" and "log out" buttons, and tracking and share calls log what they got.
 */
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

public class QuickGameManager {
    private static final String TAG = "QuickGameManager";
    private static final String FLOAT_TAG = "qg_float";
    private static QuickGameManager instance;

    private SDKCallback sdkCallback;
    private CustomerServiceCallback customerServiceCallback;
    private boolean paid;
    private int guestCount;
    private int orderCount;

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onGooglePlaySub(String goodsId, String orderId, boolean isAutoRenewing, boolean isAcknowledged);

        void onLogout();
    }

    public interface CustomerServiceCallback {
        void onCustomerServiceClicked();
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String productOrderId, String orderNo, String goodsId, String extrasParams);

        void onPayFailed(String productOrderId, String orderNo, String errorMsg);

        void onPayCancel(String productOrderId, String orderNo, String errorMsg);
    }

    public static synchronized QuickGameManager getInstance() {
        if (instance == null) {
            instance = new QuickGameManager();
        }
        return instance;
    }

    /** Test-only switch: no store is here, so an order is unpaid until a test says it is paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        sdkCallback = callback;
        Log.i(TAG, "init productCode=" + productCode);
        callback.onInitFinished(!TextUtils.isEmpty(productCode));
    }

    public void login(Activity activity) {
        guestCount++;
        String uid = "guest-" + guestCount;
        Log.i(TAG, "login " + uid);
        sdkCallback.onLoginFinished(new QGUserData(uid, "token-" + uid + "-" + System.currentTimeMillis(), "guest", uid),
                new QGUserHolder(1));
    }

    public void setCustomerServiceCallback(CustomerServiceCallback callback) {
        customerServiceCallback = callback;
    }

    public void showFloatView(final Activity activity) {
        if (activity.getWindow().getDecorView().findViewWithTag(FLOAT_TAG) != null) {
            return;
        }
        LinearLayout bar = new LinearLayout(activity);
        bar.setTag(FLOAT_TAG);
        Button service = new Button(activity);
        service.setText("customer service");
        service.setOnClickListener(v -> {
            if (customerServiceCallback != null) {
                customerServiceCallback.onCustomerServiceClicked();
            }
        });
        Button logout = new Button(activity);
        logout.setText("log out");
        logout.setOnClickListener(v -> {
            Log.i(TAG, "logout");
            sdkCallback.onLogout();
        });
        bar.addView(service);
        bar.addView(logout);
        activity.addContentView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        orderCount++;
        String orderNo = "QG" + orderCount;
        Log.i(TAG, "pay orderId=" + orderInfo.getProductOrderId() + " goodsId=" + orderInfo.getGoodsId() + " amount="
                + orderInfo.getAmount() + " " + orderInfo.getSuggestCurrency() + " " + roleInfo);
        if (paid) {
            callback.onPaySuccess(orderInfo.getProductOrderId(), orderNo, orderInfo.getGoodsId(), orderInfo.getExtrasParams());
        } else {
            callback.onPayFailed(orderInfo.getProductOrderId(), orderNo, "unpaid");
        }
    }

    public void submitRoleInfo(String uid, QGRoleInfo roleInfo) {
        Log.i(TAG, "submitRoleInfo uid=" + uid + " " + roleInfo);
    }

    public void trackAdjustEvent(String token) {
        Log.i(TAG, "trackAdjustEvent token=" + token);
    }

    public void trackAdjustEvent(String token, String orderId, double revenue, String currency) {
        Log.i(TAG, "trackAdjustEvent token=" + token + " orderId=" + orderId + " revenue=" + revenue + " currency=" + currency);
    }

    public void logFbPurchase(double amount, String currency, Bundle params) {
        Log.i(TAG, "logFbPurchase amount=" + amount + " currency=" + currency);
    }

    /** No share app is here: the picture is logged and the share answers as cancelled. */
    public void facebookShareBitmap(Activity activity, Bitmap bitmap, FacebookCallback<Sharer.Result> callback) {
        Log.i(TAG, "facebookShareBitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
        callback.onCancel();
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
