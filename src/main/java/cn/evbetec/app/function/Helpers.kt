/*
 * Holds app-wide settings: one shared JSON configuration, permission sets chosen by API level, and
 * a helper that opens a forum user page in BrowserActivity.
 */
package cn.evbetec.app.function

import android.Manifest.permission
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.os.Build
import app.config.BuildConfig
import cn.evbetec.app.ui.activity.BrowserActivity
import kotlinx.serialization.json.Json

/**
 * Tolerant on input: unknown keys are skipped and null or unknown enum values fall back to
 * defaults; on output, defaults and nulls are always written.
 */
val jsonKtSerialization = Json {
    prettyPrint = false
    isLenient = true
    ignoreUnknownKeys = true
    coerceInputValues = true
    allowStructuredMapKeys = true
    explicitNulls = true
    encodeDefaults = true
}

val storagePermissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
    READ_MEDIA_IMAGES
)
else arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
/**
 * CAMERA with the pictures' permission: READ_MEDIA_IMAGES from API 33, the storage pair below it.
 */
val cameraPermissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
    READ_MEDIA_IMAGES, permission.CAMERA
) else arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, permission.CAMERA)

/**
 * 打开论坛用户页
 */
fun openPersonalDetails(
    context: Context,
    id: Int
) {
    // E.g. id 42 gives HOST_URL/#/forumHome/personalDetails?id=42, a route after the # fragment.
    val url = "${BuildConfig.HOST_URL}/#/forumHome/personalDetails?id=$id"
    log("点击联系人 = $id $url")
    BrowserActivity.start(context, url, true)
}
