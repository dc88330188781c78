/*
 * Uploads a local file as a multipart form part named "file", passing either the response text or
 * an error message to the handlers. uploadImage checks the picked media's path, name and MIME
 * type, shows a toast and returns early on any failure, then delegates to uploadFileRaw.
 * uploadFileRaw hands the whole response body to onSuccess unparsed. uploadFile builds the same
 * request but uses ImageUploadCallback to pull an image src out of the body. Each call creates a
 * new OkHttpClient and enqueues the request, so the handlers run on a background thread.
 */
package cn.evbetec.app.function

import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.other.ImageMimeChecker
import cn.evbetec.app.ext.Toasts
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

object ImageUploader {

    /**
     * The default headers are evaluated on each call and throw if UserSession.token is null.
     * Callers without a session must pass headers explicitly.
     */
    fun uploadImage(
        media: LocalMedia,
        uploadUrl: String,
        headers: Map<String, String> = mapOf("AppToken" to UserSession.token!!, "Content-Type" to "application/x-www-form-urlencoded"),
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Uses the compressed copy when present, otherwise the original path.
        val filePath = media.compressPath?:media.path
        val fileName = media.fileName
        val mimeType = media.mimeType
        if (filePath == null) {
            Toasts.show("图片路径为空")
            return
        }
        if (fileName == null) {
            Toasts.show("图片名称为空")
            return
        }

        // 确保文件是图片
        if (!ImageMimeChecker.isImageMime(mimeType)) {
            Toasts.show("暂时只支持图片，请勿发送视频、音频等其他文件")
            return
        }
        log("Image width: ${media.width}, height: ${media.height}, compressPath: $filePath, mimeType: $mimeType")

        // 上传文件
        uploadFileRaw(filePath, fileName, uploadUrl, headers, onSuccess, onFailure)
    }

    fun uploadFile(
        filePath: String,
        fileName:String,
        uploadUrl: String,
        headers: Map<String, String> = mapOf("AppToken" to UserSession.token!!, "Content-Type" to "application/x-www-form-urlencoded"),
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // A missing file is reported through onFailure, whereas uploadImage's own checks only
        // toast and never call onFailure.
        val file = File(filePath)
        if (!file.exists()) {
            onFailure("文件不存在")
            return
        }

        // The part's media type is fixed at image/jpeg whatever the file's actual type.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", fileName, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
            .build()

        val requestBuilder = Request.Builder()
            .url(uploadUrl)
            .post(requestBody)

        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()

        val client = OkHttpClient()
        client.newCall(request).enqueue(ImageUploadCallback(onFailure, onSuccess))
    }

    fun uploadFileRaw(
        filePath: String,
        fileName:String,
        uploadUrl: String,
        headers: Map<String, String> = mapOf("AppToken" to UserSession.token!!, "Content-Type" to "application/x-www-form-urlencoded"),
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val file = File(filePath)
        if (!file.exists()) {
            onFailure("文件不存在")
            return
        }

        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", fileName, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
            .build()

        val requestBuilder = Request.Builder()
            .url(uploadUrl)
            .post(requestBody)

        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()

        val client = OkHttpClient()
        client.newCall(request).enqueue(RawUploadCallback(onFailure, onSuccess))
    }
}
