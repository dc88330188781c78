package zw.jsbridge.webviewupload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.util.Locale

class WebViewFileUploader(
    private val activity: Activity,
    private var fileUploadCallback: ValueCallback<Array<Uri?>>?,
    acceptType: String?
) {
    init {
        when (acceptType?.lowercase(Locale.getDefault())?.startsWith("image/*")) {
            true -> pickPicture()
            else -> {
                println("TODO：其他文件类型")
                // 以下打开文件选择
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                activity.startActivityForResult(intent, 100)
            }
        }
    }


    /**
     * 拍照和选择图片
     */
    private fun pickPicture() {
        // 进入相册
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())// 只选择图片
            .setImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
            .setMaxSelectNum(1)// 最大图片选择数量
            .setMinSelectNum(1)// 最小选择数量
            .setImageSpanCount(4)// 每行显示个数
            .setSelectionMode(SelectModeConfig.SINGLE)// 多选 or 单选
            .isPreviewImage(true)// 是否可预览图片
            .isDisplayCamera(true)// 是否显示拍照按钮
            .isGif(true)// 是否显示gif图片
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code

    }


    /**
     * Request codes other than 100 and CHOOSE_REQUEST are ignored, which leaves the callback
     * waiting.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The picked content Uri goes to the page as it is; a cancel gives null.
            100 -> {
                val uris: Array<Uri?>? = data?.data?.let {
                    arrayOf(it)
                }
                fileUploadCallback?.onReceiveValue(uris)
                fileUploadCallback = null
            }
            PictureConfig.CHOOSE_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    // 结果回调
                    val result: ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)
                    val localMedia = result.firstOrNull()
                    // When a compressed copy exists, its path is used in place of the original
                    // path.
                    val path = result.firstOrNull()?.let {
                        it.compressPath ?: it.path
                    }
                    if (!path.isNullOrEmpty()) {
                        if (PictureMimeType.isContent(path) && !localMedia!!.isCut && !localMedia.isCompressed) {
                            fileUploadCallback?.onReceiveValue(arrayOf(Uri.parse(path)))
                            fileUploadCallback = null
                        } else {
                            //裁剪和压缩是放到了 FileProvider file://目录下
                            val file = File(path.toString())
                            if (file.exists()) {
                                val uris: Array<Uri?> = arrayOf(activity.getUriFromFileProvider(file))
                                fileUploadCallback?.onReceiveValue(uris)
                                fileUploadCallback = null
                                return
                            }
                        }
                    }
                }
                // Reached on cancel, on an empty selection, or when the file is missing, so the
                // page still gets an answer of null.
                fileUploadCallback?.onReceiveValue(null)
                fileUploadCallback = null
            }
        }
    }
}
