/*
 * Turns an uploaded image URL into a JSON image message and sends it for the current conversation
 * through the chat view model.
 */
package cn.evbetec.app.ui.activity.chat

import cn.evbetec.app.function.Log2

import com.luck.picture.lib.entity.LocalMedia

internal class SingleImageUrlHandler(
    private val media: LocalMedia,
    private val activity: ChatDetailActivity
) : (String) -> Unit {

    override fun invoke(imageUrl: String) {
        Log2.log("Image URL: $imageUrl")

        // trimIndent drops the surrounding newlines and indentation, leaving one JSON line; for
        // example, media of 1080 by 1920 gives "width":1080,"height":1920.
        val imageChatLogText = """
                    {"msgType":"image","url":"$imageUrl","width":${media.width},"height":${media.height},"debugInfo":{"sendEnv":"android"}}
                """.trimIndent()

        activity.viewModel.sendImageMessage(
            activity.conversation,
            imageChatLogText,
            ImageUploadSendCallback(activity)
        )
    }
}
