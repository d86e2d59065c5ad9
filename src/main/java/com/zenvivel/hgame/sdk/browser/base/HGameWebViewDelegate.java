/*
 * Declares the callbacks an engine-specific web view passes up from its web engine: page load
 * stages, title and icon, progress, errors, opening and closing windows, key and URL interception,
 * and focus requests. It also gives access to the hosting Activity.
 */
package com.zenvivel.hgame.sdk.browser.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

/**
 * Page callbacks a concrete web view forwards from its engine.
 */
public interface HGameWebViewDelegate {

    boolean shouldOverrideKeyEvent(KeyEvent event);

    void onReceivedIcon(Bitmap icon);

    void onReceivedTitle(String title);

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onProgressChanged(int newProgress);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onCloseWindow();

    boolean onCreateWindow(boolean dialog, boolean userGesture, Message resultMsg);

    void createWindow(boolean dialog, Message resultMsg);

    boolean shouldOverrideUrlLoading(String url);

    Activity getActivity();

    boolean onRequestFocus();
}
