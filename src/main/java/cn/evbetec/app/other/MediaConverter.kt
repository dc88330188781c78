/*
 * Prepares picked media for use by copying content-URI files into app-specific external folders
 * and compressing images. The entry point is converter, which runs on the IO dispatcher, fills in
 * the media's sandboxPath and compressPath, and returns the same object. An image from a content
 * URI is copied first and the copy is compressed, while any other image path is compressed in
 * place. Video and audio are only copied, and only when they come from a content URI. GIFs skip
 * compression.
 */
package cn.evbetec.app.other

import android.content.Context
import android.os.Environment
import android.text.TextUtils

import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.MediaConverterEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.FileUtils

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import id.zelory.compressor.constraint.destination

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaConverter : MediaConverterEngine {
    companion object {
        /**
         * Every caller shares the one instance held in SingletonHolder, which is created on first
         * access.
         */
        fun getInstance(): MediaConverter = SingletonHolder.default
    }

    private object SingletonHolder {
        val default = MediaConverter()
    }

    /**
     * Converter interface
     * 图片处理
     *
     * @param context
     * @param media
     * @return the same media with its sandbox and compress paths set
     */
    override suspend fun converter(
        context: Context,
        media: LocalMedia
    ): LocalMedia {
        // An early return here exits only the withContext block, so media is still returned, with
        // no paths changed.
        withContext(Dispatchers.IO) {
            val path = media.availablePath ?: return@withContext
            val pictureType = media.mimeType ?: return@withContext

            // A media object whose path or mime type is empty is returned untouched.
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(pictureType)) {
                return@withContext
            }
            if (PictureMimeType.isHasImage(pictureType)) {
                if (PictureMimeType.isContent(path)) {
                    // 将文件复制到沙盒目录
                    val sandboxPath = copyToSandbox(context, path, pictureType, FileUtils.getPostfix(context, path, "jpg"))
                    media.sandboxPath = sandboxPath
                    // 压缩
                    val compressPath = sandboxPath?.let { compress(context, it) }
                    media.compressPath = compressPath
                } else {
                    // 压缩文件
                    val newCompressPath = compressFile(context, path)
                    media.compressPath = newCompressPath
                }
            } else if (PictureMimeType.isHasVideo(pictureType)) {
                if (PictureMimeType.isContent(path)) {
                    // 将文件复制到沙盒目录
                    val sandboxPath = copyToSandbox(context, path, pictureType, FileUtils.getPostfix(context, path, "mp4"))
                    media.sandboxPath = sandboxPath
                }
            } else if (PictureMimeType.isHasAudio(pictureType)) {
                if (PictureMimeType.isContent(path)) {
                    // Unlike the image branch, nothing is compressed here, so compressPath keeps
                    // whatever value it had.
                    val sandboxPath = copyToSandbox(context, path, pictureType, FileUtils.getPostfix(context, path, "amr"))
                    // 将文件复制到沙盒目录
                    media.sandboxPath = sandboxPath
                }
            }
        }
        return media
    }

    /**
     * copy media to sandbox
     */
    private fun copyToSandbox(context: Context, path: String, pictureType: String, postfix: String): String? {
        return copyIntoDirectory(context, path, pictureType, postfix)
    }

    /**
     * compress file
     */
    private suspend fun compressFile(context: Context, path: String): String? {
        return compress(context, path)
    }

    /**
     * 复制文件到指定目录
     *
     * @param context   mContext
     * @param inputPath 文件原始路径
     */
    fun copyIntoDirectory(
        context: Context,
        inputPath: String,
        pictureType: String,
        postfix: String,
    ): String? {
        val targetPath = getSaveDirectory(context, pictureType)
        // The file name is the current time in milliseconds plus the postfix, for example
        // 12345.mp4 in the Movies folder.
        return FileUtils.copyFile(context, inputPath, "$targetPath/${System.currentTimeMillis()}.$postfix")
    }

    // Output file for the compressor inside the app's external files directory
    private fun createOutputFile(context: Context): File {
        // Each output gets its own time-based name under a compressor subfolder of the app's
        // external files directory, with a jpg extension.
        return File(context.getExternalFilesDir(""), "/compressor/${System.currentTimeMillis()}.jpg")
    }

    /**
     * get save directory
     * @param context
     * @param pictureType
     * @return the directory for the media type, or null for any other type
     */
    private fun getSaveDirectory(context: Context, pictureType: String): File? {
        // Types are checked in the order image, video, then audio.
        return if (PictureMimeType.isHasImage(pictureType)) {
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        } else {
            if (PictureMimeType.isHasVideo(pictureType)) {
                context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            } else {
                if (PictureMimeType.isHasAudio(pictureType)) {
                    context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                } else null
            }
        }
    }

    private suspend fun compress(context: Context, path: String): String? {
        val isGif = PictureMimeType.isUrlHasGif(path)
        // A GIF path is returned unchanged, so compressPath points at the original file.
        if (isGif) return path

        // Compressor applies its default constraints and writes to a new output file, and the
        // absolute path of that result is returned.
        return Compressor.compress(context, File(path)) {
            default()
            destination(createOutputFile(context))
        }.absolutePath
    }
}
