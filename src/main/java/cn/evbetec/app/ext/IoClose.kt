/*
 * Closes a possibly-null Closeable printing only IOException, and wraps a block so any Throwable
 * is printed, forwarded and logged.
 */
package cn.evbetec.app.ext

import android.util.Log
import java.io.Closeable
import java.io.IOException

/**
 * 关闭 Closeable，忽略关闭时的 IOException
 */
fun Closeable?.closeQuietly() {
    if (this == null) return
    try {
        close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * IO Catch
 */
inline fun tryCatch(
    tryBlock: () -> Unit,
    catchBlock: (Throwable) -> Unit = {},
    finalBlock: () -> Unit = {}
) {
    try {
        tryBlock()
    } catch (e: Throwable) {
        e.printStackTrace()
        // catchBlock runs before the error log, and finalBlock runs even if catchBlock throws.
        catchBlock(e)
        Log.e("IOExt", "tryCatch Throwable ${e.message}")
    } finally {
        finalBlock()
    }
}
