package com.zenvivel.hgame.sdk.browser.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.utils.UrlHandler;
import com.zenvivel.hgame.sdk.plugin.core.HGameBridge;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginEntry;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginManager;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.core.NativeToJsMessageQueue;
import com.zenvivel.hgame.sdk.plugin.ext.info.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Base class that holds page state, load progress, the plugin manager and the JS bridge.
 * Subclasses supply initWebView, exposeJsInterface and onHandleClearCache.
 */
public abstract class HGameWebView implements HGameWebViewDelegate {

    /**
     * The no-url constructor gives empty strings and a default title. The url constructor copies
     * url into mOriginalUrl and leaves mTitle null.
     */
    public static class PageState {
        public String mUrl;
        public String mOriginalUrl;
        public String mTitle;
        public Bitmap mFavicon;

        PageState(Context context) {
            mUrl = "";
            mOriginalUrl = "";
            mTitle = "新建标签";
        }

        PageState(Context context, String url, Bitmap icon) {
            mUrl = url;
            mOriginalUrl = mUrl;
            mFavicon = icon;
        }
    }

    /**
     * A load starts at progress 5 so it never shows as 0. 100 marks completion.
     */
    private final static int INITIAL_PROGRESS = 5;
    private static final int CLEAR_WEBVIEW_CACHE = 4;
    private final static int FINISH_PROGRESS = 100;
    protected PageState mCurrentState;
    protected long mLoadStartTime;
    protected int mPageLoadProgress;
    protected LinearLayout mMainContentView;
    protected Activity mContext;
    protected static final String JAVASCRIPT_OBJECT_NAME = "AppExt";
    private static final int CLEAR_CACHE_WITH_RELOAD_WEBVIEW = 1;
    private static final int CLEAR_CACHE_WITH_CLOSE_APP = 2;
    private static final int CLEAR_CACHE_WITH_NORMAL = 0;
    protected HGameInterface mActivityInterface;
    public HGamePluginManager mPluginManager;
    private PageInfo mCurrentPageInfo;

    protected static LinearLayout.LayoutParams COVER_SCREEN_PARAMS = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    protected HGameBridge mBridge;


    /**
     * Requires initPlugins to have run first, because mBridge is created there.
     */
    public void sendPluginResult(HGamePluginResult result, String jsCallbackName, String callbackId) {
        mBridge.getMessageQueue().addPluginResult(result, jsCallbackName, callbackId);
    }

    private void initBaseUi(boolean showTitleBar) {
        mMainContentView = new LinearLayout(mContext);
        // COVER_SCREEN_PARAMS is static, so these 20-pixel margins apply to every view that uses
        // these params.
        COVER_SCREEN_PARAMS.setMargins(20, 20, 20, 20);
        mMainContentView.setLayoutParams(COVER_SCREEN_PARAMS);
        mMainContentView.setOrientation(LinearLayout.VERTICAL);
    }


    protected boolean mCloseOnBack;

    public LinearLayout getMainContentView() {
        return mMainContentView;
    }

    /**
     * @return the top window progress
     */
    public int getLoadProgress() {
        // Outside a load this always reports 100, whatever progress was last recorded.
        if (mInPageLoad) {
            return mPageLoadProgress;
        } else {
            return FINISH_PROGRESS;
        }
    }

    /**
     * @return True if onPageStarted is called while onPageFinished is not
     *         called yet.
     */
    public boolean inPageLoad() {
        return mInPageLoad;
    }

    /**
     * Load the given url with the extra headers.
     * 
     * @param url
     *            The url to load.
     * @param headers
     *            The extra headers for the given url.
     */
    public void loadUrl(String url, Map<String, String> headers) {
        // The base isWebViewInitComplete returns false, so this sets nothing unless a subclass
        // overrides it. The headers are not used here.
        if (isWebViewInitComplete()) {
            mPageLoadProgress = INITIAL_PROGRESS;
            mInPageLoad = true;
            mCurrentState = new PageState(mContext, url, null);
        }
    }

    public void loadUrl(String url) {

    }

    /**
     * Forwards destroy to the plugins
     */
    public void destroy(){
        if (mPluginManager != null) {
            mPluginManager.onDestroy();
        }
        
    }

    /**
     * Forwards resume to the plugins
     */
    public void resume() {
        if (mPluginManager != null) {
            mPluginManager.onResume(true);
        }
    }

    /**
     * Forwards pause to the plugins
     */
    public void pause() {
        if (mPluginManager != null) {
            mPluginManager.onPause(true);
        }

    }

