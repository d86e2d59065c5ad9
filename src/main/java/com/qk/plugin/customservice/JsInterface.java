/*
 * Turns calls from the chat page's JavaScript into EventBus events. Each method marked
 * @JavascriptInterface posts an EventCenter with a fixed result code on the default bus. Commands
 * that take arguments parse their JSON text first; invalid JSON is printed and nothing is posted.
 * pageLoaded also sets the singleton's isLoad flag before posting 161.
 */
package com.qk.plugin.customservice;

import android.webkit.JavascriptInterface;

import com.qk.plugin.customservice.utils.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat page's JS object, added to the shared web view as window.QKCS. Each command is posted
 * on EventBus with the code ChatActivity handles; JSON arguments are passed as JSONObject.
 */
public class JsInterface {
    public static final String NAME = "QKCS";

    /**
     * WebView calls these methods on a background thread, not the UI thread; subscribers pick
     * their thread through their ThreadMode.
     */
    @JavascriptInterface
    public void pageLoaded() {
        // Set before posting, so subscribers to 161 already see the page marked as loaded.
        QKCustomService.getInstance().isLoad = true;
        post("", 161);
    }

    /** {"type":..,"rate":..,"maxSelectNum":..} */
    @JavascriptInterface
    public void openCamera(String json) {
        postJson(json, 162);
    }

    @JavascriptInterface
    public void chatEnd() {
        post("", 163);
    }

    @JavascriptInterface
    public void showKeyboard() {
        post("", 164);
    }

    @JavascriptInterface
    public void hideKeyboard() {
        post("", 165);
    }

    /** {"data":{"text":..}} */
    @JavascriptInterface
    public void copy(String json) {
        postJson(json, 168);
    }

    @JavascriptInterface
    public void clearCache() {
        post("", 169);
    }

    /** {"title":..,"msg":..,"icon":..,"id":..} */
    @JavascriptInterface
    public void message(String json) {
        postJson(json, 171);
    }

    @JavascriptInterface
    public void close() {
        post("", 174);
    }

    /** {"type":..,"rate":..,"maxSelectNum":..} */
    @JavascriptInterface
    public void openGallery(String json) {
        postJson(json, 175);
    }

    /**
     * Commands without arguments post an empty string as payload.
     */
    private void post(Object payload, int code) {
        EventBus.getDefault().post(new EventCenter<>(payload, code));
    }

    /**
     * Example: message("{\"title\":\"Hi\"}") posts a JSONObject with code 171, while a malformed
     * string posts nothing.
     */
    private void postJson(String json, int code) {
        try {
            post(new JSONObject(json), code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
