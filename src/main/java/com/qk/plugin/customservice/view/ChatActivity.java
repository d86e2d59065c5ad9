/*
 * Shows the chat page by moving the web view held by QKCustomService into this activity's
 * container, so a page loaded earlier can be reused when the activity opens again. onCreate lays
 * out the views, loads the URL only when the service reports it is not loaded, and starts a
 * 30-second timeout that shows the error page unless an EventBus message marks the page loaded
 * first. EventCenter messages handled in onMessage on the main thread drive closing, image
 * picking, the keyboard, the clipboard, cache clearing and notifications, and the activity answers
 * the page through GBUtils.callJsFunc. Picked images go from onActivityResult to onMsg on a
 * background thread, where they are encoded to base64 and sent to the page as a selectImage
 * action. EventBus registration runs from onCreate to onDestroy.
 */
package com.qk.plugin.customservice.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.ResultWrapper;
import com.qk.plugin.customservice.customview.ScrollWebView;
import com.qk.plugin.customservice.utils.ClassUtil;
import com.qk.plugin.customservice.utils.CommonUtils;
import com.qk.plugin.customservice.utils.DpUtil;
import com.qk.plugin.customservice.utils.EventCenter;
import com.qk.plugin.customservice.utils.GBUtils;
import com.qk.plugin.customservice.utils.PermissionUtils;
import com.qk.plugin.customservice.utils.QKResourceUtil;
import com.qk.plugin.customservice.utils.SoftKeyBoardListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatActivity extends Activity implements View.OnClickListener, ScrollWebView.OnScrollChangeListener {
    private RelativeLayout error_page, loadPage, qkcloseContainer;
    private LinearLayout webViewContainer;
    private String TAG = getClass().getSimpleName();
    private TextView tvReconnect;
    private ImageView no_single;
    private Timer timer;
    private ImageView qkimageClose;
    private ImageView qkLoadMore;
    /**
     * Set true only by the code 161 message and cleared when a load starts or on Reconnect. It is
     * read by the timeout handler and loadContent, and being static it keeps its value after this
     * activity is destroyed.
     */
    private static boolean isLoaded = false;
    private int curColorId;
    public int inputh = 0;
    /**
     * Set by launchPhotoPicker and read back in onActivityResult, so the picker result is tagged
     * with the type the page asked for.
     */
    private String type;

    private InputMethodManager mInputManager;//软键盘管理类

    /**
     * Registered in onCreate; it tells the page about keyboard changes so the page can resize its
     * own input area.
     */
    SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            Log.e("keyBoardShow", height + "");


            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                DisplayMetrics metrics = DpUtil.getDisplayMetrics(ChatActivity.this);
                jsonObject.put("action", "setInputArea");
                // The listener reports pixels and the page gets density-independent units; for
                // example, 840 px at density 3.0 sends 280.
                params.put("height", (int) (height / metrics.density));
                jsonObject.put("params", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e(TAG, "keyBoardShow " + jsonObject.toString());
            GBUtils.callJsFunc(jsonObject, QKCustomService.getInstance().getWebView(), ChatActivity.this);


        }

        @Override
        public void keyBoardHide(int height) {
            Log.e("keyBoardHide", height + "");

            JSONObject jsonObject = new JSONObject();
            try {
                // Hiding sends only the action, with no params object.
                jsonObject.put("action", "keyboardHide");

            } catch (Exception e) {
                e.printStackTrace();
            }
            GBUtils.callJsFunc(jsonObject, QKCustomService.getInstance().getWebView(), ChatActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("ChatActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without this registration, neither onMessage nor
        // onMsg receives anything.
        EventBus.getDefault().register(this);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(QKResourceUtil.getLayoutId(this, "qk_cs_activity_chat"));
        initViews();
        reSetStatusBar();
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        // Sizes the close-button area at 60 by 45 dp; at density 2.75 that is 165 by 123 px after
        // truncation.
        RelativeLayout.LayoutParams paramsContainer = new RelativeLayout.LayoutParams((int) (density * 60), (int) (density * 45));
        // Pushes the close area down by the value from DpUtil.getStatusBarHeight, scaled by
        // density, because reSetStatusBar lets content draw under the status bar.
        paramsContainer.topMargin = (int) (DpUtil.getStatusBarHeight(ChatActivity.this) * density);
        qkcloseContainer.setLayoutParams(paramsContainer);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (density * 18), (int) (density * 18));
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.leftMargin = (int) (16 * density);
        qkimageClose.setLayoutParams(params);

        qkLoadMore.setImageResource(QKResourceUtil.getDrawableId(this, "qk_load_more"));
        qkimageClose.setImageResource(QKResourceUtil.getDrawableId(this, "qk_image_close"));
        // Must come after initViews, because it changes the visibility of the views found there.
        loadContent();

        boolean notificationEnabled = PermissionUtils.isNotificationEnabled(this);
        Log.e(TAG, "notificationEnabled " + notificationEnabled);

        SoftKeyBoardListener.setListener(this, onSoftKeyBoardChangeListener);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.e(TAG, "onConfigurationChanged ");
    }


    public void loadContent() {
        // Without a network, a toast and the error page appear, but the load below is still
        // attempted.
        if (CommonUtils.isNetworkAvailable(this)) {
            error_page.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
            error_page.setVisibility(View.VISIBLE);
        }

        Log.e(TAG, "isLoaded " + isLoaded);

        // The loading overlay stays hidden only if the page already signalled it loaded in an
        // earlier opening.
        if (!isLoaded) {
            loadPage.setVisibility(View.VISIBLE);
        }
        Log.e("Chat URL", QKCustomService.URL);
        Log.e("Chat URL isLoad ", " " + QKCustomService.getInstance().isLoad);
        // The shared web view loads the URL again only for a new address or a Reconnect. Other
        // openings reuse the already loaded page and hide the overlay.
        if (!QKCustomService.getInstance().isLoad) {
            isLoaded = false;
            QKCustomService.getInstance().getWebView().loadUrl(QKCustomService.URL);
            loadPage.setVisibility(View.VISIBLE);
            qkcloseContainer.setVisibility(View.VISIBLE);
        } else {
            loadPage.setVisibility(View.GONE);
            qkcloseContainer.setVisibility(View.GONE);
        }


        // Dropping earlier messages first leaves only the newest 30-second timeout. For example, a
        // Reconnect 20 seconds after opening restarts the wait instead of letting the old timer
        // fire 10 seconds later.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, 30000);
    }


    public void reSetStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears the fullscreen flag so the status bar is shown again.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);


//状态栏透明 文字颜色为深色
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Dark status-bar icons on a light background, with the layout extending beneath the
        // status bar; the status bar itself is made transparent below.
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(Color.parseColor("#EFEFF4"));
        window.setStatusBarColor(Color.TRANSPARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        // From API 28, allows content to extend into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

    }

    private void initViews() {

        qkLoadMore = findViewById(QKResourceUtil.getID(this, "img_load_more"));
        loadPage = findViewById(QKResourceUtil.getID(this, "load_page"));
        qkimageClose = findViewById(QKResourceUtil.getID(this, "image_close"));
        qkcloseContainer = findViewById(QKResourceUtil.getID(this, "close_container"));

        error_page = findViewById(QKResourceUtil.getID(this, "error_page"));
        no_single = findViewById(QKResourceUtil.getID(this, "no_single"));
        tvReconnect = findViewById(QKResourceUtil.getID(this, "tv_reconnect"));

        qkcloseContainer.setOnClickListener(this);
        tvReconnect.setOnClickListener(this);

        int screenWidth = DpUtil.getScreenWidth(ChatActivity.this);
        // Makes the no-signal image a square whose side is 1/2.5 of the screen width, placed one
        // sixth of the screen height down; for example, 1080 by 2340 px gives 432 px and a top
        // margin of 390.
        RelativeLayout.LayoutParams noSignalParams = new RelativeLayout.LayoutParams((int) (screenWidth / 2.5), (int) ((screenWidth / 2.5)));
        noSignalParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        noSignalParams.topMargin = DpUtil.getScreenHeight(ChatActivity.this) / 6;
        no_single.setLayoutParams(noSignalParams);
        webViewContainer = findViewById(QKResourceUtil.getID(this, "rl_wb_chat"));


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ScrollWebView webView = QKCustomService.getInstance().getWebView();
        // A view can have only one parent, so the shared web view is detached from any earlier
        // activity's container before being added here.
        ViewParent parent = webView.getParent();
        if (parent != null && parent != webViewContainer) {
            ((ViewGroup) parent).removeView(webView);
        }
        webViewContainer.addView(webView, layoutParams);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Runs the delayed timeout on the main thread; it ignores the message code and just shows or
     * hides the error page according to isLoaded at that moment.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isLoaded) {
                error_page.setVisibility(View.GONE);
            } else {
                error_page.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // IDs are resolved by resource name at run time, so the clicked view is compared against
        // freshly looked-up values rather than constants.
        if (v.getId() == QKResourceUtil.getID(this, "tv_reconnect")) {
            reload();
        } else if (v.getId() == QKResourceUtil.getID(this, "close_container")) {
            finish();
        }
    }

    private void reload() {
        error_page.setVisibility(View.GONE);
        // Cleared so the page is loaded again and the new 30 s timeout reports an error if the
        // page never signals it loaded.
        isLoaded = false;
        QKCustomService.getInstance().isLoad = false;

        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadContent();

    }

    @Override
    public void onPageEnd(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onPageTop(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }


    /**
     * Opens the gallery or the camera through PictureSelector with request code 188, which
     * onActivityResult checks for. rate is only logged.
     */
    private void launchPhotoPicker(boolean openCamera, String maxNum, String type, String rate) {
        Log.e(TAG, "camera " + openCamera + "maxNum" + maxNum + "type = " + type + " rate " + rate);
        this.type = type;
        PictureSelector pictureSelector = PictureSelector.create(this);
        if (!openCamera) {
            // maxNum comes as a string from the page message; an empty or non-numeric value makes
            // Integer.parseInt throw NumberFormatException, which propagates out of onMessage.
            pictureSelector.openGallery(PictureMimeType.ofImage()).isCamera(false)
                    .maxSelectNum(Integer.parseInt(maxNum))
                    .compress(false).forResult(188);
        } else {
            List<LocalMedia> selectList = new ArrayList<>();
            // The camera branch always allows exactly one item and turns compression on, so onMsg
            // reads the compressed path for it.
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofAll())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .selectionMode(1)
                    .previewImage(true)
                    .compressGrade(1)
                    .isCamera(false)
                    .compress(true)
                    .compressMode(1)
                    .selectionMedia(selectList)
                    .forResult(188);
        }

        // Applies this enter/exit animation pair to the transition into the picker.
        overridePendingTransition(QKResourceUtil.getAnimId(this, "qk_cs_in_from_bottom"),
                QKResourceUtil.getAnimId(this, "qk_cs_out_from_right"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "result size " + resultCode);
        // Only a successful result for request 188 is forwarded. The list is wrapped with the
        // stored type and posted as code 179, so the slow image encoding happens in onMsg rather
        // than here.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> select = PictureSelector.obtainMultipleResult(data);
            Log.e(TAG, "result size " + select.size());
            EventBus.getDefault().post(new EventCenter<>(new ResultWrapper(select, type), 179));
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EventCenter eventCenter) {
        int resultCode = eventCenter.getResultCode();
        if (resultCode == 174) {
            Log.e("root", isTaskRoot() + "");
            finish();
        }
        if (resultCode == 175) {
            // Codes 175 and 162 carry the same JSON fields and differ only in opening the gallery
            // or the camera.
            JSONObject jsonObject = (JSONObject) eventCenter.getMsg();
            String type = jsonObject.optString("type");
            String rate = jsonObject.optString("rate");
            launchPhotoPicker(false, jsonObject.optString("maxSelectNum"), type, rate);
        }
        if (resultCode == 162) {
            JSONObject jsonObject = (JSONObject) eventCenter.getMsg();
            String type = jsonObject.optString("type");
            String rate = jsonObject.optString("rate");
            launchPhotoPicker(true, jsonObject.optString("maxSelectNum"), type, rate);
        }

        if (resultCode == 161) {
            Log.e(TAG, "qkLoadMore MSG_PAGE_LOADED");

            // Code 161 marks the page as loaded: the overlays are removed and isLoaded is set, so
            // a pending timeout finds it true and keeps the error page hidden.
            qkLoadMore.setVisibility(View.GONE);
            loadPage.setVisibility(View.GONE);
            qkcloseContainer.setVisibility(View.GONE);
            isLoaded = true;
        }
        if (resultCode == 163) {
            Log.e(TAG, "chat end ");
            finish();
        }
        if (resultCode == 164) {
            // Codes 164 and 165 show or hide the soft keyboard for the shared web view.
            mInputManager.showSoftInput(QKCustomService.getInstance().getWebView(), 0);
        }
        if (resultCode == 165) {
            mInputManager.hideSoftInputFromWindow(QKCustomService.getInstance().getWebView().getWindowToken(), 0);
        }

        if (resultCode == 168) {
            // The message must hold a data object containing text; that text is put on the
            // clipboard as plain text with no label.
            JSONObject json = (JSONObject) eventCenter.getMsg();
            JSONObject data = json.optJSONObject("data");
            String text = data.optString("text");

            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, text);
            cm.setPrimaryClip(clipData);
        }
        // Deletes the WebView databases and both cache directories recursively through deleteFile
        // below.
        if (resultCode == 169) {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
            File webCacheDir = new File(getExternalCacheDir().getAbsolutePath() + "/webcache");
            File webViewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

            if (webViewCacheDir.exists()) {
                deleteFile(webViewCacheDir);
            }
            if (webCacheDir.exists()) {
                deleteFile(webCacheDir);
            }
        }


        if (resultCode == 170) {
            JSONObject jsonObject = (JSONObject) eventCenter.getMsg();
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            String packageUrl = jsonObject.optString("package");
        }


        if (resultCode == 171) {
            JSONObject jsonObject = (JSONObject) eventCenter.getMsg();
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("msg");
            String iconUrl = jsonObject.optString("icon");
            String id = jsonObject.optString("id");


            Log.e("AABC ", "再来大哥1" + ClassUtil.isForeground(this));
            // Posts a system notification only while the app is not in the foreground; in the
            // foreground the message is just logged.
            if (!ClassUtil.isForeground(this)) {
                QKNotification.notify(this, getPackageName(), title, content, iconUrl, id);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMsg(EventCenter center) {
        int resultCode = center.getResultCode();
        if (resultCode == 179) {
            ResultWrapper msg = (ResultWrapper) center.getMsg();
            List<LocalMedia> result = msg.result;
            if (result != null) {
                String[] strings = new String[result.size()];
                int index = 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.showDialog(ChatActivity.this);
                    }
                });
                for (LocalMedia localMedia : result) {
                    String path;
                    if (localMedia.isCompressed()) {
                        path = localMedia.getCompressPath();
                    } else {
                        path = localMedia.getPath();
                    }
                    // A failed image keeps "" in its slot, so the array length and order always
                    // match the selection. For example, three images with the second failing give
                    // ["a", "", "c"].
                    String base64 = "";
                    try {
                        Bitmap bitmap = Glide.with(this)
                                .asBitmap()
                                .load(path).submit().get();


                        base64 = CommonUtils.bitmap2Base64(bitmap, result.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    strings[index++] = base64;


                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.cancelDialog();
                    }
                });
                try {
                    JSONObject jsonObject = new JSONObject();

                    // Sends {"action":"selectImage","params":{"type":…,"path":[base64,…]}} to the
                    // page on the main thread, after the loading dialog is dismissed.
                    JSONArray jsConfPath = new JSONArray(strings);
                    JSONObject params = new JSONObject();
                    params.put("type", msg.getType());
                    params.put("path", jsConfPath);
                    Log.e("gamebox params ", params.toString());
                    jsonObject.put("action", "selectImage");
                    jsonObject.put("params", params);


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GBUtils.callJsFunc(jsonObject, QKCustomService.getInstance().getWebView(), ChatActivity.this);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("aa =", "+result.size()");
            }
        }
    }


    /**
     * Deletes a file or a whole directory tree. It takes a File, unlike
     * Context.deleteFile(String), which removes a private file by name.
     */
    public void deleteFile(File file) {
        if (file.exists()) { //判断文件是否存在
            if (file.isFile()) { //判断是否是文件
                file.delete(); //删除文件
            } else if (file.isDirectory()) { //否则如果它是一个目录
                File[] files = file.listFiles(); //声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { //遍历目录下所有的文件
                    deleteFile(files[i]); //把每个文件用这个方法进行迭代
                }
            }
            // Runs after the children are removed, because File.delete fails on a non-empty
            // directory.
            file.delete(); //删除文件夹
        }
    }

    @Override
    public void onBackPressed() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Log.e("qk.cs", "1111");
            QKCustomService.getInstance().getWebView().loadUrl("javascript:" + "onBackButtonClick()");
        } else {
            Log.e("qk.cs", "2222");
            QKCustomService.getInstance().getWebView().evaluateJavascript("onBackButtonClick()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("qk.cs", "onDestroy");
        // Removes a pending timeout so it cannot touch this activity's views after destruction,
        // then stops event delivery. The web view itself stays with QKCustomService.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private boolean firstShowKeyboard = true;

}
