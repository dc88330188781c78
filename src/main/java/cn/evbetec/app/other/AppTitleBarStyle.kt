/*
 * Supplies the title bar's background, back icon and title colour from app resources, looked up
 * with the given context on each call.
 */
package cn.evbetec.app.other

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import cn.evbetec.app.R
import com.hjq.bar.ITitleBarStyle

/**
 * Title bars: white, with the back arrow and the common text colour.
 */
class AppTitleBarStyle : ITitleBarStyle {

    /**
     * A new ColorDrawable is made on every call, so bars do not share one drawable instance.
     */
    override fun getTitleBarBackground(context: Context): Drawable =
        ColorDrawable(ContextCompat.getColor(context, R.color.white))

    override fun getBackButtonDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.arrows_left_ic)

    override fun getTitleColor(context: Context): Int =
        ContextCompat.getColor(context, R.color.widget_common_text_color)
}
