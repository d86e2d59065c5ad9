package com.zenvivel.hgame.sdk.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.HGameActivity;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.download.DownloadService;
import com.zenvivel.hgame.sdk.download.DownloadUtils;
import com.zenvivel.hgame.sdk.model.DeviceInfo;
import com.zenvivel.hgame.sdk.model.InstalledApps;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.mc.MicroClientInfo;
import com.zenvivel.hgame.sdk.util.AESCryptHelper;
import com.zenvivel.hgame.sdk.util.ApiRequest;
import com.zenvivel.hgame.sdk.util.CommonUtils;
import com.zenvivel.hgame.sdk.util.Config;
import com.zenvivel.hgame.sdk.util.Const;
import com.zenvivel.hgame.sdk.util.InstalledAppUtils;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;

public class HGameMCPlugin extends HGamePlugin {

    //上报设备信息
    public static final String POST_REPORT_DEVICE_INFO = "reportDeviceInfo";
    //上报已安装应用
    public static final String POST_REPORT_INSTALLED_APPS = "reportInstallapp";
    /** 已安装应用列表上报间隔 */
    public static final long REPORT_INSTALLED_APPS_DURATION = 24 * 60 * 60 * 1000;
    //加密密钥
    public static final String AES_KEY = "YOUR_AES_KEY_16B";

    public static final String MC_DOWNLOAD_STATUS_SUCCESS = "success";
    public static final String MC_DOWNLOAD_STATUS_FAIL = "fail";
    public static final String MC_DOWNLOAD_STATUS_CANCEL = "cancel";

    @Override
    public void pluginInitialize() {
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_GET_MICRO_CLIENT_INFO);
        actionList.add(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_ON_CLEAR_MICRO_CLIENT_CACHE);
        actionList.add(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_ON_UPDATE_MICRO_CLIENT);
        actionList.add(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_IS_SUPPORT_FORCE_LOGIN);

        if(HGameSDKAndroid.gethGameMicroClientCoreType().equals(Const.MC_CORE_TYPE_XWALK)) {
            actionList.add(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_ON_IS_MICRO_CLIENT_XWALK_CORE);
        }

