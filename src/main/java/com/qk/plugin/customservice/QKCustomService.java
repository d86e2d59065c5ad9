package com.qk.plugin.customservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.qk.plugin.customservice.customview.ScrollWebView;
import com.qk.plugin.customservice.utils.DpUtil;
import com.qk.plugin.customservice.utils.EventCenter;
import com.qk.plugin.customservice.utils.ParamUtils;
import com.qk.plugin.customservice.utils.QKResourceUtil;
import com.qk.plugin.customservice.utils.SharePreferenceUtil;
import com.qk.plugin.customservice.view.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Entry point of the customer-service chat: keeps the current bean, builds the chat page URL,
 * owns the one web view that every ChatActivity shows, and runs the chat float on the game screen.
 */
public class QKCustomService {
    private static QKCustomService instance;
    /**
     * Chat page address with the current bean's values, built by goChatActivity.
     */
    public static String URL = "";
    /**
     * Set by the page's JsInterface.pageLoaded (161); the shared web view then keeps the page.
     */
    public boolean isLoad = false;
    private ScrollWebView webView;
    private CustomServiceBean bean = new CustomServiceBean();
    private Context appContext;
    private Activity activity;
    private final FloatCenter floatCenter = new FloatCenter();

    public static QKCustomService getInstance() {
        if (instance == null) {
            instance = new QKCustomService();
        }
        return instance;
    }

    /**
     * Created once with the application context, so it outlives each ChatActivity. The page
     * reaches native code through the JS object named JsInterface.NAME.
     */
    public ScrollWebView getWebView() {
        if (webView == null) {
            webView = new ScrollWebView(appContext);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.addJavascriptInterface(new JsInterface(), JsInterface.NAME);
        }
        return webView;
    }

    /**
     * Kept in memory only: it is saved to SharedPreferences once a context is known.
     */
    public void setCustomServiceBean(CustomServiceBean bean) {
        this.bean = bean;
    }

    public void goChatActivity(Activity activity) {
        init(activity);
        bean.save();
        String url = activity.getString(QKResourceUtil.getStringId(activity, "qk_cs_chat_url"))
                + "?product_code=" + encode(ParamUtils.getProductCode(bean.getProductCode()))
                + "&uid=" + encode(bean.getUid())
                + "&username=" + encode(bean.getUsername())
                + "&role_id=" + encode(bean.getRoleId())
                + "&role_name=" + encode(bean.getRoleName())
                + "&server_name=" + encode(bean.getRoleServerName())
                + "&vip_level=" + encode(bean.getVipLevel())
                + "&channel_type=" + encode(ParamUtils.getChannelType(activity))
                + "&session_id=" + encode(ParamUtils.getSessionID());
        // Another user or role needs the page loaded again.
        if (!url.equals(URL)) {
            URL = url;
            isLoad = false;
        }
        activity.startActivity(new Intent(activity, ChatActivity.class));
    }

    public void onStart(Activity activity) {
        init(activity);
        this.activity = activity;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        int x = (int) SharePreferenceUtil.get("x_pos", 0);
        int y = (int) SharePreferenceUtil.get("y_pos", DpUtil.getScreenHeight(activity) / 3);
        floatCenter.show(activity, x, y);
    }

    public void onDestroy(Activity activity) {
        floatCenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 172 is the float's (or banner's) click. 171 is a new message: the chat screen shows it
     * itself, so the banner and red point appear only while no chat screen holds the web view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EventCenter eventCenter) {
        if (eventCenter.getResultCode() == 172) {
            goChatActivity(activity);
        }
        if (eventCenter.getResultCode() == 171 && (webView == null || !webView.isAttachedToWindow())) {
            JSONObject json = (JSONObject) eventCenter.getMsg();
            floatCenter.showNotify(activity, json.optString("title"), json.optString("msg"), json.optString("icon"));
            floatCenter.showPoint(activity, View.VISIBLE);
        }
    }

    private void init(Activity activity) {
        appContext = activity.getApplicationContext();
        SharePreferenceUtil.init(activity);
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
