/*
 * Small helpers for the bridge: a one-character digit test and a dotted formatter built on it, a
 * network check, timestamp logging, and launching the app settings page or a browser from any
 * Context.
 */
package zw.jsbridge.util

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import zw.jsbridge.BridgeLogger
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 是否是数字
 */
fun String.isDigit(): Boolean{
    // Compares strings lexicographically, so it is true for "0" to "9" but also for longer strings
    // that sort between them: "10" gives true, while "a" and "" give false.
    return this in "0".."9"
}

/**
 * 判断是否有网络连接
 */
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetworkInfo
    return network != null && (network.isConnected || network.isAvailable)
}

/**
 * 记录当前时间(精确到毫秒)
 */
fun logCurrentTime(){
    val currentTimeMillis = System.currentTimeMillis()
    val formattedTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date(currentTimeMillis))
    BridgeLogger.d("当前时间（精确到毫秒）：$formattedTime")
}

fun openPermissionSettings(context: Context) {
    val applicationInfo = context.applicationInfo
    var intent: Intent? = null
    try {
        intent = Intent()
        // NEW_TASK lets a Context that is not an Activity start the settings screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        //系统应用信息界面
        intent.action =  Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.putExtra("app_package", applicationInfo.packageName)
        intent.putExtra("android.provider.extra.APP_PACKAGE", applicationInfo.packageName)
        intent.putExtra("app_uid", applicationInfo.uid)
        context.startActivity(intent)
    } catch (e: Exception) {
        // If the first launch throws, this retries with the package given as a package: URI; an
        // exception thrown here is not caught.
        intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        //系统应用信息界面
        intent.action =  Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", applicationInfo.packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }
}

fun openUrlWithSystemBrowser(context: Context?, link: String, success: ( () -> Unit ) = { }, fail: ( () -> Unit ) = { }) {
    // A null context returns without calling either callback.
    context ?: return
    // 创建一个 Intent 对象
    val uri = Uri.parse(link)
    val intent = Intent(Intent.ACTION_VIEW, uri);
    // 添加 Intent 类型为 CATEGORY_BROWSABLE
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    // 添加 Intent 类型为 CATEGORY_DEFAULT
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    // 启动打开链接的活动
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        context.startActivity(intent)
        success()
    }catch (ex: Exception) {
        // Runs when startActivity throws, for example when no installed app handles the link.
        fail()
    }
}

fun String.toDottedFormat(): String {
    // split("") yields an empty string at each end plus every character; the filter drops the
    // empty strings and the non-digits, so "v1.2a3" becomes "1.2.3".
    return this.split("").filter { it.isDigit() }
        .joinToString(".") { it }
}
