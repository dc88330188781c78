/*
 * Binds ConversationRow items to conversation rows; assigning rows replaces the list and redraws
 * everything. Each bind sets every field, colour and listener, so recycled views keep nothing from
 * earlier rows.
 */
package cn.evbetec.app.ui.fragment.conversation

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.data.entity.IMChatConversation
import cn.evbetec.app.other.loadAvatar
import com.google.gson.JsonParser
import com.hjq.base.ext.format

/** A conversation row with the name and avatar of its friend or group. */
class ConversationRow(val conversation: IMChatConversation, val name: String, val avatar: String?)

/** The conversation list: avatar, name, time, last message and unread count. */
class ConversationAdapter(private val onClick: (IMChatConversation) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var rows: List<ConversationRow> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_chat_conversation, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val conversation = row.conversation
        val view = holder.itemView
        val avatar = view.findViewById<ImageView>(R.id.ivAvatar)
        // A null or empty avatar falls back to the default picture.
        if (row.avatar.isNullOrEmpty()) avatar.setImageResource(R.drawable.default_avatar) else avatar.loadAvatar(row.avatar)
        view.findViewById<TextView>(R.id.tvNickname).text = row.name
        view.findViewById<TextView>(R.id.mTvTime).text = formatTime(conversation.date)
        view.findViewById<TextView>(R.id.tvLastMessage).text = preview(conversation.lastMsg)
        view.findViewById<View>(R.id.unreadContainer).visibility = if (conversation.count > 0) View.VISIBLE else View.GONE
        // Counts over 99 read 99+, e.g. 150; a count of 0 hides the badge above.
        view.findViewById<TextView>(R.id.tvUnreadCount).text = if (conversation.count > 99) "99+" else conversation.count.toString()
        // Pinned conversations get the gray background.
        view.setBackgroundResource(if (conversation.isTop) R.color.color_eee_gray else R.color.white)
        view.setOnClickListener { onClick(conversation) }
    }

    /**
     * date is in milliseconds; 0 or less shows nothing, today shows hours and minutes, older dates
     * month and day.
     */
    private fun formatTime(date: Long) = when {
        date <= 0 -> ""
        DateUtils.isToday(date) -> date.format("HH:mm")
        else -> date.format("MM-dd")
    }

    /** lastMsg is {"msgType":...,"content":...}; text types show their content, pictures "[图片]". */
    private fun preview(lastMsg: String) = runCatching {
        // Any parse failure, such as non-JSON text or a missing field, shows the raw lastMsg;
        // every unlisted msgType shows the picture label.
        val json = JsonParser.parseString(lastMsg).asJsonObject
        when (json.get("msgType").asString) {
            "text", "groupPulletin", "groupPostText" -> json.get("content").asString
            else -> "[图片]"
        }
    }.getOrDefault(lastMsg)
}
