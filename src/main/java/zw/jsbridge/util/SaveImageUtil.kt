package zw.jsbridge.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Copies the file in 1024-byte chunks and overwrites the destination. Any exception returns false;
 * the streams are closed either way.
 */
fun copyFile(srcPath: String, destPath: String): Boolean {
    try {
        val src = File(srcPath) // 源文件路径
        val dest = File(destPath) // 目标文件路径
        if (!src.exists()) {
            return false
        }
        if (!dest.exists()) {
            dest.createNewFile()
        }
        FileInputStream(src).use { fis ->
            FileOutputStream(dest).use { fos ->
                val buffer = ByteArray(1024)
                var length: Int
                while (fis.read(buffer).also { length = it } != -1) {
                    fos.write(buffer, 0, length)
                }
            }
        }
        return true
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

/**
 * Downloads the URL into Glide's cache and then inserts it into the gallery. The extension after
 * the last dot of the URL's last path segment becomes the file suffix, and a missing extension
 * falls back to "jpeg". For example, ".../a.png?x=1" yields "png". The listeners return false so
 * Glide's own handling also runs.
 */
fun saveImgToLocalPhoto(context: Context, url: String, completeBlock: (( Uri ) -> Unit) = { }) {

        Glide.with(context)
            .downloadOnly()
            .load(url)
            .listener(object: RequestListener<File>{
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show()
                    return false
                }

                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {

                    val imageType = Uri.parse(url).lastPathSegment.orEmpty().substringAfterLast(".", "")
                    Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show()
                    savePicture(
                        context,
                        resource,
                        imageType.takeIf { it.isNotBlank() } ?: "jpeg",
                        completeBlock
                    )
                    return false
                }
            }).preload()
}

/**
 * Returns silently when the file is null, and with a failure toast, before any gallery row is
 * made, when the file is no picture. The MediaStore row uses DCIM as its relative path, and
 * the pixels are always re-encoded as JPEG at quality 100 whatever imageType names. When the
 * insert returns null, no toast appears and completeBlock is not called.
 */
fun savePicture(context: Context, file: File?, imageType: String, completeBlock: (( Uri ) -> Unit ) = { }) {

    val cameFile = file ?: return
    val contentValues = ContentValues()
    val bitmap = BitmapFactory.decodeFile(cameFile.absolutePath)
        ?: return Toast.makeText(context, "图片保存到相册失败", Toast.LENGTH_SHORT).show()
    // 设置文件名称
    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "content_${System.currentTimeMillis()}.${imageType}")
    // 设置文件类型
    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*")
    // 保存路径
    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
    // 插入到数据库
    val contentResolver = context.contentResolver
    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    // 保存图片
    uri?.let {
        // If openOutputStream returns null, the inserted row is left without data, yet success is
        // still reported.
        val outputStream: OutputStream? = contentResolver.openOutputStream(uri)
        outputStream?.let {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            it.close()
        }

        // 通知图库更新
        context.sendBroadcast(  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri) )
        Toast.makeText(context, "图片保存到相册成功", Toast.LENGTH_SHORT).show()
        completeBlock(uri)
    }
}

private fun saveToPictures(context: Context, srcPath: String, imageType: String) {
    // 图片文件路径
    val picPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
    val saveFile = File( picPath, "content_${System.currentTimeMillis()}.${imageType}")
    val saveFilePath = saveFile.absolutePath
    // 第二步:复制文件
    val copyResult = copyFile(srcPath, saveFilePath)
    // 第三步:更新图库或者提示复制结果
    if (copyResult) {
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://${saveFile.absolutePath}")))
        Toast.makeText(context, "图片保存到相册成功", Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(context, "图片保存到相册失败", Toast.LENGTH_SHORT).show()
    }
}
