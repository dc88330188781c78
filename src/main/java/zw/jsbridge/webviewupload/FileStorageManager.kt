/*
 * Two Context extensions: one lists storage volume paths by calling StorageManager's
 * getVolumePaths method through reflection, the other turns a File into a content Uri through this
 * app's FileProvider, whose authority is the package name plus ".FileProvider".
 */
package zw.jsbridge.webviewupload

import android.content.Context
import android.net.Uri
import android.os.storage.StorageManager
import androidx.core.content.FileProvider
import java.io.File
import java.lang.reflect.Method

fun Context.getStoragePaths(): Array<String>? {
    try {
        // 反射调用 StorageManager 的 getVolumePaths 方法
        val getVolumePaths: Method = StorageManager::class.java.getMethod("getVolumePaths")
        getVolumePaths.setAccessible(true)
        val readObj = getVolumePaths.invoke(getSystemService(Context.STORAGE_SERVICE) as StorageManager)
        // Any exception, or a result that is not a String array, yields null.
        if (readObj is Array<*> && readObj.isArrayOf<String>()) return readObj as Array<String>
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}

fun Context. getUriFromFileProvider(file: File): Uri {
    return FileProvider.getUriForFile(
        this,
        "$packageName.FileProvider",
        file
    )
}