        /**
         * add new action here
         */
        HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_MC_SERVICE_NAME, actionList);
    }

    @Override
    public Object onPostResult(String callbackName, HGamePluginResult result) {
        return super.onPostResult(callbackName, result);
    }

    @Override
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        if (action.equals(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_ON_CLEAR_MICRO_CLIENT_CACHE)) {
            clearWebViewCache(rawArgs);
            return true;
        }else if(action.equals(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_ON_UPDATE_MICRO_CLIENT)) {
            if((HGameActivity.getCurrentOpenCoreType() == HGameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW.ordinal()) &&
                    (HGameSDKAndroid.gethGameMicroClientOpenType().equals("xwalk"))) {
                Toast.makeText(mActivityInterface.getActivity(), "正在下载微端中，请耐心等待", Toast.LENGTH_SHORT).show();
            }else {
                onUpdateMicroClient(rawArgs);
            }
            return true;
        }else if(action.equals(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_ON_INSTALL_MICRO_CLIENT)) {
            onInstallMicroClient();
            return true;
        }
        return super.execute(action, rawArgs, callbackContext);
    }

    @Override
    public Object onMessage(String id, Object data) {
        if (id.equals(POST_REPORT_DEVICE_INFO)) {
            requestReportDeviceInfo();
        }else if (id.equals(POST_REPORT_INSTALLED_APPS)) {
            if(shouldReportInstalledApps()) requestReportInstalledApps();
        }
        return super.onMessage(id, data);
    }

    @Override
    public Object syncExecute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        if (action.equals(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_GET_MICRO_CLIENT_INFO)) {
            return getMicroClientInfo();
        }else if(action.equals(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_GET_UMENG_TOKEN)) {
            return getUmengToken();
        }else if(action.equals(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_IS_SUPPORT_FORCE_LOGIN)) {
            return String.valueOf(true);
        }else if(action.equals(HGamePluginConfig.PLUGIN_MC_SERVICE_ACTION_GET_DEVICE_INFO)) {
            return String.valueOf(onGetDeviceInfo());
        }

        return super.syncExecute(action, rawArgs, callbackContext);
    }

    /************************************************************
     ********************* Private Functions ******************
     ***********************************************************/
    private String getMicroClientInfo() {

        MicroClientInfo microClientInfo = new MicroClientInfo();

        microClientInfo.mc_app_id = HGameSDKAndroid.gethGameMicroClientAppId();
        microClientInfo.mc_game_id = HGameSDKAndroid.gethGameMicroClientGameId();
        microClientInfo.mc_core_type = "webview";
        microClientInfo.mc_name = HGameSDKAndroid.gethGameMicroClientName();
        microClientInfo.sdk_version = "1";
        microClientInfo.mc_version = HGameSDKAndroid.gethGameMicroClientVersion();
        microClientInfo.mc_cpu = CommonUtils.getArchTypeOfPhone(mActivityInterface.getActivity());

        Gson gson = new Gson();
        return gson.toJson(microClientInfo, MicroClientInfo.class);
    }

    private void clearWebViewCache(String rawArgs) {
        boolean clearCache = rawArgs.equals("true");
        mWebView.clearCache(clearCache);
    }

    private void onUpdateMicroClient(String rawArgs) {
        if(!TextUtils.isEmpty(rawArgs)) {
            Intent intent = new Intent(mActivityInterface.getActivity(), DownloadService.class);
            intent.putExtra("intent_url", rawArgs);
            intent.putExtra("intent_path", DownloadUtils.getLocalPathRoot(mActivityInterface.getActivity()));
            intent.putExtra("intent_name", "mc_"+ System.currentTimeMillis() + ".apk");

            mActivityInterface.getActivity().startService(intent);
        }
    }

    private void onInstallMicroClient() {

        if(CommonUtils.getLastUpdateStatus(mActivityInterface.getActivity()).equals(MC_DOWNLOAD_STATUS_SUCCESS)){
            String filePath = CommonUtils.getLastUpdateLocalFilePath(mActivityInterface.getActivity());
            if (!TextUtils.isEmpty(filePath)) {
                File apkfile = new File(filePath);
                if (!apkfile.exists()) {
                    return;
                }else if(filePath.endsWith(".apk")) {
                    // 构建安装APK文件的Intent
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivityInterface.getActivity().startActivity(intent);
                }
            }
        }
    }

    private void requestReportDeviceInfo() {
        try {
            ApiRequest<DeviceInfo> apiRequest = new ApiRequest<DeviceInfo>(mActivityInterface.getActivity()) {
                @Override
                protected void onSuccess(DeviceInfo deviceInfo) {
                    super.onSuccess(deviceInfo);
                }
                @Override
                protected void onFail(int code, String resultString, String msg) {
                    super.onFail(code, resultString, msg);
                }
            };
            //get input
            DeviceInfo.Input input = new DeviceInfo.Input();

            // set info
            DeviceInfo.DeviceInforRequest deviceInfo = new DeviceInfo.DeviceInforRequest();

            deviceInfo.setNetwork(CommonUtils.getNetworkType(mActivityInterface.getActivity()));
            deviceInfo.setVer(CommonUtils.getPackageVersion(mActivityInterface.getActivity()));
            deviceInfo.setInfo(CommonUtils.getDeviceBaseInfo(mActivityInterface.getActivity()));
            deviceInfo.setLastTrafficBytes(CommonUtils.getTotalBytes(mActivityInterface.getActivity()));
            deviceInfo.setApp_id(HGameSDKAndroid.gethGameMicroClientAppId());
            deviceInfo.setGameid(HGameSDKAndroid.gethGameMicroClientGameId());

            try {
                String key = this.getRandomAES_KEY(16);
                String iv = this.getRandomAES_KEY(16);
                AESCryptHelper.encrypt(key, iv);
                input.setInfo(AESCryptHelper.encrypt(AES_KEY, new Gson().toJson(deviceInfo)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            apiRequest.callApi(Config.HGAME_REPORT_DEVICE_INFO, input, DeviceInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestReportInstalledApps() {
        try {
            ApiRequest<InstalledApps> apiRequest = new ApiRequest<InstalledApps>(mActivityInterface.getActivity()) {
                @Override
                protected void onSuccess(InstalledApps installedApps) {
                    //记录最后一次上报应用列表的时间
                    CommonUtils.setLastReportInstalledApps(mActivityInterface.getActivity(), System.currentTimeMillis());

                    super.onSuccess(installedApps);
                }

                @Override
                protected void onFail(int code, String resultString, String msg) {
                    super.onFail(code, resultString, msg);
                }
            };

            //get input
            InstalledApps.Input input = new InstalledApps.Input();

            try {
                String key = this.getRandomAES_KEY(16);
                String iv = this.getRandomAES_KEY(16);
                AESCryptHelper.encrypt(key, iv);
                input.setList(AESCryptHelper.encrypt(AES_KEY, InstalledAppUtils.getInstance(mActivityInterface.getActivity()).getInstalledAppStr()));

                InstalledApps.InstalledAppDeviceInfo info = new InstalledApps.InstalledAppDeviceInfo();
                info.setApp_id(HGameSDKAndroid.gethGameMicroClientAppId());
                info.setInfo(CommonUtils.getDeviceBaseInfo(mActivityInterface.getActivity()));

                key = this.getRandomAES_KEY(16);
                iv = this.getRandomAES_KEY(16);
                AESCryptHelper.encrypt(key, iv);
                input.setInfo(AESCryptHelper.encrypt(AES_KEY, new Gson().toJson(info)));

            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            apiRequest.callApi(Config.HGAME_REPORT_INSTALLED_APPS, input, InstalledApps.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean shouldReportInstalledApps() {
        long last = CommonUtils.getLastReportInstalledApps(mActivityInterface.getActivity());
        long now = System.currentTimeMillis();

        //距上次成功上报应用列表已超过上报间隔
        return (now - last) > REPORT_INSTALLED_APPS_DURATION;
    }

    private String onGetDeviceInfo() {
        DeviceInfo.DeviceInforRequest deviceInfo = new DeviceInfo.DeviceInforRequest();
        deviceInfo.setVer(CommonUtils.getPackageVersion(mActivityInterface.getActivity()));
        deviceInfo.setInfo(CommonUtils.getDeviceBaseInfo(mActivityInterface.getActivity()));
        deviceInfo.setLastTrafficBytes(CommonUtils.getTotalBytes(mActivityInterface.getActivity()));
        deviceInfo.setPt(HGameSDKAndroid.gethGameMicroClientPtName());
        deviceInfo.setApp_id(HGameSDKAndroid.gethGameMicroClientAppId());
        deviceInfo.setGameid(HGameSDKAndroid.gethGameMicroClientGameId());

        String encryptedDeviceInfo = "";
        try {
            String key = this.getRandomAES_KEY(16);
            String iv = this.getRandomAES_KEY(16);
            AESCryptHelper.encrypt(key, iv);
            encryptedDeviceInfo = AESCryptHelper.encrypt(AES_KEY, new Gson().toJson(deviceInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedDeviceInfo;
    }

    private String getRandomAES_KEY(int len) {
        String chars = "1234567890abcdefghijkmnpqrstuvwxyz";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private String getUmengToken() {


        return "";
    }
}
