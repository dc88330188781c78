/*
 * Unit conversion, date formatting, logging and main-thread dispatch helpers.
 */
package com.hjq.base.ext

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app's own base module: small helpers shared by the screens. */
fun dip2px(context: Context, dpValue: Float): Float = dpValue * context.resources.displayMetrics.density

/**
 * A new SimpleDateFormat is made on every call because the class is not thread-safe; it uses the
 * default locale and time zone.
 */
fun Long.format(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))

fun formatDate(time: Long): String = time.format("yyyy-MM-dd HH:mm")

/**
 * Both formatDate functions would compile to a static formatDate(long) in the same class, so this
 * one gets a different JVM name.
 */
@JvmName("formatDateOf")
fun Long.formatDate(): String = formatDate(this)

fun loge(msg: String) {
    Log.e("App", msg)
}

fun runOnMainThread(block: () -> Unit) {
    // On the main thread the block runs before this returns; on any other thread it is posted and
    // runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}
