/*
 * Implements the base web view on the platform WebView. initWebView creates the WebView, turns on
 * JavaScript and forwards its page-load, error, progress, title and icon callbacks to the
 * same-named methods inherited from HGameWebView. It then adds the WebView to the base class's
 * content container. exposeJsInterface and loadUrl use mWebView, so initWebView has to run first,
 * and isWebViewInitComplete reports whether it has.
 */
package com.zenvivel.hgame.sdk.browser.system;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

/**
 * HGameWebView over the system android.webkit.WebView.
 */
public class HGameSystemWebView extends HGameWebView {

    private WebView mWebView;

    public HGameSystemWebView(Activity context) {
        super(context, false);
    }

    @Override
    public void initWebView() {
        mWebView = new WebView(mContext);
        // JavaScript has to be on, or the page cannot reach the bridge object that
        // exposeJsInterface registers.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return HGameSystemWebView.this.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                HGameSystemWebView.this.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                HGameSystemWebView.this.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                HGameSystemWebView.this.onReceivedError(errorCode, description, failingUrl);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                HGameSystemWebView.this.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                HGameSystemWebView.this.onReceivedTitle(title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                HGameSystemWebView.this.onReceivedIcon(icon);
            }
        });
        // COVER_SCREEN_PARAMS from the base class sets how the WebView is sized inside
        // mMainContentView.
        mMainContentView.addView(mWebView, COVER_SCREEN_PARAMS);
    }

    @Override
    public void exposeJsInterface() {
        mWebView.addJavascriptInterface(mBridge, JAVASCRIPT_OBJECT_NAME);
    }

    @Override
    public void loadUrl(String url) {
        // The base class's two-argument loadUrl runs first with a null second argument, and only
        // then does the platform WebView start loading the page.
        super.loadUrl(url, null);
        mWebView.loadUrl(url);
    }

    @Override
    public boolean isWebViewInitComplete() {
        return mWebView != null;
    }

    @Override
    public void onHandleClearCache(boolean isReload, boolean isCloseApp) {
        // clearCache(true) clears cached files on disk as well as in memory. The page reloads only
        // when isReload is true.
        mWebView.clearCache(true);
        if (isReload) {
            mWebView.reload();
        }
    }
}
