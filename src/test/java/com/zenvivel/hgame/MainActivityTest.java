package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.zenvivel.hgame.sdk.plugin.HGamePluginConfig;
import com.zenvivel.hgame.sdk.plugin.core.HGameBridge;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/** Game shell jobs, driven through the launcher and the page's AppExt object. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String ROLE = "{\"serverid\":\"s1\",\"servername\":\"S One\",\"roleid\":\"r1\",\"rolename\":\"Hero\",\"rolelevel\":12}";

    private MainActivity activity;
    private WebView webView;
    private HGameBridge appExt;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = find(activity.getWindow().getDecorView(), WebView.class, null);
        appExt = (HGameBridge) shadowOf(webView).getJavascriptInterface("AppExt");
    }

    @Test
    public void startAndLoginLoadsGamePageWithLoginQuery() {
        String url = url();
        assertTrue(url, url.startsWith(activity.getString(R.string.hgame_game_url) + "?"));
        Uri uri = Uri.parse(url);
        assertTrue(uri.getQueryParameter("uid").startsWith("guest-"));
        assertTrue(uri.getQueryParameter("token").contains(uri.getQueryParameter("uid")));
        assertEquals("guest", uri.getQueryParameter("logintype"));
    }

    @Test
    public void logoutSwitchAccountAndFailedReloginLogInAgain() throws Exception {
        String before = uid();
        find(activity.getWindow().getDecorView(), Button.class, "log out").performClick();
        assertNotEquals(before, before = uid());
        exec("SSOLogin", "switchAccount", "");
        assertNotEquals(before, before = uid());

        ThirdPTBaseHandler handler = activity.mPTHandler;
        for (Runnable answer : new Runnable[] {handler::onLoginCancel, handler::onLoginFail}) {
            // relogin from another thread: its login waits on the UI thread while the SDK answers
            Thread relogin = new Thread(handler::onRelogin);
            relogin.start();
            relogin.join();
            before = uid();
            answer.run();
            assertNotEquals(before, uid());
            idle();
        }
        before = uid();
        handler.onLoginFail();
        assertEquals("no login outside a relogin", before, uid());
    }

    @Test
    public void payAnswersPageWithResultOfReportedRole() throws Exception {
        exec("Info", "roleInfo", ROLE);
        String page = url();
        exec("Pay", "showPayView", "{\"payData\":\"\"}");
        assertEquals(page, url());

        String order = new JSONObject().put("amount", "4.99").put("cpOrderId", "o1").put("goodsId", "g1")
                .put("orderSubject", "gems").toString();
        exec("Pay", "showPayView", new JSONObject().put("payData", order).toString());
        assertTrue(logs("QuickGameManager").contains("pay orderId=o1 goodsId=g1 amount=4.99 USD roleId=r1 roleName=Hero roleLevel=12 serverId=s1 "));
        String js = url();
        assertTrue(js, js.startsWith("javascript:hdJsConn.payCallback('") && js.endsWith("')"));
        JSONObject result = new JSONObject(js.substring(js.indexOf('\'') + 1, js.length() - 2));
        assertEquals(HGamePluginResult.Status.ERROR.ordinal(), result.getInt("status"));
        assertEquals("支付失败", result.getString("msg"));
    }

    @Test
    public void roleReportReachesSdkAndEmptyIsIgnored() {
        exec("Info", "roleInfo", "");
        assertFalse(logs("QuickGameManager").contains("submitRoleInfo"));
        exec("Info", "roleInfo", ROLE);
        assertTrue(logs("QuickGameManager").contains("submitRoleInfo uid=" + uid() + " roleId=r1 roleName=Hero roleLevel=12"));
    }

    @Test
    public void adjustReportsPlainAndRevenueEventsAndFirebase() {
        exec("Info", "adajustInfo", "{\"token\":\"t1\",\"eventName\":\"login\"}");
        exec("Info", "adajustInfo", "{\"token\":\"t2\",\"orderId\":\"o2\",\"amount\":\"1.5\",\"currency\":\"USD\",\"eventName\":\"buy\"}");
        String sdk = logs("QuickGameManager");
        assertTrue(sdk.contains("trackAdjustEvent token=t1\n"));
        assertTrue(sdk.contains("trackAdjustEvent token=t2 orderId=o2 revenue=1.5 currency=USD"));
        String firebase = logs("FirebaseAnalytics");
        assertTrue(firebase.contains("logEvent login amount=null currency=null token=t1"));
        assertTrue(firebase.contains("logEvent buy amount=1.5 currency=USD orderId=o2 token=t2"));
    }

    @Test
    public void shareReachesFacebookShareAndBadArgsAreIgnored() {
        exec("Share", "showShareView", "");
        exec("Share", "showShareView", "{oops");
        assertFalse(logs("QuickGameManager").contains("facebookShareBitmap"));
        exec("Share", "showShareView", "{\"title\":\"Play\"}");
        assertTrue(logs("QuickGameManager").matches("(?s).*facebookShareBitmap \\d+x\\d+.*"));
    }

    @Test
    @Config(shadows = ShadowKillProcess.class)
    public void backExitsThroughSdkAndEndsProcess() {
        try {
            activity.onBackPressed();
            fail("process not ended");
        } catch (ProcessKilled expected) {
            // System.exit is never reached
        }
        assertTrue(logs("MainActivity").contains("onExit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pluginsFillActionRegistry() throws Exception {
        JSONObject actions = new JSONObject(HGamePluginConfig.getActiveActions());
        assertFalse(actions.getBoolean("showShareView"));
        for (String action : new String[] {"showPayView", "roleInfo", "adajustInfo", "switchAccount", "getMicroClientInfo"}) {
            assertTrue(action, actions.getBoolean(action));
        }
        HGamePluginConfig.unregisterAction("Pay", "showPayView");
        assertFalse(new JSONObject(HGamePluginConfig.getActiveActions()).has("showPayView"));
    }

    static class ProcessKilled extends RuntimeException {
    }

    @Implements(android.os.Process.class)
    public static class ShadowKillProcess {
        @Implementation
        protected static void killProcess(int pid) {
            throw new ProcessKilled();
        }
    }

    private void exec(String service, String action, String rawArgs) {
        appExt.exec(service, action, rawArgs);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String url() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private String uid() {
        return Uri.parse(url()).getQueryParameter("uid");
    }

    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
