/*
 * Binds rows of a selectable chat-log list. Each SelectableChatLogResp wraps a ChatLogResp: its
 * itemType picks one of two row layouts, and its messageType picks whether the text view, the
 * single image or the nine-grid is shown. Left rows take the avatar and name from the log itself,
 * while Right rows take them from the session user. A checkbox mirrors the wrapper's isSelected
 * flag and reports toggles through onItemSelected, so the caller tracks the selection.
 */
package cn.evbetec.app.ui.activity.group

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import app.config.BuildConfig
import cn.evbetec.app.R
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.model.User
import cn.evbetec.app.function.Log2
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.other.loadAvatar
import cn.evbetec.app.other.loadRounded
import cn.evbetec.app.ui.activity.chat.ChatLogResp
import cn.evbetec.app.ui.activity.chat.MessageType
import cn.evbetec.app.ui.activity.image.ImagePreviewActivity

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.hjq.widget.nineGrid.NineGridImageView

/**
 * Passing null to the base adapter starts it with an empty list; rows arrive later through the
 * base class's data methods.
 */
class GroupProfileMsgsAddAdapter(
    var groupUsers: List<GroupUserBean>?,
    val onItemSelected: (SelectableChatLogResp, Boolean) -> Unit
) : BaseMultiItemQuickAdapter<SelectableChatLogResp, BaseViewHolder>(null) {
    /**
     * This is read once when the adapter is built, so every Right row shows this user even if the
     * session changes afterwards.
     */
    val currentUser: User? = UserSession.getUser()
    val gson = Gson()

    init {
        // Both layouts must contain every view id that convert looks up, because convert fetches
        // all of them for either row type.
        addItemType(ChatLogResp.Left, R.layout.rv_msgs_item_left)
        addItemType(ChatLogResp.Right, R.layout.rv_msgs_item_right)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: SelectableChatLogResp) {
        val cbSelect = holder.getView<CheckBox>(R.id.cbSelect)

        val tvContent = holder.getView<TextView>(R.id.tvContent)
        val ivAvatar = holder.getView<ShapeableImageView>(R.id.ivAvatar)
        val tvNickname = holder.getView<TextView>(R.id.tvNickname)

        val ivContent = holder.getView<ImageView>(R.id.ivContent)
        val nineGridView = holder.getView<NineGridImageView>(R.id.nineGridView)

        val chatLog = item.chatLogResp

        //用户信息
        when (chatLog.itemType) {
            ChatLogResp.Left -> {
                ivAvatar.loadAvatar(chatLog.senderAvatar)
                tvNickname.text = chatLog.senderName
                tvNickname.visibility = View.VISIBLE
            }

            ChatLogResp.Right -> {
                ivAvatar.loadAvatar(currentUser?.headUrl)
                tvNickname.text = currentUser?.nickName
            }


        }

        when (chatLog.messageType) {
            MessageType.TEXT -> {
                tvContent.text = chatLog.text?.content
                tvContent.visibility = View.VISIBLE
                ivContent.visibility = View.GONE
                nineGridView.visibility = View.GONE
            }

            MessageType.GROUP_PULLETIN -> {//群公告
                // Missing content becomes empty, so the row then shows only the heading line.
                val rawContent = chatLog.text?.content ?: "" // 原公告内容

                val fullText = SpannableStringBuilder().apply {
                    // The heading is three characters long, which is why both spans cover indexes
                    // 0 to 3. EXCLUSIVE_EXCLUSIVE keeps the styling off the content appended after
                    // it.
                    append("群公告\n")

                    // “群公告”设置为粗体+稍大字号
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // With dip set to true, the size 20 is in density-independent pixels.
                    setSpan(
                        AbsoluteSizeSpan(20, true),  // 这里20sp可改
                        0,
                        3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    append(rawContent)
                }

                tvContent.text = fullText
                tvContent.visibility = View.VISIBLE
                tvContent.visibility = View.VISIBLE
                ivContent.visibility = View.GONE
                nineGridView.visibility = View.GONE
            }

            MessageType.IMG -> {
                // The stored url is relative, so the host is prefixed here and again for each
                // picture in the multi-picture branch.
                ivContent.loadRounded(BuildConfig.HOST_URL + chatLog.image?.url)
                tvContent.visibility = View.GONE
                ivContent.visibility = View.VISIBLE
                nineGridView.visibility = View.GONE
            }

            MessageType.MULTI_PIC -> {
                tvContent.visibility = View.GONE
                ivContent.visibility = View.GONE
                nineGridView.visibility = View.VISIBLE

                // If multiPics or its imgs list is null, the grid is made visible but no new urls
                // are set on it.
                chatLog.multiPics?.let { multiPics ->
                    // 提取图片 URL 列表（拼接域名）
                    val imgUrlList = multiPics.imgs?.map {
                        BuildConfig.HOST_URL + it.url
                    }

                    Log2.log("imgs -- $imgUrlList")

                    imgUrlList?.let {
                        nineGridView.apply {
                            setAutoDistribution(true)
                            setImageUrls(it)
                            setMaxSingleImageWidth(300)

                            // 设置图片点击事件
                            setItemImageOnClickListener { position, url ->
                                Log2.log("Clicked image at $position $url")
                                // Here it is the whole url list captured by the outer let, not the
                                // tapped url, so the preview opens every picture starting at the
                                // tapped position.
                                ImagePreviewActivity.open(this@GroupProfileMsgsAddAdapter.context, it.toMutableList(), position)

                            }
                        }
                    }
                }
            }


            else -> {
                // Unrecognised message types show a placeholder text and hide both image views, so
                // no recycled content stays visible.
                tvContent.text = "[未知类型]"
                tvContent.visibility = View.VISIBLE
                ivContent.visibility = View.GONE
                nineGridView.visibility = View.GONE
            }
        }

        // 先解除旧监听器，避免复用时触发旧数据的回调
        cbSelect.setOnCheckedChangeListener(null)
        // Setting the state while the listener is detached restores the box without calling
        // onItemSelected.
        cbSelect.isChecked = item.isSelected

        // A toggle updates the wrapper before notifying the caller, so a later rebind after
        // scrolling shows the new state.
        cbSelect.setOnCheckedChangeListener { _, isChecked ->
            item.isSelected = isChecked
            onItemSelected(item, isChecked)
        }
    }

}
