/*
 * Measures the soft keyboard height with an invisible popup that is zero pixels wide and full
 * height, whose window resizes when the keyboard opens. On each global layout of its content view,
 * it reads the visible display frame, keeps the largest bottom seen so far, and reports the
 * difference to the listener. Callers set a listener, call show, and later call release to remove
 * the layout listener and dismiss the popup.
 */
package cn.evbetec.app.other

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

class KeyboardPopupWindow(activity: Activity) : PopupWindow(activity), ViewTreeObserver.OnGlobalLayoutListener {

    private val activity: Activity
    private val contentView: View
    private var listener: KeyboardHeightListener? = null
    private var maxBottom = 0

    init {
        this.activity = activity
        contentView = View(activity)
        setContentView(contentView)
        // 监听布局变化
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        // 设置透明背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Zero width keeps the popup from covering anything. Full height with adjust-resize lets
        // its visible frame shrink to the area above the keyboard.
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // 初始状态为调整模式
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
    }

    fun release() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (isShowing) dismiss()
    }

    fun show(): KeyboardPopupWindow {
        if (!isShowing) {
            val decor = activity.window.decorView
            // Posted to the decor view so the popup is shown only once the activity window is
            // attached.
            decor.post { showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0) }
        }
        return this
    }

    fun setListener(l: KeyboardHeightListener): KeyboardPopupWindow {
        listener = l
        return this
    }

    fun adjustSoftInput(mode: Int) {
        softInputMode = mode
    }

    override fun onGlobalLayout() {
        val r = Rect()
        contentView.getWindowVisibleDisplayFrame(r)
        val bottom = r.bottom
        // maxBottom stands for the bottom with the keyboard hidden. For example, a first layout at
        // 2000 followed by 1200 after the keyboard opens gives a height of 800. The value is never
        // reset.
        if (bottom > maxBottom) {
            maxBottom = bottom
        }
        val keyboardHeight = maxBottom - bottom
        // This is called on every layout pass, so listeners may receive the same height
        // repeatedly, including 0.
        listener?.onKeyboardHeightChanged(keyboardHeight)
    }

    interface KeyboardHeightListener {
        fun onKeyboardHeightChanged(height: Int)
    }
}
