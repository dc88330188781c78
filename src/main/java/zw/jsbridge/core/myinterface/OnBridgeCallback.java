package zw.jsbridge.core.myinterface;

/**
 * response-call-back<br/>
 * 作用:
 * 1.接收js代码string
 * 2.向js提交java代码执行结果
 */
public interface OnBridgeCallback {

    /**
     * Receives the string that comes back from JS for a callHandler call.
     */
    void onCallBack(String data);
}
