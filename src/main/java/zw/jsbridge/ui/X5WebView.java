package zw.jsbridge.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.toast.Toaster;
import cn.evbetec.app.ui.dialog.WaitDialog;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import zw.jsbridge.AppInfo;
import zw.jsbridge.BridgeLogger;
import zw.jsbridge.core.BridgeHandler;
import zw.jsbridge.core.BridgeTiny;
import zw.jsbridge.core.myinterface.IWebView;
import zw.jsbridge.core.myinterface.OnBridgeCallback;
import zw.jsbridge.webviewupload.WebViewFileUploader;

/**
 * extends WebView
 */
public class X5WebView extends WebView implements IWebView {

    private String TAG = X5WebView.class.getSimpleName();

    /**
     * Used for package lookups, the wait dialog and starting intents, and cast to Activity when a
     * file chooser opens, so uploads need an Activity here.
     */
    private Context context;

    private BridgeTiny bridgeTiny;

    /**
     * Built on the first intercepted navigation and reused afterwards.
     */
    private BaseDialog waitDialog;

    /**
     * Replaced on every file chooser request and null until the first one.
     */
    private WebViewFileUploader fileUploader;

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        // Field initializers, including client, chromeClient and mLocalMessageHandlers, run right
        // after super(), so both clients exist before they are installed below.
        super(context, attrs);
        this.context = context;
        this.setWebViewClient(client);
        this.setWebChromeClient(chromeClient);

        this.initWebViewSettings();
        this.getView().setClickable(true);

        // Extension settings apply only when that object is non-null, and any Throwable is printed
        // instead of aborting construction.
        if (getSettingsExtension() != null) {
            try {
                getSettingsExtension().setDisplayCutoutEnable(true);//支持刘海屏
                getSettingsExtension().setUseQProxy(true);//x5代理
            } catch (Throwable e){
                e.printStackTrace();
            }
        }

