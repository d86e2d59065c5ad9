package com.zenvivel.hgame.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvivel.hgame.MainActivity;
import com.zenvivel.hgame.R;
import com.zenvivel.hgame.sdk.download.DownloadService;
import com.zenvivel.hgame.sdk.plugin.HGameMCPlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGameBridge;
import com.zenvivel.hgame.sdk.util.CommonUtils;
import com.zenvivel.hgame.sdk.util.Config;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import reportserver.ReportServer;

/** Micro-client jobs 7-10, driven through the launcher and the page's AppExt object. */
@RunWith(RobolectricTestRunner.class)
public class MicroClientTest {

    private String server;
    private MainActivity activity;
    private WebView webView;
    private HGameBridge appExt;

    @Before
    public void start() throws Exception {
        server = RuntimeEnvironment.getApplication().getString(R.string.hgame_report_server);
        ReportServer.start(new URL(server).getPort());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = findWebView(activity.findViewById(android.R.id.content));
        appExt = (HGameBridge) shadowOf(webView).getJavascriptInterface("AppExt");
    }

    @After
    public void stop() {
        ReportServer.stop();
    }

    @Test
    public void syncCallsAnswerSettingsAndEncryptedDeviceInfo() throws Exception {
        JSONObject info = new JSONObject(appExt.syncExec("MC", "getMicroClientInfo", ""));
        assertEquals(activity.getString(R.string.hgame_mc_app_id), info.getString("mc_app_id"));
        assertEquals(activity.getString(R.string.hgame_mc_game_id), info.getString("mc_game_id"));
        assertEquals(activity.getString(R.string.hgame_mc_name), info.getString("mc_name"));
        assertEquals(activity.getString(R.string.hgame_mc_version), info.getString("mc_version"));
        JSONObject device = new JSONObject(decrypt(appExt.syncExec("MC", "getDeviceInfo", "")));
        assertEquals(activity.getString(R.string.hgame_mc_pt_name), device.getString("pt"));
        assertEquals(activity.getString(R.string.hgame_mc_app_id), device.getString("app_id"));
        assertEquals("true", appExt.syncExec("MC", "isSupportForceLogin", ""));
    }

    @Test
    public void clearCacheReloadsOnlyOnTrue() {
        exec("onClearMicroClientCache", "false");
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        exec("onClearMicroClientCache", "true");
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void updateDownloadsClientThenInstallStartsInstaller() throws Exception {
        download(server + "/mc/missing.apk", HGameMCPlugin.MC_DOWNLOAD_STATUS_FAIL);
        exec("onInstallMicroClient", "");
        assertNull(shadowOf(activity).getNextStartedActivity());

        download(server + ReportServer.CLIENT_PATH, HGameMCPlugin.MC_DOWNLOAD_STATUS_SUCCESS);
        File file = new File(CommonUtils.getLastUpdateLocalFilePath(activity));
        assertEquals(64 * 1024, file.length());
        exec("onInstallMicroClient", "");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file.getPath(), install.getData().getPath());
    }

    @Test
    public void reportsReachServerAndInstalledAppsOnlyAfter24Hours() throws Exception {
        waitFor(() -> received(Config.PATH_REPORT_DEVICE_INFO).size() == 1
                && CommonUtils.getLastReportInstalledApps(activity) > 0);
        JSONObject body = new JSONObject(received(Config.PATH_REPORT_DEVICE_INFO).get(0));
        JSONObject info = new JSONObject(decrypt(body.getString("info")));
        assertEquals(activity.getString(R.string.hgame_mc_game_id), info.getString("gameid"));
        assertEquals("1.0", info.getString("ver"));
        body = new JSONObject(received(Config.PATH_REPORT_INSTALLED_APPS).get(0));
        assertTrue(decrypt(body.getString("list")).contains("\"" + activity.getPackageName() + "\""));

        activity.mWebView.postMessage(HGameMCPlugin.POST_REPORT_INSTALLED_APPS, null);
        long dayAgo = System.currentTimeMillis() - HGameMCPlugin.REPORT_INSTALLED_APPS_DURATION - 1000;
        CommonUtils.setLastReportInstalledApps(activity, dayAgo);
        activity.mWebView.postMessage(HGameMCPlugin.POST_REPORT_INSTALLED_APPS, null);
        waitFor(() -> CommonUtils.getLastReportInstalledApps(activity) > dayAgo);
        assertTrue(CommonUtils.getLastReportInstalledApps(activity) > dayAgo);
        assertEquals(2, received(Config.PATH_REPORT_INSTALLED_APPS).size());
    }

    private void download(String url, String status) throws Exception {
        exec("onUpdateMicroClient", url);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        waitFor(() -> status.equals(CommonUtils.getLastUpdateStatus(activity)));
        assertEquals(status, CommonUtils.getLastUpdateStatus(activity));
    }

    private void exec(String action, String rawArgs) {
        appExt.exec("MC", action, rawArgs);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> received(String path) {
        return ReportServer.RECEIVED.getOrDefault(path, Collections.emptyList());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HGameMCPlugin.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
