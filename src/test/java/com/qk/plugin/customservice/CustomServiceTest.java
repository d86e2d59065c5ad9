package com.qk.plugin.customservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.google.gson.Gson;
import com.quicksdk.Extend;
import com.qk.plugin.customservice.customview.ScrollWebView;
import com.qk.plugin.customservice.utils.ParamUtils;
import com.qk.plugin.customservice.utils.QKResourceUtil;
import com.qk.plugin.customservice.view.ChatActivity;
import com.zenvivel.hgame.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CustomServiceTest {

    @Before
    public void reset() throws Exception {
        setStatic(QKCustomService.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(ChatActivity.class, "isLoaded", false);
        QKCustomService.URL = "";
    }

    @Test
    public void job13_sdkFloatOpensChat() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(main.getWindow().getDecorView(), Button.class, "customer service").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertTrue(QKCustomService.URL, QKCustomService.URL.startsWith(chat.getString(QKResourceUtil.getStringId(chat,
                "qk_cs_chat_url")) + "?product_code=YOUR_PRODUCT_CODE&uid=guest-"));
        assertEquals(QKCustomService.URL, shadowOf(web()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(chat, "load_page").getVisibility());
        assertEquals(View.VISIBLE, view(chat, "close_container").getVisibility());
    }

    @Test
    public void job14_pageStates() {
        ChatActivity chat = openChat();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, view(chat, "error_page").getVisibility());
        web().loadUrl("about:blank");
        view(chat, "tv_reconnect").performClick();
        assertEquals(View.GONE, view(chat, "error_page").getVisibility());
        assertEquals(QKCustomService.URL, shadowOf(web()).getLastLoadedUrl());
        chat.onBackPressed();
        assertEquals("onBackButtonClick()", shadowOf(web()).getLastEvaluatedJavascript());
        view(chat, "close_container").performClick();
        assertTrue(chat.isFinishing());

        js().pageLoaded();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, view(chat, "load_page").getVisibility());
        assertEquals(View.GONE, view(chat, "close_container").getVisibility());
        assertEquals(View.GONE, view(chat, "error_page").getVisibility());

        ConnectivityManager cm = (ConnectivityManager) chat.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ChatActivity offline = openChat();
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(offline, "error_page").getVisibility());

        // Reconnect on a page that had loaded loads it again
        shadowOf(cm).setActiveNetworkInfo(network);
        web().loadUrl("about:blank");
        view(offline, "tv_reconnect").performClick();
        assertEquals(QKCustomService.URL, shadowOf(web()).getLastLoadedUrl());
        js().pageLoaded();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, view(offline, "error_page").getVisibility());

        // a new address whose page never sends 161
        QKCustomService.getInstance().setCustomServiceBean(new Gson().fromJson("{\"uid\":\"u2\"}", CustomServiceBean.class));
        ChatActivity other = openChat();
        assertEquals(QKCustomService.URL, shadowOf(web()).getLastLoadedUrl());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, view(other, "error_page").getVisibility());
    }

    @Test
    public void job15_pageCommands() throws Exception {
        ChatActivity chat = openChat();
        js().copy("{\"data\":{\"text\":\"hi\"}}");
        ClipboardManager cm = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hi", cm.getPrimaryClip().getItemAt(0).getText().toString());

        File cache = new File(chat.getCacheDir(), "webviewCache/x");
        File external = new File(chat.getExternalCacheDir(), "webcache/y");
        assertTrue(cache.getParentFile().mkdirs() && cache.createNewFile() && external.getParentFile().mkdirs());
        js().clearCache();
        assertFalse(cache.getParentFile().exists() || external.getParentFile().exists());

        InputMethodManager imm = (InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE);
        js().showKeyboard();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        js().hideKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) chat.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(background));
        js().message("{\"title\":\"t\",\"msg\":\"m\",\"icon\":\"\",\"id\":\"7\"}");
        NotificationManager nm = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("t", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("m", n.extras.getString(Notification.EXTRA_TEXT));

        js().close();
        assertTrue(chat.isFinishing());
        ChatActivity second = openChat();
        js().chatEnd();
        assertTrue(second.isFinishing());
    }

    @Test
    public void job16_pickTwoImages() throws Exception {
        ChatActivity chat = openChat();
        js().openGallery("{\"type\":\"img\",\"rate\":\"1\",\"maxSelectNum\":\"2\"}");
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(188, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(image(chat, "a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(image(chat, "b.png"))));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, data);
        for (int i = 0; i < 200 && !String.valueOf(lastJs()).contains("selectImage"); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        JSONObject params = pageCall().getJSONObject("params");
        assertEquals("img", params.getString("type"));
        JSONArray path = params.getJSONArray("path");
        assertEquals(2, path.length());
        assertFalse(path.getString(0).isEmpty() || path.getString(1).isEmpty());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void job17_keyboardHeightInDp() throws Exception {
        ChatActivity chat = openChat();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        chat.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        display.setHeight(height - 840);
        chat.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("setInputArea", pageCall().getString("action"));
        assertEquals(280, pageCall().getJSONObject("params").getInt("height"));
        display.setHeight(height);
        chat.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("keyboardHide", pageCall().getString("action"));
    }

    @Test
    public void job19_paramUtils() {
        assertEquals("0", ParamUtils.getProductCode(""));
        Extend.productCode = "P9";
        assertEquals("P9", ParamUtils.getProductCode(null));
        Extend.productCode = null;
        assertEquals("P1", ParamUtils.getProductCode("P1"));
        assertEquals("", ParamUtils.getJuHeUid());
        assertEquals("", ParamUtils.getJuHeToken());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QKCustomService.getInstance().setCustomServiceBean(new Gson().fromJson("{\"channelCode\":\"c7\"}", CustomServiceBean.class));
        QKCustomService.getInstance().goChatActivity(host);
        assertEquals("c7", ParamUtils.getChannelType(host));
        String session = ParamUtils.getSessionID();
        assertTrue(session.matches("\\d{9}"));
        assertEquals(session, ParamUtils.getSessionID());
        assertTrue(QKCustomService.URL.endsWith("&channel_type=c7&session_id=" + session));
    }

    private ChatActivity openChat() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QKCustomService.getInstance().goChatActivity(host);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static ScrollWebView web() {
        return QKCustomService.getInstance().getWebView();
    }

    private static JsInterface js() {
        return (JsInterface) shadowOf(web()).getJavascriptInterface(JsInterface.NAME);
    }

    private static String lastJs() {
        return shadowOf(web()).getLastEvaluatedJavascript();
    }

    /** The argument of the last onNativeCall(...) handed to the page by GBUtils. */
    private static JSONObject pageCall() throws Exception {
        String js = lastJs();
        return new JSONObject(js.substring("onNativeCall(".length(), js.length() - 1));
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(QKResourceUtil.getID(activity, id));
    }

    /** The first view of the given type, and with the given text unless that is null, in the tree. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((Button) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static File image(Context context, String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
