/*
 * Binds group chat log entries as selectable rows for editing a group profile. Each entry's
 * content is a JSON string that convert parses into a typed chat content object. The object then
 * decides which of the text view, single image or nine-grid image view is shown. The row's side
 * picks whose avatar and name are shown: the sender from userList, or the session user. A checkbox
 * keeps the entry's selected flag and reports each change through onItemSelected.
 */
package cn.evbetec.app.ui.activity.group

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import app.config.BuildConfig
import cn.evbetec.app.R
import cn.evbetec.app.data.model.ChatContentImage
import cn.evbetec.app.data.model.ChatContentMultiplePictures
import cn.evbetec.app.data.model.ChatContentPicture
import cn.evbetec.app.data.model.ChatContentText
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.other.loadAvatar
import cn.evbetec.app.other.loadRounded
import cn.evbetec.app.ui.activity.chat.ChatContentTypes.Companion.CONTENT_TYPE_GROUP_PULLETIN
import cn.evbetec.app.ui.activity.chat.ChatContentTypes.Companion.CONTENT_TYPE_IMG
import cn.evbetec.app.ui.activity.chat.ChatContentTypes.Companion.CONTENT_TYPE_MULTI_PIC
import cn.evbetec.app.ui.activity.chat.ChatContentTypes.Companion.CONTENT_TYPE_TEXT
import cn.evbetec.app.ui.activity.image.ImagePreviewActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hjq.widget.nineGrid.NineGridImageView

/**
 * userList is a var, and convert reads it on each bind, so a list assigned later takes effect for
 * rows bound after that.
 */
