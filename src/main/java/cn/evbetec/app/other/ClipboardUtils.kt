/*
 * Puts a string on the system clipboard as plain text under the label "text", replacing whatever
 * was there.
 */
package cn.evbetec.app.other

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {

    fun copyText(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
