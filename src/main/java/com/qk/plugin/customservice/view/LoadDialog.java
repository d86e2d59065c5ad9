/*
 * Keeps at most one progress dialog in a static field, replacing any earlier one each time a new
 * one is shown.
 */
package com.qk.plugin.customservice.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A spinner shown while the chosen images are encoded.
 */
public class LoadDialog {
    private static Dialog dialog;

    public static void showDialog(Activity activity) {
        // The earlier dialog is dismissed first; otherwise it would stay on screen with no
        // reference left to close it.
        cancelDialog();
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // Back does not close it; only cancelDialog does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void cancelDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
