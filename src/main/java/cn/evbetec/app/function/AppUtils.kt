/*
 * Provides app-wide helpers: one opens a user's personal details page in the in-app browser. Two
 * arrays hold the runtime permissions to request, chosen by SDK level. The camera set is the
 * storage set plus CAMERA.
 */
package cn.evbetec.app.function

import android.Manifest
import android.content.Context
import android.os.Build
import app.config.BuildConfig
import cn.evbetec.app.ui.activity.BrowserActivity

object AppUtils {
fun openPersonalDetails(context: Context, id: Int) {
    // The route follows a hash fragment after the configured host, so an id of 42 gives a URL
    // ending in personalDetails?id=42.
    val url = "${BuildConfig.HOST_URL}/#/forumHome/personalDetails?id=$id"
    log("点击联系人 = $id $url")
    BrowserActivity.start(context, url, true)
}
// 确定当前版本并设置权限
val storagePermissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    // Android 13 及以上版本
    arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
} else {
    // Android 13 以下版本
    arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
// 确定当前版本并设置权限
val cameraPermissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    // Android 13 及以上版本
    arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
} else {
    // Android 13 以下版本
    arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
}
}
