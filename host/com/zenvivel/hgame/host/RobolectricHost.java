/*
 * Runs the launcher activity under Robolectric as a JUnit test instead of on a device. main runs
 * this test class through JUnitCore, prints each failure's trace, and exits with 0 on success or 1
 * otherwise. The test starts ReportServer on the port of the hgame_report_server URI and echoes
 * the app's Log output to stdout. It then sets up MainActivity and idles the main looper for about
 * five seconds before printing the visible views and the web view's last loaded URL.
 * ReportServer.stop sits in finally, so the server stops even when setup or the printout throws.
 */
package com.zenvivel.hgame.host;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.zenvivel.hgame.MainActivity;
import com.zenvivel.hgame.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import reportserver.ReportServer;

/**
 * The host's part only: Robolectric stands in for the device. Starts the report-server stand-in,
 * builds the launcher, drives its lifecycle and prints what the app logs, shows and loads.
 * Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class RobolectricHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(RobolectricHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Only the port of the configured URI is used; Uri.getPort gives -1 when the URI names
        // none.
        ReportServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.hgame_report_server)).getPort());
        ShadowLog.stream = System.out;
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            View root = controller.get().getWindow().getDecorView();
            // Idles the main looper every 100 ms for about 5000 ms of wall time, so main-thread
            // work posted meanwhile, from any thread, runs before the views are read.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // Log echoing stops here so the two summary lines are not mixed with the app's own
            // logs.
            ShadowLog.stream = null;
            System.out.println("== shown: " + describe(root));
            // find walks the tree depth-first and uses the first WebView it meets.
            System.out.println("== game page loaded: " + shadowOf(find(root, WebView.class)).getLastLoadedUrl());
            // Drives the rest of the lifecycle so the pause, stop and destroy handlers also run
            // under the host.
            controller.pause().stop().destroy();
        } finally {
            ReportServer.stop();
        }
    }

    /**
     * Flattens the visible tree into one line. A view that is not VISIBLE yields "" and hides its
     * whole subtree. A Button gives its text in brackets, and other leaves give their simple class
     * name. A container gives its children's texts in index order. Example: a visible FrameLayout
     * holding a WebView and a Button "OK" gives "WebView [OK] ".
     */
    private static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof Button) {
            return "[" + ((Button) view).getText() + "] ";
        }
        // A WebView is a ViewGroup, but it is named once as a leaf instead of being walked.
        boolean leaf = !(view instanceof ViewGroup) || view instanceof WebView;
        StringBuilder sb = new StringBuilder(leaf ? view.getClass().getSimpleName() + " " : "");
        if (!leaf) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Pre-order search: the view itself if it matches, else the first match among the children in
     * index order, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
