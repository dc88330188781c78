/*
 * Binds revoked chat-log entries to rows that show when each message was sent and revoked, who
 * sent it, and its content. The itemType of each ChatLogResp chooses the layout. Left rows take
 * the avatar and name carried on the entry, and right rows take the logged-in user, read once when
 * the adapter is built. The messageType then decides which of the text view, single image or
 * nine-grid view is visible. Image paths are resolved against the build's host URL.
 */
package cn.evbetec.app.ui.activity.group

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.model.User
import cn.evbetec.app.function.Log2.d
import cn.evbetec.app.manager.UserSession
import cn.evbetec.app.other.loadAvatar
import cn.evbetec.app.other.loadContentImage
import cn.evbetec.app.ui.activity.chat.ChatLogResp
import cn.evbetec.app.ui.activity.chat.MessageType
import cn.evbetec.app.ui.activity.image.ImagePreviewActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.hjq.base.ext.formatDate
import com.hjq.widget.nineGrid.NineGridImageView
import app.config.BuildConfig
import cn.evbetec.app.R

/**
 *    desc   : 撤回消息 Adapter
 */
class GroupProfileMsgsRevokeAdapter(var userList: List<GroupUserBean>?) :
    BaseMultiItemQuickAdapter<ChatLogResp, BaseViewHolder>() {

    /**
     * Read once at construction, so right-layout rows show whoever was in the session when the
     * adapter was created. With no user, null is passed to the avatar loader and the nickname.
     */
    val currentUser: User? = UserSession.getUser()

    /**
     * One layout per item type; BaseMultiItemQuickAdapter inflates rows by the itemType each
     * ChatLogResp reports.
     */
    init {
        addItemType(ChatLogResp.Left, R.layout.rv_revoke_item_left)
        addItemType(ChatLogResp.Right, R.layout.rv_revoke_item_right)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: ChatLogResp) {
        // 获取视图
        val tvTimeReleased = holder.getView<TextView>(R.id.tvTimeReleased)
        val tvTimeRevoked = holder.getView<TextView>(R.id.tvTimeRevoked)
        val content = holder.getView<TextView>(R.id.tvContent)
        val avatar = holder.getView<ShapeableImageView>(R.id.ivAvatar)
        val nickname = holder.getView<TextView>(R.id.tvNickname)
        val contentImage = holder.getView<ImageView>(R.id.ivContent)
        val nineGridView = holder.getView<NineGridImageView>(R.id.nineGridView)

        // Both timestamps are set on every bind because view holders are reused between rows.
        tvTimeReleased.text = "发送于 ${item.timestamp.formatDate()}"
        tvTimeReleased.visibility = View.VISIBLE
        tvTimeRevoked.text = "撤回于 ${item.timestampRevoke.formatDate()}"
        tvTimeRevoked.visibility = View.VISIBLE

        when (item.itemType) {
            ChatLogResp.Left -> {
                avatar.loadAvatar(item.senderAvatar)
                nickname.text = item.senderName
                nickname.visibility = View.VISIBLE
            }
            ChatLogResp.Right -> {
                avatar.loadAvatar(currentUser?.headUrl)
                nickname.text = currentUser?.nickName
            }
        }

        // Each branch sets the visibility of the content views itself, since a reused holder may
        // still be showing the views from a different message type.
        when (item.messageType){
            MessageType.TEXT -> {
                content.text = item.text ?.content
                content.visibility = View.VISIBLE
                contentImage.visibility = View.GONE
                nineGridView.visibility = View.GONE
            }

            MessageType.GROUP_PULLETIN -> {
                // A missing text body still shows the heading, with nothing after it.
                val noticeContent = item.text?.content ?: ""
                val builder = SpannableStringBuilder().apply {
                    append("群公告\n")
                    // The spans cover indices 0 to 3, the three heading characters. The newline at
                    // index 3 and the notice after it keep the view's default style. For example,
                    // in "群公告\n通知" only "群公告" is bold and 20dp.
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        AbsoluteSizeSpan(20, true),  // dp=true
                        0,
                        3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    append(noticeContent)
                }

                content.text = builder
                content.visibility = View.VISIBLE
                content.visibility = View.VISIBLE
                contentImage.visibility = View.GONE
                nineGridView.visibility = View.GONE
            }

            MessageType.IMG -> {
                // The entry's url is appended to BuildConfig.HOST_URL, so it is treated as a path
                // on that host.
                contentImage.loadContentImage(BuildConfig.HOST_URL + item.image?.url)

                content.visibility = View.GONE
                contentImage.visibility = View.VISIBLE
                nineGridView.visibility = View.GONE

            }

            MessageType.MULTI_PIC -> {
                content.visibility = View.GONE
                contentImage.visibility = View.GONE
                nineGridView.visibility = View.VISIBLE

                item.multiPics ?.let {
                    // Each picture url gets the host prefix and keeps its order. Three pictures
                    // give a three-item list, which the grid displays and the preview reuses.
                    val imgs = it.imgs?.map { "${BuildConfig.HOST_URL}${it.url}" }
                    d("imgs -- " + imgs)
                    imgs?.let {
                        nineGridView.setAutoDistribution(true)
                        // 设置图片资源
                        nineGridView.setImageUrls(it)
                        nineGridView.setMaxSingleImageWidth(300)
                        // 设置图片点击事件
                        nineGridView.setItemImageOnClickListener { position, url ->
                            d("Clicked image at $position $url")

                            // Passes the whole url list and the tapped index, so the preview opens
                            // on the tapped picture and can move through the rest.
                            ImagePreviewActivity.start(context, it.toMutableList(), position)
                        }
                    }
                }

            }
            else -> {
                // Any other message type shows this placeholder text instead of content.
                content.text = "[未知类型]"
                content.visibility = View.VISIBLE
                contentImage.visibility = View.GONE
            }
        }

    }
}
