package cn.evbetec.app.ui.activity.basic

import androidx.lifecycle.lifecycleScope
import cn.evbetec.app.function.cameraPermissions
import cn.evbetec.app.function.storagePermissions
import cn.evbetec.app.other.GlideImageEngine
import cn.evbetec.app.other.MediaConverter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.launch

/**
 * BasicAppActivity that picks pictures from the album or the camera. The picked pictures are
 * compressed, then handed to handleSingleImageUpload (album with max 1, camera) or
 * handleMultipleImagesUpload (album with max above 1), which the screens override.
 */
abstract class BasicImagePickerActivity : BasicAppActivity() {

    /**
     * max above 1 routes to handleMultipleImagesUpload. The default of 1, or less, routes to the
     * single handler.
     */
    fun clickAlbum(max: Int = 1) {
        withPermissions(storagePermissions) {
            PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .setMaxSelectNum(max)
                .forResult(resultListener(max > 1))
        }
    }

    fun clickCamera() {
        withPermissions(cameraPermissions) {
            // The camera always yields one picture, so it always uses the single handler.
            PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResult(resultListener(false))
        }
    }

    open fun handleSingleImageUpload(result: List<LocalMedia>) {}

    open fun handleMultipleImagesUpload(result: List<LocalMedia>) {}

    private fun withPermissions(permissions: Array<String>, granted: () -> Unit) {
        XXPermissions.with(this).permission(*permissions).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                // The picker opens only if every permission is granted. A partial grant or a
                // denial does nothing here.
                if (allGranted) granted()
            }
        })
    }

    private fun resultListener(multiple: Boolean) = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {
            lifecycleScope.launch {
                // Pictures are converted one at a time, and the handler sees the list only after
                // all are done. If the activity is destroyed first, the handler is not called.
                result.forEach { MediaConverter.getInstance().converter(this@BasicImagePickerActivity, it) }
                if (multiple) handleMultipleImagesUpload(result) else handleSingleImageUpload(result)
            }
        }

        // On cancel, no handler is called.
        override fun onCancel() {}
    }
}
