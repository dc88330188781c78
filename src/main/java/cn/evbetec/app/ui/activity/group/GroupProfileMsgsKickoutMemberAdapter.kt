/*
 * Shows a list of kick-out log entries, each row giving the time, the admin who removed someone
 * and the removed member, each with avatar, name and id. Rows are filled in ViewHolder.onBindView
 * from the log entry at their position. The separate members list is used only to choose the
 * admin's badge: owner, admin or none. Setting members redraws every row so the badges follow the
 * newest list.
 */
package cn.evbetec.app.ui.activity.group

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.evbetec.app.R
import cn.evbetec.app.data.entity.IMGroupMemberKickoutLog
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.other.loadAvatar
import com.google.android.material.imageview.ShapeableImageView
import com.hjq.base.adpter.AppAdapter
import com.hjq.base.ext.format

class GroupProfileMsgsKickoutMemberAdapter(
    context: Context, _members: List<GroupUserBean>? = null
) : AppAdapter<IMGroupMemberKickoutLog>(context) {

    /**
     * 群成员
     */
    var members: List<GroupUserBean>? = _members
        set(value) {
            field = value
            // Badges are computed from members at bind time, so rows already on screen keep old
            // badges unless the whole list is rebound here.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_group_kickout_log) {

        /**
         * Each view is looked up once per holder, on first bind; the !! throws if the layout lacks
         * that id.
         */
        private val timeView: TextView by lazy { findViewById<TextView>(R.id.tvTime)!! }

        val ownerBadge: TextView by lazy { findViewById<TextView>(R.id.tvOwnerBadge)!! }
        val adminBadge: TextView by lazy { findViewById<TextView>(R.id.tvAdminBadge)!! }
        val adminAvatar: ShapeableImageView by lazy { findViewById<ShapeableImageView>(R.id.adminAvatar)!! }
        val adminUser: TextView by lazy { findViewById<TextView>(R.id.adminUser)!! }
        val adminId: TextView by lazy { findViewById<TextView>(R.id.adminId)!! }

        val playerAvatar: ShapeableImageView by lazy { findViewById<ShapeableImageView>(R.id.playerAvatar)!! }
        val playerUser: TextView by lazy { findViewById<TextView>(R.id.playerUser)!! }
        val playerId: TextView by lazy { findViewById<TextView>(R.id.playerId)!! }


        override fun onBindView(position: Int) {
            val item = getItem(position)


            // Formats the date, for example as 2024-03-05 14:07:09.
            timeView.text = item.date.format("yyyy-MM-dd HH:mm:ss")

            adminAvatar.loadAvatar(item.adminAvatar)
            adminUser.text = item.adminUsername
            adminId.text = item.adminId.toString()

            playerAvatar.loadAvatar(item.playerAvatar)
            playerUser.text = item.playerUsername
            playerId.text = item.playerId.toString()

            // Gives null when members is null or no member has the admin's id, such as an admin
            // who has since left.
            val admin = members?.find { it.id == item.adminId }
            // Every branch sets both badges because holders are reused. The owner check runs
            // first, so a member passing both checks shows only the owner badge.
            if (admin != null) {
                if (admin.isOwner()) {
                    ownerBadge.visibility = View.VISIBLE
                    adminBadge.visibility = View.GONE
                } else if (admin.isAdmin()) {
                    ownerBadge.visibility = View.GONE
                    adminBadge.visibility = View.VISIBLE
                } else {
                    ownerBadge.visibility = View.GONE
                    adminBadge.visibility = View.GONE
                }
            } else {
                ownerBadge.visibility = View.GONE
                adminBadge.visibility = View.GONE
            }



        }
    }


}
