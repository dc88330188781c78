/*
 * Adapts the single height callback from KeyboardUtils into separate opened and closed callbacks;
 * the binder registers itself with KeyboardUtils as soon as bind constructs it.
 */
package cn.evbetec.app.other

import android.app.Activity

/**
 * Watches an activity's soft keyboard and tells the listener when it opens and closes.
 */
class ActivityBinder private constructor(activity: Activity) : KeyboardUtils.SoftKeyboardListener {

    interface ActivityBinderListener {
        fun onSoftKeyboardOpened(keyboardHeight: Int)
        fun onSoftKeyboardClosed()
    }

    /**
     * Events that arrive while this is still null are dropped.
     */
    var listener: ActivityBinderListener? = null

    init {
        // Registering replaces any listener already registered for this activity, so if bind is
        // called twice only the newer binder gets events.
        KeyboardUtils.registerSoftKeyboardListener(activity, this)
    }

    override fun onKeyboardHeightChanged(keybordHeight: Int) {
        // Heights arrive here only when they change, and a closed keyboard reports 0.
        if (keybordHeight > 0) {
            listener?.onSoftKeyboardOpened(keybordHeight)
        } else {
            listener?.onSoftKeyboardClosed()
        }
    }

    companion object {
        fun bind(activity: Activity): ActivityBinder = ActivityBinder(activity)
    }
}
