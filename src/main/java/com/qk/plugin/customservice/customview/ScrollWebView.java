package com.qk.plugin.customservice.customview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The chat's WebView. OnScrollChangeListener is the scroll callback interface that ChatActivity
 * implements.
 */
public class ScrollWebView extends WebView {

    public ScrollWebView(Context context) {
        super(context);
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
