/*
 * Queues JavaScript snippets and plugin results bound for a WebView and delivers them on the
 * activity's UI thread. Native code calls addJavaScript or addPluginResult. Each appends a
 * JsMessage under the queue's lock and, unless paused, posts toJsRunnable to the UI thread. That
 * runnable drains the whole queue into one nested try/finally script and loads it as a javascript:
 * URL. setPaused(false) posts delivery for messages that piled up while paused, and reset drops
 * pending messages without delivering them.
 */
package com.zenvivel.hgame.sdk.plugin.core;

import android.text.TextUtils;
import android.util.Log;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;
import com.zenvivel.hgame.sdk.util.LOG;

import java.util.LinkedList;

/**
 * Holds the list of messages to be sent to the WebView.
 */
public class NativeToJsMessageQueue {

    private static final String TAG = "NativeToJsMessageQueue";
    private static final boolean DISABLE_EXEC_CHAINING = false;
    /**
     * Either a raw script (pluginResult null) or a callback call built from a plugin result;
     * jsPayloadOrCallbackId holds the script text in the first case and the callback id in the
     * second.
     */
    private static class JsMessage {
        final String jsPayloadOrCallbackId;
        final String jsCallbackName;
        final HGamePluginResult pluginResult;
        /**
         * Raw-script form: the script must be non-null, while jsCallbackName may be null because
         * encoding ignores it when pluginResult is null.
         */
        public JsMessage(String js, String jsCallbackName) {
            if (js == null) {
                throw new NullPointerException();
            }
            jsPayloadOrCallbackId = js;
            pluginResult = null;
            this.jsCallbackName = jsCallbackName;
        }

        /**
         * Result form: all three arguments are required, because encoding always writes
         * jsCallbackName and reads the result's packaged string.
         */
        public JsMessage(String callbackId, HGamePluginResult pluginResult, String jsCallbackName) {
            if (callbackId == null || pluginResult == null || jsCallbackName == null) {
                throw new NullPointerException();
            }
            jsPayloadOrCallbackId = callbackId;
            this.pluginResult = pluginResult;
            this.jsCallbackName = jsCallbackName;
        }

        private void encodeAsMessage(StringBuilder sb) {}

        protected void encodeAsJsMessage(StringBuilder sb) {
            if (pluginResult == null) {
                sb.append(jsPayloadOrCallbackId);
            } else {
                    // An empty or null packaged string yields a no-argument call such as cb();
                    // otherwise the string goes inside single quotes, such as cb('abc').
                    if(TextUtils.isEmpty(pluginResult.getPackageResultStr())) {
                        sb.append(jsCallbackName + "()");
                    } else {
                        sb.append(jsCallbackName + "('");
                        sb.append(pluginResult.getPackageResultStr());
                        sb.append("')");
                    }

            }
        }
    }

    /**
     * Pending messages in arrival order; every access to this list holds the lock on this object.
     */
    private final LinkedList<JsMessage> queue = new LinkedList<JsMessage>();

    private final HGameInterface mInterface;
    private final HGameWebView mWebView;
    /**
     * While true, enqueueing only stores messages; delivery waits for setPaused(false).
     */
    private boolean paused;

    /**
     * Several posts can be pending at once, one per enqueue; the first run drains everything, so
     * later runs get null and the empty check skips loadUrl.
     */
    final Runnable toJsRunnable = new Runnable() {

        @Override
        public void run() {
            String js = popAndEncodeAsJs();
            if (!TextUtils.isEmpty(js))  {
                Log.d(TAG, "loadUrl:" + js);
                mWebView.loadUrl("javascript:"  + js);
            }
        }
    };

    public NativeToJsMessageQueue(HGameInterface hgameInterface, HGameWebView webView) {
        mInterface = hgameInterface;
        mWebView = webView;
    }

    public void reset() {
        synchronized (this) {
            queue.clear();
        }
    }

    private void packMessage(JsMessage message, StringBuilder sb) {
        message.encodeAsMessage(sb);
    }

    public String popAndEncode() {
        synchronized (this) {
            if (queue.isEmpty()) {
                return null;
            }
            int numMessagesToSend = 0;
            for (JsMessage message : queue) {
                numMessagesToSend += 1;

            }
                while (numMessagesToSend > 0) {
                    JsMessage message = queue.removeFirst();
                    numMessagesToSend -= 1;
            }
        }
        return null;
    }

    /**
     * Removes the counted messages and joins them so that a throw in one statement still lets the
     * following ones run.
     */
    private String popAndEncodeAsJs() {
        synchronized (this) {
            int length = queue.size();
            if (length == 0) {
                return null;
            }
            int numMessagesToSend = 0;
            for (JsMessage message : queue) {
                numMessagesToSend += 1;
            }
            boolean willSendAllMessages = numMessagesToSend == queue.size();

            StringBuilder sb = new StringBuilder();
            // Wrap each statement in a try/finally so that if one throws it does
            // not affect the next.
            for (int i = 0; i < numMessagesToSend; ++i) {
                JsMessage message = queue.removeFirst();
                // Example with three messages A, B, C: the output is
                // try{A}finally{try{B}finally{C}}, with the last message left unwrapped.
                if (willSendAllMessages && (i + 1 == numMessagesToSend)) {
                    message.encodeAsJsMessage(sb);
                } else {
                    sb.append("try{");
                    message.encodeAsJsMessage(sb);
                    sb.append("}finally{");
                }
            }
            // Each try wrapper opened one finally block, so starting at 1 when the last message
            // was unwrapped closes numMessagesToSend - 1 braces, which is two in the example.
            for (int i = willSendAllMessages ? 1 : 0; i < numMessagesToSend; ++i) {
                sb.append("}");
            }
            return sb.toString();
        }
    }

    public void addJavaScript(String statement, String callBackName) { enqueueMessage(new JsMessage(statement, callBackName)); }

    /**
     * A missing callback id drops the result after a log line; a null result or callback name
     * instead makes the JsMessage constructor throw NullPointerException.
     */
    public void addPluginResult(HGamePluginResult result, String jsCallBackName, String callbackId) {
        if (callbackId == null) {
            LOG.d(TAG, "got plugin result with no callback id");
            return;
        }
        enqueueMessage(new JsMessage(callbackId, result, jsCallBackName));
    }

    /**
     * The add and the paused check happen under the same lock the runnable takes, so the posted
     * drain sees this message unless an earlier drain already sent it.
     */
    private void enqueueMessage(JsMessage message) {
        synchronized (this) {
            queue.add(message);
            if (!paused) {
                onNativeToJsMessageAvailable();
            }
        }
    }

    /**
     * Only unpausing does work: messages queued while paused get one delivery posted, and an empty
     * queue posts nothing.
     */
    public void setPaused(boolean value) {
        paused = value;
        if (!value) {
            synchronized (this) {
                if (!queue.isEmpty()) {
                    onNativeToJsMessageAvailable();
                }
            }
        }
    }

    /**
     * loadUrl then runs inside toJsRunnable on the activity's UI thread, whichever thread enqueued
     * the message.
     */
    private void onNativeToJsMessageAvailable() {
        this.mInterface.getActivity().runOnUiThread(this.toJsRunnable);
    }
}
