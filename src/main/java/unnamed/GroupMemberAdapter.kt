/*
 * Shows group members in a grid, followed by one or two action tiles. Owners and admins get an add
 * tile and a remove tile; everyone else gets only the add tile. The member list is capped so that
 * members plus tiles never exceed 25 cells. For positions past the last member, isExtraPosition
 * sends binding to bindExtraItem. Each tile reuses the member layout and only toggles visibility.
 * The add and remove callbacks receive no member data.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.other.loadAvatar
import com.google.android.material.imageview.ShapeableImageView

@Suppress("LocalVariableName")
class GroupMemberAdapter(
    private val isOwner: Boolean,
    private val isAdmin: Boolean,
    userList: List<GroupUserBean>,
    private val onAddMember: () -> Unit,
    private val onRemoveMember: () -> Unit
) : RecyclerView.Adapter<GroupMemberAdapter.MemberViewHolder>() {

    /**
     * Fixed at construction. No method here replaces it.
     */
    private val members: List<GroupUserBean> = userList
    /**
     * This flag drives three things: the member cap, getItemCount and the tile mapping. All three
     * must stay in agreement.
     */
    private val canManage = isOwner || isAdmin

    // 控制显示的成员数量：管理员最多23个，普通成员最多24个（为按钮留空间）
    private val visibleMembers: List<GroupUserBean> = when {
        // With 30 members, a manager sees 23 members plus 2 tiles, which is 25 cells. A
        // non-manager sees 24 members plus 1 tile, also 25. With 5 members, a manager sees 5 plus
        // 2, which is 7 cells.
        canManage -> members.take(23)
        else -> members.take(24)
    }

    /**
     * Each holder can act as either a member cell or a tile. Each bind method sets the visibility
     * of the views it covers, so a recycled holder does not keep its previous role.
     */
    inner class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val infoContainer: FrameLayout = view.findViewById(R.id.flGroupuserInfo)
        private val avatar: ShapeableImageView = view.findViewById(R.id.mIvAvatar)
        private val nickname: TextView = view.findViewById(R.id.mTvNickname)
        private val ownerBadge: TextView = view.findViewById(R.id.tvOwnerBadge)
        private val adminBadge: TextView = view.findViewById(R.id.tvAdminBadge)
        val actionsLayout: LinearLayout = view.findViewById(R.id.llActions)
        val addButton: ShapeableImageView = view.findViewById(R.id.btnAdd)
        val removeButton: ShapeableImageView = view.findViewById(R.id.btnRemove)

        fun bind(user: GroupUserBean) {
            loadAvatar(avatar, user.avatar)
            nickname.text = user.username

            // Badges are set in both directions so a recycled cell never keeps a badge from
            // another user.
            ownerBadge.visibility = if (user.isOwner()) View.VISIBLE else View.GONE
            adminBadge.visibility = if (user.isAdmin()) View.VISIBLE else View.GONE

            // Hiding actionsLayout also hides any add or remove button left over from a tile that
            // used this holder before.
            infoContainer.visibility = View.VISIBLE
            actionsLayout.visibility = View.GONE
        }

        /**
         * Blanks the cell completely for any position that is neither a member nor a known tile.
         */
        fun hideAll() {
            infoContainer.visibility = View.GONE
            actionsLayout.visibility = View.GONE
            addButton.visibility = View.GONE
            removeButton.visibility = View.GONE
        }

        fun showAddButton(onClick: () -> Unit) {
            // INVISIBLE, unlike GONE, keeps the info area's space in the layout, so the tile takes
            // up the same room as a member cell.
            infoContainer.visibility = View.INVISIBLE
            actionsLayout.visibility = View.VISIBLE
            addButton.visibility = View.VISIBLE
            removeButton.visibility = View.GONE
            // The listener is replaced on every bind, so a recycled holder only ever runs the
            // latest callback.
            addButton.setOnClickListener { onClick() }
        }

        fun showRemoveButton(onClick: () -> Unit) {
            infoContainer.visibility = View.INVISIBLE
            actionsLayout.visibility = View.VISIBLE
            addButton.visibility = View.GONE
            removeButton.visibility = View.VISIBLE
            removeButton.setOnClickListener { onClick() }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.group_profile_user_item, parent, false)
        return MemberViewHolder(view)
    }

    /**
     * For example, 10 members for a non-manager gives 11 items.
     */
    override fun getItemCount(): Int {
        // 除了成员，还有一到两个按钮
        return visibleMembers.size + (if (canManage) 2 else 1)
    }

    /**
     * Tile positions come right after the last visible member. For a manager with 23 visible
     * members, these are positions 23 and 24.
     */
    private fun isExtraPosition(position: Int): Boolean=
        if (canManage) {
            position == visibleMembers.size || position == visibleMembers.size + 1
        } else {
            position == visibleMembers.size
        }


    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        if (isExtraPosition(position)) {
            bindExtraItem(holder, position)
        } else {
            holder.bind(visibleMembers[position])
        }
    }

    /**
     * Example with a manager and 5 members: position 5 becomes the add tile and position 6 becomes
     * the remove tile.
     */
    private fun bindExtraItem(holder: MemberViewHolder, position: Int) {
        when {
            canManage && position == visibleMembers.size -> holder.showAddButton(onAddMember)
            canManage && position == visibleMembers.size + 1 -> holder.showRemoveButton(
                onRemoveMember
            )

            !canManage && position == visibleMembers.size -> holder.showAddButton(onAddMember)
            else -> holder.hideAll()
        }
    }

}
