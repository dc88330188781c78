/*
 * Callback interface that receives one string of data through onCallBack.
 */
package zw.jsbridge.core.myinterface;

/**
 * 消息回调
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
