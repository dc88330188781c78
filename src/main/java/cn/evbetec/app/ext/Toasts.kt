/*
 * Shows a toast from a string resource or text via the main thread, so any thread may call it;
 * text is also logged.
 */
package cn.evbetec.app.ext

import androidx.annotation.StringRes
import com.hjq.base.ext.loge
import com.hjq.base.ext.runOnMainThread
import com.hjq.toast.Toaster

object Toasts {
    fun show(@StringRes stringId: Int) {
        runOnMainThread {
            Toaster.show(stringId)
        }
    }

    fun show(message: String) {
        runOnMainThread {
            loge("msg: $message")
            Toaster.show(message)
        }
    }

}
