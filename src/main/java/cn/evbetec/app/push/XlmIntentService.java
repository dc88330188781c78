/*
 * Receives Getui push SDK callbacks and writes each one to the log under one tag, with no state
 * shared between callbacks. For a transparent message, it first sends a feedback receipt through
 * PushManager and then logs the message ids and the decoded payload. Notification arrival and
 * click callbacks log the message metadata, title, intent URI and content. Client id, online
 * state, service pid and command results are logged as they arrive, and nothing in this class
 * stores or forwards the data.
 */
package cn.evbetec.app.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class XlmIntentService extends GTIntentService {

    /**
     * Tag used for every log call in this service.
     */
    public static final String logTag = "GetuiSdk";

    /**
     * Public no-argument constructor, which Android needs in order to create the service.
     */
    public XlmIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(logTag, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // These fields are copied to locals only for the log line below; the feedback call uses
        // just taskid and messageid.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback result is only logged, so a failed receipt is not retried.
        Log.d(logTag, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d(logTag, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid
                + "\npkg = " + pkg
                + "\ncid = " + cid);

        // s stays null when there is no payload; otherwise it holds the payload bytes decoded with
        // the platform default charset.
        String s = null;
        if (payload == null) {
            Log.e(logTag, "receiver payload = null");
        } else {
            s = new String(payload);
            Log.d(logTag, "receiver payload = " + s);
        }

        Log.d(logTag, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {

        // The client id is logged at error level, so it still shows when debug output is filtered
        // out.
        Log.e(logTag, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(logTag, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(logTag, "onReceiveCommandResult -> " + cmdMessage);

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // Arrival and click callbacks read the same fields; title, intent URI and content are read
        // inline inside the log statement.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d(logTag, "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\nintentUri = " + msg.getIntentUri()
                + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        Log.d(logTag, "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\nintentUri = " + msg.getIntentUri()
                + "\ncontent = " + msg.getContent());
    }
}
