/*
 * Shows a list of IMGroup rows plus one trailing footer row; setData swaps the whole list and
 * redraws, and binding tells a row from the footer by comparing the position with the list size.
 */
package cn.evbetec.app.ui.activity.group

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.other.loadAvatar

/**
 * The user's groups, one row each, and a footer with their count; a tap on a row goes to the listener.
 */
class GroupChatListAdapter(
    private val context: Context,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(group: IMGroup)
    }

    /**
     * Replaced wholesale by setData; the footer's position is always its size.
     */
    private var groups: List<IMGroup> = emptyList()

    fun setData(data: List<IMGroup>) {
        groups = data
        notifyDataSetChanged()
    }

    /**
     * One more than the groups for the footer, so an empty list still shows the footer with a
     * count of 0.
     */
    override fun getItemCount() = groups.size + 1

    /**
     * With 3 groups, positions 0 to 2 are rows of type 0 and position 3 is the footer of type 1.
     */
    override fun getItemViewType(position: Int) = if (position == groups.size) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 1) R.layout.group_chatlist_item_footer else R.layout.item_group_chat
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view: View = holder.itemView
        if (position == groups.size) {
            view.findViewById<TextView>(R.id.tvFooter).text = "${groups.size}个群聊"
            return
        }
        val group = groups[position]
        view.findViewById<ImageView>(R.id.mIvAvatar).loadAvatar(group.avatar)
        view.findViewById<TextView>(R.id.mTvName).text = group.groupname
        // Set on every bind so a recycled row reports the group now bound to it.
        view.setOnClickListener { listener.onItemClick(group) }
    }
}
