package com.igexin.sdk.message;

/** Stand-in for the push SDK (not served): a notification message. */
public class GTNotificationMessage extends GTPushMessage {

    private final String title;
    private final String content;
    private final String intentUri;

    public GTNotificationMessage(String appid, String taskId, String messageId, String pkgName, String clientId,
                                 String title, String content, String intentUri) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.title = title;
        this.content = content;
        this.intentUri = intentUri;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIntentUri() {
        return intentUri;
    }
}
