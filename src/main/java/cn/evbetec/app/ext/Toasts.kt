package cn.evbetec.app.ext

import com.hjq.base.ext.loge
import com.hjq.toast.Toaster
import f.d1_2

object Toasts {
    fun show(@d1_2 stringId: Int) {
        // Toaster is always called from the main thread, so show() may be called from any thread.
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