        bridgeTiny = new BridgeTiny(this);
    }

    /**
     * 获取当前App的信息（json）
     */
    private String getAppInfoJson() throws PackageManager.NameNotFoundException {
        // Only the package name and label come from the PackageManager; the other AppInfo fields
        // are fixed literals. A NameNotFoundException propagates to the caller of writeData.
        String pkName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkName, 0);
        CharSequence name = packageManager.getApplicationLabel(applicationInfo);

        String versionCode = String.valueOf(10);
        String appName = name.toString();
        String applicationId = "com.example.app";
        String versionName = "1.0";
        AppInfo appInfo = new AppInfo(pkName, appName, applicationId, versionName, versionCode);
        Gson gson = new Gson();
        return gson.toJson(appInfo);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        WebSettings s = getSettings();

        // Appends marker tokens to the existing user agent, so page scripts that read
        // navigator.userAgent can detect this app.
        s.setUserAgent(s.getUserAgentString() + " ZW-APP ZW-ANDROID ");

        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAllowFileAccess(true);

        // WebView基本样式设置
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setSupportZoom(false);
        // Keeps text at 100 percent, so the system font size does not rescale page text.
        s.setTextZoom(100);
        s.setBuiltInZoomControls(true);
        s.setSupportMultipleWindows(true);
        s.setUseWideViewPort(true);//调整网页以适应手机
        s.setLoadWithOverviewMode(true);

        // 缓存设置
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true); // 开启 DOM

        // 设置缓存大小
        s.setAppCacheMaxSize(8 * 1024 * 1024);  // 8MB

        //启用地理定位
        s.setGeolocationEnabled(true);

        // 缓存设置
        s.setAppCacheMaxSize(Long.MAX_VALUE);
        s.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The later Long.MAX_VALUE call replaces the 8 MB limit, so that is the size in effect
        // when the application cache is enabled.
        s.setAppCacheEnabled(true);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
    }




    private WebViewClient client = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return true;
            }
            try {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    //处理非http、https开头的URL
                    BridgeLogger.d(TAG, String.format("不是http或https协议，url：", url));
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
            view.loadUrl(url);
            BridgeLogger.d(TAG, String.format("X5加载url：", url));
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Empty URLs are consumed and nothing is loaded.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (url.startsWith("weixin://")) { // 如果是微信支付链接
                BridgeLogger.d(TAG, String.format("微信支付，url：", url));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Limiting the intent to one package means only that app can open the link; when
                // it is missing, ActivityNotFoundException leads to a toast. Either way true is
                // returned, so the page never tries to load the custom scheme.
                intent.setPackage("com.tencent.mm");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BridgeLogger.d(TAG, String.format("没有微信支付，url：", url));
                    Toaster.show("没有找到微信支付");
                } catch (Exception e) {
                    BridgeLogger.d(TAG, String.format("调用微信支付失败，url：", url));
                    Toaster.show("调用微信支付失败");
                }

                return true;
            }

            if (url.startsWith("alipays://")) { // 如果是支付宝支付链接
                BridgeLogger.d(TAG, String.format("支付宝支付，url：", url));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setPackage("com.eg.android.AlipayGphone"); // alipay是支付宝包名
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BridgeLogger.d(TAG, String.format("没有支付宝支付，url：", url));
                    Toaster.show("没有找到支付宝");
                } catch (Exception e) {
                    BridgeLogger.d(TAG, String.format("调用支付宝支付失败，url：", url));
                    Toaster.show("调用支付宝失败");
                }

                return true;
            }

            BridgeLogger.d(TAG, "加载一个loading动画");
            view.getUrl();

            if (waitDialog == null) {
                waitDialog = new WaitDialog.Builder(context)
                        .setMessage("加载中...")
                        .create();
            }
            // The isShowing check keeps a redirect chain from showing the reused dialog again.
            if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
            // Returning false lets the WebView load the URL itself, and the dialog stays up until
            // onPageFinished.
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Runs at both the start and the finish of each page. The cast holds because the view
            // passed in is this X5WebView.
            bridgeTiny.webViewLoadJs((IWebView) webView);

            BridgeLogger.d(TAG, "如果动画还是可见状态，隐藏加载动画");
            // The null check covers sessions whose pages never went through the request overload,
            // where the dialog is not created.
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            bridgeTiny.webViewLoadJs((IWebView) webView);
            // 将App信息注入页面的 window.zwapp
            try {
                // Each page start gives the new page a fresh window.zwapp. A failed package lookup
                // is rethrown unchecked from the callback.
                writeData();
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling aborts the load instead of going on past the certificate error.
            sslErrorHandler.cancel(); // 拒绝存在证书错误的连接
        }
    };

    public void writeData() throws PackageManager.NameNotFoundException {
        // The script replaces window.zwapp with a new object and sets appInfo to the Gson JSON
        // literal. The leading javascript: parses as a statement label, so evaluation still runs.
        // No result callback is passed.
        evaluateJavascript("javascript:window.zwapp = {}; window.zwapp.appInfo = " + getAppInfoJson() + ";", null);
    }

    /**
     * Js对应的方法
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            //处理 message
            BridgeLogger.d(TAG, "message->" + message);
            bridgeTiny.onJsPrompt(X5WebView.this, message);
            //结果通知给 h5
            jsPromptResult.confirm("do");
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            String[] types = params.getAcceptTypes();
            // Only the first accept type is passed on, or null when the page lists none. Returning
            // true tells the WebView that the uploader now holds the callback and will answer it.
            fileUploader = new WebViewFileUploader((Activity) context, callback, types.length > 0 ? types[0] : null);
            return true;
        }
    };

    /** The host activity hands its results here for the file chooser. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any file chooser has opened are ignored.
        if (fileUploader != null) {
            fileUploader.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 内存释放
     */
    @Override
    public void destroy() {
        // The WebView is torn down first, and only then does BridgeTiny free its memory.
        super.destroy();
        BridgeLogger.d(TAG, "X5WebView destroy() -> " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        //内存释放
        bridgeTiny.freeMemory();
    }

    /**
     * Handlers keyed by event type. A second registration under the same type replaces the first,
     * and HashMap also accepts a null type.
     */
    private Map<String, BridgeHandler> mLocalMessageHandlers = new HashMap<>();

    @Override
    public void addHandlerLocal(String type, BridgeHandler bridgeHandler) {
        mLocalMessageHandlers.put(type, bridgeHandler);
    }

    @Override
    public Map<String, BridgeHandler> getLocalMessageHandlers() {
        // Returns the live map, so callers see later registrations and can change it.
        return mLocalMessageHandlers;
    }

    /**
     * 作用：java->js->Java<br/>
     *     type 处理事件类型<br/>
     *     object 数据<br/>
     *     bridgeResponseCallback js 回调数据
     *
     * @param type
     * @param object
     * @param bridgeResponseCallback
     */
    @Override
    public void callHandler(String type, Object object, OnBridgeCallback bridgeResponseCallback) {
        // BridgeTiny does the whole call; this view only forwards the type, the payload and the
        // response callback.
        bridgeTiny.callHandler(type, object, bridgeResponseCallback);
    }

    /**
     * 重写父类
     * @param script
     * @param resultCallback
     */
    @Override
    public void evaluateJavascript(String script, @Nullable Object resultCallback) {
        // resultCallback is typed Object to match IWebView. Null goes straight through, and any
        // non-null object that is not a ValueCallback fails the cast below with
        // ClassCastException.
        if (resultCallback == null) {
            super.evaluateJavascript(script, null);
            return;
        }

        super.evaluateJavascript(script, (ValueCallback<String>) resultCallback);
    }
}