    public void clearCache(boolean isReload) {
        // Clearing is posted rather than run directly, so onHandleClearCache runs later on the
        // handler's thread. When isReload is false, arg1 keeps the obtained default of 0.
        Message msg = Message.obtain(mHandler, CLEAR_WEBVIEW_CACHE);
        if (isReload) {
            msg.arg1 = CLEAR_CACHE_WITH_RELOAD_WEBVIEW;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * A Handler created with no looper binds to the constructing thread's looper, so this class
     * must be constructed on a looper thread, normally the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_WEBVIEW_CACHE:
                    boolean isReload = false;
                    // arg1 1 means reload and arg1 2 means close the app. Any other value,
                    // including the default 0, means neither.
                    if(msg.arg1 == CLEAR_CACHE_WITH_RELOAD_WEBVIEW){
                        isReload = true;
                    }
                    boolean isCloseApp = false;
                    if(msg.arg1 == CLEAR_CACHE_WITH_CLOSE_APP){
                        isCloseApp = true;
                    }
                    onHandleClearCache(isReload, isCloseApp);
                    break;
                default:
                    break;
            }
        };
    };
    
    public abstract void onHandleClearCache(boolean isReload, boolean isCloseApp);


    public void onPostResult(String jsonFunctionPath, HGamePluginResult pluginResult) {
        if(mPluginManager !=null){
            mPluginManager.onPostResult(jsonFunctionPath, pluginResult);
        }
    }

    public void setCloseOnBack(boolean close) {
        mCloseOnBack = close;
    }

    public boolean isCloseOnBack() {
        return mCloseOnBack;
    }

    /**
     * Returns the top window url.
     */
    public String getUrl() {
        // mCurrentState is set only by onPageStarted or loadUrl. These getters require one of
        // those calls to have happened.
        return mCurrentState.mUrl;
    }

    /**
     * Returns the top window original url.
     */
    public String getOriginalUrl() {
        if (mCurrentState.mOriginalUrl == null) {
            return getUrl();
        }
        return mCurrentState.mOriginalUrl;
    }

    /**
     * Returns the top window title.
     */
    public String getTitle() {
        // A null title shows a placeholder only while a load is running. After the load it returns
        // null.
        if (mCurrentState.mTitle == null && mInPageLoad) {
            return "加载中";
        }
        return mCurrentState.mTitle;
    }

    /**
     * Return the favicon for current page, or null if there is none.
     */
    public Bitmap getFavicon() {
        if (mCurrentState.mFavicon != null) {
            return mCurrentState.mFavicon;
        }

        return null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(KeyEvent event) {

        return false;
    }

    @Override
    public void onReceivedIcon(Bitmap icon) {
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        mInPageLoad = true;
        mPageLoadProgress = INITIAL_PROGRESS;
        mCurrentState = new PageState(mContext, url, favicon);

        // uptimeMillis does not count deep sleep, so load durations ignore time the device was
        // asleep.
        mLoadStartTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onPageFinished(String url) {

        mDisableOverrideUrlLoading = false;

        syncCurrentState();

    }

    @Override
    public void onProgressChanged(int newProgress) {
        // Only progress 100 ends the load. onPageFinished does not clear mInPageLoad.
        mPageLoadProgress = newProgress;
        if (newProgress == FINISH_PROGRESS) {
            mInPageLoad = false;
        }
    }
    public void onStopLoading(){
      
    }




    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    protected boolean mInPageLoad;

    @Override
    public void onCloseWindow() {
      
    }

    @Override
    public boolean onCreateWindow(boolean dialog, boolean userGesture, Message resultMsg) {
        return false;
    }

    @Override
    public void createWindow(boolean dialog, Message resultMsg) {

    }

    private boolean mDisableOverrideUrlLoading;

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    public abstract void initWebView();

    public abstract void exposeJsInterface();

    public boolean isWebViewInitComplete() {
        return false;
    }

    public boolean canGoBack(){
        return false;
    }
    
    public boolean canGoForward(){
        return false;
    }
   
    
    public void goBack(){
        
    }
    
    public void goForward(){
        
    }
    
    
    protected void syncCurrentState(){
        
    }

    private boolean shouldShowTitleBar;

    public void showTitleBar() {

        shouldShowTitleBar = true;

    }

    public void hideTitleBar() {

        shouldShowTitleBar = false;
    }

    public boolean isTitleShowing() {
        return shouldShowTitleBar;
    }

    private UrlHandler mUrlHandler;

    /**
     * Order matters here. The bridge wraps the plugin manager, so the manager is created first.
     * exposeJsInterface runs last, so the page cannot reach a bridge that does not yet exist.
     */
    public void initPlugins(HGameInterface hGameInterface, List<HGamePluginEntry> pluginList) {
        this.mActivityInterface = hGameInterface;
        mPluginManager = new HGamePluginManager(this, mActivityInterface,pluginList);
        mBridge = new HGameBridge(mPluginManager, new NativeToJsMessageQueue(mActivityInterface,this));
        exposeJsInterface();
    }

    /**
     * Returns null until initPlugins has created the plugin manager.
     */
    public Object postMessage(String id, Object data) {
        if (mPluginManager != null) {
            return mPluginManager.postMessage(id, data);
        }
        return null;
    }


    @Override
    public Activity getActivity() {

        return mContext;
    }

    public HGameWebView(Activity context, boolean showTitleBar) {
        this.mContext = context;
        shouldShowTitleBar = showTitleBar;
        initBaseUi(shouldShowTitleBar);
    }

    @Override
    public boolean onRequestFocus() {

        return false;
    }

    public void onReload() {
    
       
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mPluginManager != null) {
            mPluginManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

 

    public void onNewIntent(Intent intent) {
        if (mPluginManager != null) {
            mPluginManager.onNewIntent(intent);
        }
    }

}
