/*
 * Tells whether a MIME type names an image; null, and an uppercase prefix, give false.
 */
package cn.evbetec.app.other

object ImageMimeChecker {
    /**
     * 判断给定的 MIME 类型字符串是否属于图片类型
     */
    fun isImageMime(mimeType: String?): Boolean {
        return mimeType != null && mimeType.startsWith("image/")
    }
}
