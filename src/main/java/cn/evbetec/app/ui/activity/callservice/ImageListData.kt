/*
 * Wraps an untyped Data payload and derives image URLs from it, working them out again on every
 * read of imageUrls.
 */
package cn.evbetec.app.ui.activity.callservice

data class ImageListData(
    val Data: Any // 保存原始的数据，可以是列表或字符串
) {

    // 提取图片 URL 列表，适用于不同格式的数据
    val imageUrls: List<String>
        get() {
            return when (Data) {
                is List<*> -> {
                    // 如果是列表，遍历源数据并提取 ImageUrl 字段
                    val urls = mutableListOf<String>()
                    Data.forEach { item ->
                        if (item is Map<*, *>) {
                            val imageUrl = item["ImageUrl"] as? String
                            if (imageUrl != null) {
                                urls.add(imageUrl)
                            }
                        }
                    }
                    urls
                }
                else -> {
                    // 如果是字符串或其他类型，返回空列表
                    emptyList()
                }
            }
        }
}
