/*
 * Binds chat log entries to one of three row layouts, chosen per item by its itemType, and fills
 * each row's avatar, nickname, content and time label. convert handles system messages first: they
 * get only text and a time label. Other rows get sender details by side, then show one of the text
 * view, single image or nine-grid according to messageType, and finally get a time label from
 * updateTimeLabel. Long presses on rows, images and grid cells pass the item to onItemLongClick.
 * In group mode, a long press on a sender's avatar passes the sender id to onUserAtClick. Time
 * labels compare each item's timestamp with the entry before it in data, so they are only correct
 * when data is in display order.
 */
package cn.evbetec.app.ui.activity.chat

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView

import app.config.BuildConfig
import cn.evbetec.app.R
import cn.evbetec.app.function.AppUtils
import cn.evbetec.app.function.log
import cn.evbetec.app.manager.UserManager
import cn.evbetec.app.other.loadAvatar
import cn.evbetec.app.other.loadRounded
import cn.evbetec.app.ui.activity.image.ImagePreviewActivity

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.hjq.base.ext.formatDate
import com.hjq.widget.nineGrid.NineGridImageView

/**
 * showNickname switches on group behaviour, which is visible nicknames on left rows plus the
 * avatar long-press mention callback; onUserAtClick may receive a null sender id.
 */
