/*
 * Builds the toast view in code, with no layout file.
 */
package cn.evbetec.app.other

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import com.hjq.base.ext.dip2px
import com.hjq.toast.config.IToastStyle

/**
 * Toasts: white text on a dark rounded plate, in the middle of the screen.
 */
class AppToastStyle : IToastStyle<TextView> {

    override fun createView(context: Context): TextView {
        // The 12dp value pads left and right, and half of it, by integer division, pads top and
        // bottom; at a density of 2 that gives 24px and 12px.
        val padding = dip2px(context, 12f).toInt()
        return TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(padding, padding / 2, padding, padding / 2)
            background = GradientDrawable().apply {
                // An alpha of 0xCC is 204 out of 255, which makes the black plate about 80%
                // opaque.
                setColor(Color.argb(0xCC, 0, 0, 0))
                cornerRadius = dip2px(context, 8f)
            }
        }
    }
}
