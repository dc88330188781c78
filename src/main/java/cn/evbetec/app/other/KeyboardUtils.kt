/*
 * Hides the keyboard through the input method manager, and tracks keyboard height with a global
 * layout listener on the activity's decor view. One listener is kept per activity in a weak map,
 * so registering again replaces the previous listener and unregistering can find and remove it.
 */
package cn.evbetec.app.other

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import java.util.WeakHashMap

/**
 * Soft keyboard helpers: hide it, and report its height (0 when closed) each time it changes.
 */
object KeyboardUtils {

    interface SoftKeyboardListener {
        fun onKeyboardHeightChanged(keybordHeight: Int)
    }

    /**
     * Weak keys let an activity's entry drop out once nothing else holds that activity.
     */
    private val layoutListeners = WeakHashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener>()

    fun hideKeyboard(activity: Activity) {
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // pass.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A bottom gap of less than a fifth of the window is taken for the navigation bar, not a keyboard.
     */
    fun registerSoftKeyboardListener(activity: Activity, listener: SoftKeyboardListener) {
        // Removing any earlier listener first keeps at most one listener per activity.
        unregisterSoftKeyboardListener(activity)
        val decorView = activity.window.decorView
        // Each registration has its own lastHeight, starting at 0, so nothing fires until a
        // keyboard appears.
        var lastHeight = 0
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            decorView.getWindowVisibleDisplayFrame(frame)
            val rootHeight = decorView.rootView.height
            // For example, with a 2000px root the threshold is 400: a frame bottom of 1900 leaves
            // a 100px gap and reports 0, while a bottom of 1100 leaves 900px and reports 900.
            val height = (rootHeight - frame.bottom).takeIf { it > rootHeight / 5 } ?: 0
            // Only changes are reported, so repeated layouts at the same height do not repeat the
            // callback.
            if (height != lastHeight) {
                lastHeight = height
                listener.onKeyboardHeightChanged(height)
            }
        }
        decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        layoutListeners[activity] = layoutListener
    }

    fun unregisterSoftKeyboardListener(activity: Activity) {
        layoutListeners.remove(activity)?.let {
            activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
    }
}
