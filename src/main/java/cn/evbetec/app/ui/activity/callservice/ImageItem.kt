/*
 * Pairs one image's numeric Id with its URL.
 */
package cn.evbetec.app.ui.activity.callservice

data class ImageItem(
    val Id: Int, // 图片ID
    val ImageUrl: String // 图片URL
)
