/*
 * As a fun interface, it can be implemented by a lambda taking a list of strings.
 */
package cn.evbetec.app.signalr.send

fun interface ImageMessageUploadCallback {
    /**
     * 图片上传完成后回调
     */
    fun onFinish(contents: List<String>)
}