class GroupProfileMsgsEditAdapter(var userList: List<GroupUserBean>?, val onItemSelected: (
    EntryGroupChatLog, Boolean) -> (Unit)
) : BaseMultiItemQuickAdapter<EntryGroupChatLog, BaseViewHolder>(null) {
    /**
     * Read once, when the adapter is built; every Right row shows this snapshot of the session
     * user.
     */
    val user = UserSession.user

    /**
     * The item's itemType picks the layout, so each side reuses only holders inflated from its own
     * layout.
     */
    init {
        addItemType(EntryGroupChatLog.Left, R.layout.rv_msgs_item_left)
        addItemType(EntryGroupChatLog.Right, R.layout.rv_msgs_item_right)
    }

    /**
     * One Gson instance is reused for every bind instead of being built per row.
     */
    private val gson = Gson()
    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: EntryGroupChatLog) {
        // item.content must hold a JSON object; the msgType field inside it chooses the branch
        // below.
        val jsonObj = gson.fromJson(item.content, JsonObject::class.java)
        // 1 文本, 2 图片, 3 多图, 4 群公告
        val msgType = when (jsonObj.get("msgType")?.asString) {
            "text" -> CONTENT_TYPE_TEXT
            "image" -> CONTENT_TYPE_IMG
            "multiple-pictures" -> CONTENT_TYPE_MULTI_PIC
            "groupPulletin" -> CONTENT_TYPE_GROUP_PULLETIN
            else -> CONTENT_TYPE_TEXT
        }
        // Absent fields get defaults: text falls back to a placeholder, and image urls become
        // empty with width and height 0. A group notice is carried as plain text and styled later.
        val chatContent = when (msgType) {
            CONTENT_TYPE_TEXT -> ChatContentText("text", jsonObj.get("content")?.asString?: "[未知文本]")
            CONTENT_TYPE_IMG -> ChatContentImage("image", jsonObj.get("url")?.asString?: "",
                jsonObj.get("width")?.asInt?: 0, jsonObj.get("height")?.asInt?: 0)
            CONTENT_TYPE_MULTI_PIC -> ChatContentMultiplePictures(
                "multiple-pictures",
                imgs = jsonObj.getAsJsonArray("imgs").map {
                    val json = it.asJsonObject
                    ChatContentPicture(json.get("url")?.asString?: "",
                        json.get("width")?.asInt ?: 0, json.get("height")?.asInt ?: 0
                    )
                }
            )
            CONTENT_TYPE_GROUP_PULLETIN -> ChatContentText("text", jsonObj.get("content")?.asString?: "[未知文本]")
            else -> null
        }

        val cbSelect = holder.getView<CheckBox>(R.id.cbSelect)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        val ivAvatar = holder.getView<ShapeableImageView>(R.id.ivAvatar)
        val tvNickname = holder.getView<TextView>(R.id.tvNickname)
        val ivContent = holder.getView<ImageView>(R.id.ivContent)
        val nineGridView = holder.getView<NineGridImageView>(R.id.nineGridView)

        // Rows match a member by item.playerId against GroupUserBean.id. With no match, gUser is
        // null, and the avatar loader and nickname get null.
        val gUser = userList?.find { it.id == item.playerId }

        // Left rows show the matched group member and make the nickname visible. Right rows show
        // the current user's own avatar and nickname.
        when(item.itemType) {
            EntryGroupChatLog.Left -> {
                ivAvatar.loadAvatar(gUser?.avatar)
                tvNickname.text = gUser?.username
                tvNickname.isGone = false
            }
            EntryGroupChatLog.Right -> {
                ivAvatar.loadAvatar(user?.headUrl)
                tvNickname.text = user?.nickName
            }
        }

        when(msgType) {
            CONTENT_TYPE_TEXT -> {
                tvContent.text = (chatContent as ChatContentText?)?.content
                tvContent.isGone = false
                ivContent.isGone = true
                nineGridView.isGone = true
            }
            CONTENT_TYPE_IMG -> {
                // The stored url is relative and is appended to BuildConfig.HOST_URL. For example,
                // "/a.png" becomes HOST_URL + "/a.png", and an empty url yields just the host.
                ivContent.loadRounded("${BuildConfig.HOST_URL}${(chatContent as ChatContentImage?)?.url}")
                tvContent.isGone = true
                ivContent.isGone = false
                nineGridView.isGone = true
            }
            CONTENT_TYPE_MULTI_PIC -> {
                tvContent.isGone = true
                ivContent.isGone = true
                nineGridView.isGone = false
                // Each picture url gets the same HOST_URL prefix, so the grid and the preview get
                // absolute urls.
                val imgs = (chatContent as ChatContentMultiplePictures?)?.imgs?.map {
                    "${BuildConfig.HOST_URL}${it.url}"
                }
                Log2.log("imgs -- $imgs")
                imgs?.let {
                    nineGridView.setAutoDistribution(true)
                    nineGridView.setImageUrls(it)
                    nineGridView.maxSingleImageWidth = 300
                    // Tapping a cell opens the preview on the whole url list, starting at the
                    // tapped index.
                    nineGridView.setItemImageOnClickListener { position, imageUrl ->
                        Log2.log("Clicked image at $position $imageUrl")
                        ImagePreviewActivity.start(context, it.toMutableList(), position)
                    }
                }
            }
            CONTENT_TYPE_GROUP_PULLETIN -> {
                val content = (chatContent as ChatContentText?)?.content?: ""

                // The prefix is the three characters of the Chinese word for group notice,
                // followed by a newline.
                val prefix = "群公告\n"
                val spannable = SpannableStringBuilder().apply {
                    append(prefix)
                    // Spans 0 to 3 cover only those three characters, so the bold style and the
                    // 20dp size stop before the newline. The notice text appended after them stays
                    // unstyled.
                    setSpan(
                        StyleSpan(android.graphics.Typeface.BOLD),
                        0,
                        3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    setSpan(
                        AbsoluteSizeSpan(20, true),
                        0,
                        3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    append(content)
                }
                tvContent.text = spannable

                tvContent.isGone = false
                tvContent.isGone = false
                ivContent.isGone = true
                nineGridView.isGone = true
            }
            else -> {
                tvContent.text = "[未知类型]"
                tvContent.isGone = false
                ivContent.isGone = true
            }
        }

        // The recycled holder's old listener is removed first, so setting the checked state does
        // not write it into the previously bound item.
        cbSelect.setOnCheckedChangeListener(null)
        cbSelect.isChecked = item.selected
        // A user toggle writes into the entry itself, so the choice survives recycling and
        // rebinding, and then tells the caller.
        cbSelect.setOnCheckedChangeListener { _, isChecked ->
            item.selected = isChecked
            onItemSelected(item, isChecked)
        }
    }
}
