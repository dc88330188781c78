package zw.jsbridge.core.myinterface;

import android.content.Context;

import java.util.Map;

import zw.jsbridge.core.BridgeHandler;

/**
 * 外部调用<br/>
 */
public interface IWebView {

    void loadUrl(String url);

    Context getContext();

    /**
     * JS->Java.注册给JS使用的方法
     */
    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    /**
     * Java->JS.通知JS处理事件。
     *
     * @param handlerName             类型
     * @param data                    数据
     * @param bridgeResponseCallback  回调
     */
    void callHandler(String handlerName, Object data, OnBridgeCallback bridgeResponseCallback);

    /**
     * @param script         js 脚本
     * @param resultCallback 回调
     */
    void evaluateJavascript(String script, Object resultCallback);

    /**
     * X5WebView keeps one handler per type, so registering the same type again replaces the
     * earlier handler.
     */
    void addHandlerLocal(String type, BridgeHandler bridgeHandler);

    /**
     * X5WebView returns its own map, so writing to the result changes the registered handlers.
     */
    Map<String, BridgeHandler> getLocalMessageHandlers();
}
