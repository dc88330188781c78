package cn.evbetec.app.other

import android.content.Context
import androidx.core.content.ContextCompat
import cn.evbetec.app.R
import com.scwang.smart.refresh.footer.BallPulseFooter

/**
 * Load-more footer: pulsing balls in the accent colour.
 */
class AppRefreshFooter(context: Context) : BallPulseFooter(context) {
    init {
        // The colour is resolved once, when the footer is built.
        setAnimatingColor(ContextCompat.getColor(context, R.color.widget_common_accent_color))
    }
}