class ChatDetailAdapter(
    val showNickname: Boolean,
    private val onUserAtClick: (Int?) -> Unit,//@用户
    private val onItemLongClick: (ChatLogResp) -> Unit   // ✅ 长按回调
): BaseMultiItemQuickAdapter<ChatLogResp, BaseViewHolder>(null) {

    init {
        // 1: 他人消息, 2: 当前用户消息, 0: 系统消息
        addItemType(ChatLogResp.Left, R.layout.rv_chat_item_left)
        addItemType(ChatLogResp.Right, R.layout.rv_chat_item_right)
        addItemType(ChatLogResp.Center, R.layout.rv_chat_item_center)
    }

    // 上一条消息的时间戳
    private var lastTime : Long = 0

    /**
     * Fetched once when the adapter is created, not per row; right-side rows take their avatar and
     * nickname from it instead of from the item.
     */
    val currentUser = UserManager.getUser()

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: ChatLogResp) {
        // System rows return early before the avatar and image views are looked up, so only tvTime
        // and tvContent are needed at this point.
        val tvTimeChunk = holder.getView<TextView>(R.id.tvTime)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        // System messages skip the sender and content branches entirely but still get a time
        // label, based on holder.adapterPosition.
        if (item.messageType==MessageType.SYS_MSG){
            tvContent.text = item.sysMsg
            updateTimeLabel(tvTimeChunk,item,holder.adapterPosition)
            return
        }
        val avatarImageView = holder.getView<ShapeableImageView>(R.id.ivAvatar)
        val nickNameTextView = holder.getView<TextView>(R.id.tvNickname)
        val ivContent = holder.getView<ImageView>(R.id.ivContent)// ✅ 内容
        val nineGridView = holder.getView<NineGridImageView>(R.id.nineGridView) // ✅ 九宫格view

        // Sender details are set by row side; any other item type falls through with nothing set
        // here.
        when (item.itemType) {
            ChatLogResp.Left -> {

                // 别人消息 - 显示头像
                avatarImageView.loadAvatar(item.senderAvatar)
                nickNameTextView.setText(item.senderName)

                // ✅ 群聊时显示昵称
                if (showNickname) {
                    // Visibility is only ever set to VISIBLE here and never hidden, so when
                    // showNickname is false the layout's default applies.
                    nickNameTextView.visibility = View.VISIBLE
                }
                // ✅ 头像点击 -> 进入个人主页
                avatarImageView.setOnClickListener {
                    val personId = item.senderId
                    // When senderId is null the click does nothing.
                    if (personId != null) {
                        AppUtils.openPersonalDetails(context, personId)
                    }
                }

                // ✅ 长按头像事件单独处理
                if (showNickname){
                    avatarImageView.setOnLongClickListener {
                        onUserAtClick(item.senderId)
                        true // ✅ 消费事件，不影响项的点击
                    }
                }

                // ✅ 整个 item 长按
                holder.itemView.setOnLongClickListener {
                    onItemLongClick(item)
                    true
                }
            }

            ChatLogResp.Right -> {
                // ✅ 当前登录用户的聊天消息显示为右侧布局
                val user = currentUser
                // With no logged-in user, both calls receive null.
                avatarImageView.loadAvatar(user?.headUrl)
                nickNameTextView.setText(user?.nickName)

                // ✅ 当前用户消息长按
                holder.itemView.setOnLongClickListener {
                    onItemLongClick(item)
                    true
                }

            }
            else -> {}
        }



        // ✅ 根据内容类型显示
        when (item.messageType) {
            MessageType.TEXT -> {
                // ✅ 文本消息
                val text = item.text
                // A null text payload sets null text, which a TextView shows as empty.
                tvContent.text = text?.content
                tvContent.visibility = View.VISIBLE
                ivContent.visibility = View.GONE
                nineGridView.visibility = View.GONE
            }
            MessageType.GROUP_PULLETIN -> {
                // ✅ 群公告消息
                val text = item.text
                // 群公告内容
                val content = text?.content ?: ""

                // 构造富文本：前缀包含换行放大；内容保持普通
                val sb = android.text.SpannableStringBuilder()
                // The prefix is three characters plus a newline, and the spans below cover indices
                // 0 to 3. Only the heading is bold and 20sp; the newline and the appended content
                // keep the default style, because EXCLUSIVE_EXCLUSIVE stops later text from
                // inheriting the spans.
                sb.append("群公告\n")
                // 设置前3个字符加粗（“群公告”那部分）
                sb.setSpan(
                    android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                    0,
                    3,
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // 设置前3个字符字号更大一点（例如 20sp）
                sb.setSpan(
                    android.text.style.AbsoluteSizeSpan(20, true), // true 表示单位是 sp
                    0,
                    3,
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // 追加内容（用默认样式）
                sb.append(content)

                // 应用到 TextView
                tvContent.text = sb
                tvContent.visibility = View.VISIBLE

                tvContent.visibility = View.VISIBLE
                ivContent.visibility = View.GONE
                nineGridView.visibility = View.GONE
            }
            MessageType.IMG -> {
                // ✅ 图片消息
                val image = item.image // ChatContentImage
                // Image paths are relative, so HOST_URL is prefixed both for loading here and
                // again for the preview on click.
                val url = BuildConfig.HOST_URL+image?.url
                ivContent.loadRounded(url)
                tvContent.visibility = View.GONE
                ivContent.visibility = View.VISIBLE
                nineGridView.visibility = View.GONE
                ivContent.setOnClickListener {
                    // 打开图片预览
                    ImagePreviewActivity.start(context, BuildConfig.HOST_URL+item.image?.url)
                }
                // 注意：只拦截“长按”事件，不要影响点击事件传递
                ivContent.setOnTouchListener { view, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // 启动一个延迟触发长按检测
                        Handler(Looper.getMainLooper()).postDelayed({
                            // This runs once the system long-press timeout has passed after
                            // ACTION_DOWN, and fires only if the view is still pressed, meaning
                            // the finger has not lifted or been cancelled in the meantime.
                            if (view.isPressed) {
                                // 长按成功后触发回调 + 震动反馈
                                onItemLongClick(item)
                                // Also runs the view's standard long-click handling after the
                                // adapter callback.
                                view.performLongClick()
                            }
                        }, ViewConfiguration.getLongPressTimeout().toLong())
                    }
                    false // 不要拦截事件，让 click 事件能正常触发
                }

            }
            MessageType.MULTI_PIC -> {
                // ✅ 多图消息：ChatContentMultiplePictures
                tvContent.visibility = View.GONE
                ivContent.visibility = View.GONE
                // The grid is made visible even when multiPics or its imgs are null; urls are only
                // applied when both exist.
                nineGridView.visibility = View.VISIBLE

                val multiPics = item.multiPics // ChatContentMultiplePictures
                if (multiPics != null) {
                    // Each entry becomes HOST_URL plus the image's relative url, so a path of
                    // /a.jpg becomes HOST_URL followed by /a.jpg.
                    val urls = multiPics.imgs?.map { img ->
                        BuildConfig.HOST_URL + img.url
                    }
                    log("imgs -- "+urls.toString())

                    if (urls != null) {
                        nineGridView.isAutoDistribution = true
                        nineGridView.setImageUrls(urls)
                        nineGridView.maxSingleImageWidth = 300
                        // ✅ 单击事件
                        nineGridView.setItemImageOnClickListener{ index, url ->
                            // 点击打开预览层
                            log("Clicked image at $index $url")
                            // The preview gets the whole list plus the tapped index so it opens at
                            // that image.
                            ImagePreviewActivity.startWithList(context,urls.toMutableList(), index)
                        }

                        // ✅ 长按事件
                        nineGridView.setItemImageOnLongClickListener { index, url ->
                            // 长按弹出菜单或提示
                            log("长按了图片: $url")
                            // 回调外部处理（比如弹出保存按钮）
                            onItemLongClick(item)
                        }
                    }
                }
            }
            else -> {
                // 其它未知类型，显示占位文字
                tvContent.text = "[未知消息]"
                tvContent.visibility = View.VISIBLE
                ivContent.visibility = View.GONE
                nineGridView.visibility = View.GONE
            }
        }
        // Text, image, grid and unknown rows all reach this shared step; system rows call it in
        // their early return.
        updateTimeLabel(tvTimeChunk,item,holder.adapterPosition)
    }



    /**
     * Shows the time on the first row, and on any later row only when it is more than five whole
     * minutes after the row before it in data.
     */
    fun updateTimeLabel(tvTime: TextView, cur: ChatLogResp, position: Int) {
        if (data.isEmpty()) {
            tvTime.visibility = View.GONE
            return
        }
        // Covers NO_POSITION (-1) from adapterPosition and positions outside data.
        if (position < 0 || position >= data.size) {
            tvTime.visibility = View.GONE
            return
        }

        val curTimeMillis  = cur.timestamp
        // ---------- 第一条消息要显示时间 ----------
        if (position == 0) {
            // Position 0 has no predecessor to compare with, so it always shows its time.
            tvTime.text = formatDate(curTimeMillis)
            tvTime.visibility = View.VISIBLE
            return
        }

        // ---------- 中间消息 ----------
        val prevItem = data[position - 1]
        // The previous item is read from data, not from lastTime, so the result depends only on
        // the two neighbouring entries.
        val prevTimeMillis = prevItem.timestamp

        // 单位分钟而非毫秒
        val diffMinutes = (curTimeMillis - prevTimeMillis) / (1000 * 60)

        // Integer division truncates: a gap of 5 min 59 s gives 5 and hides the label, while 6 min
        // 0 s gives 6 and shows it. A negative gap from out-of-order timestamps also hides it.
        if (diffMinutes > 5) {
            tvTime.text = formatDate(curTimeMillis)
            tvTime.visibility = View.VISIBLE
        } else {
            tvTime.visibility = View.GONE
        }
    }
}
