/*
 * Wraps an ACTION_SEND intent, either plain text or a content Uri, in a system chooser with the
 * given title. It starts the chooser from the caller's context, reached through the one shared
 * instance from getInstance.
 */
package zw.jsbridge.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Shares text or a picture through the system share sheet.
 */
class ShareManager private constructor() {
    companion object {
        private val instance = ShareManager()

        @JvmStatic
        fun getInstance() = instance
    }

    fun shareText(context: Context, title: String, text: String) =
        share(context, title, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text))

    fun sharePic(context: Context, title: String, uri: Uri) = share(
        context, title, Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    )

    private fun share(context: Context, title: String, intent: Intent) {
        val chooser = Intent.createChooser(intent, title)
        // A context that is not an Activity has no task to start into, so the chooser needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
