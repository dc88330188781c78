/*
 * Receives the list of content strings once an image message upload finishes.
 */
package cn.evbetec.app.signalr.request

/**
 * 图片消息上传完成后的回调
 */
interface ImageMessageUploadCallback {
    fun onFinish(contents:List<String>)
}
