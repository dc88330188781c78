/*
 * Shows group members in a list where each row offers a button to make that member an admin or to
 * remove their admin role. The adapter keeps the full list from setUsers and a filtered view of
 * it, and filter swaps which one is shown. Rows are bound from the filtered view. Button clicks
 * are passed to the OnAuthorityChangeListener, so setAuthorityChangeListener must be called before
 * any button is clicked.
 */
package cn.evbetec.app.ui.activity.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evbetec.app.R
import cn.evbetec.app.data.model.GroupUserAuthority
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.other.loadAvatar

class GroupAuthorityAdapter :
    RecyclerView.Adapter<GroupAuthorityAdapter.AuthorityViewHolder>() {

    /**
     * Because this is lateinit, a click before setAuthorityChangeListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onAuthorityChangeListener: OnAuthorityChangeListener
    /**
     * Holds the rows actually displayed, so positions and the count refer to this list.
     */
    private var filteredUsers: List<GroupUserBean> = listOf()
    /**
     * Holds the source list that each filter call narrows again, so the filters do not stack.
     */
    private var allUsers: List<GroupUserBean> = listOf()

    fun setAuthorityChangeListener(listener: OnAuthorityChangeListener) {
        this.onAuthorityChangeListener = listener
    }

    /**
     * Sets both lists to the same data, which drops any filter that was active.
     */
    fun setUsers(data: List<GroupUserBean>) {
        filteredUsers = data
        allUsers = data
        notifyDataSetChanged()
    }

    /**
     * An empty query shows all users again; otherwise the match ignores case, so "li" keeps
     * "Alice" and "LILY".
     */
    fun filter(query: String) {
        filteredUsers = if (query.isEmpty()) {
            allUsers
        } else {
            allUsers.filter {
                // A member with a null username matches no non-empty query.
                it.username?.contains(query, ignoreCase = true) == true
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_group_change_authority, parent, false)
        return AuthorityViewHolder(view)
    }

    override fun onBindViewHolder(holder: AuthorityViewHolder, position: Int) {
        // The position indexes the filtered list, not allUsers.
        val user = filteredUsers[position]
        holder.nameView.text = user.username
        holder.userIdView.text = "(${user.id})"
        
        // 加载头像
        holder.avatarView.loadAvatar(user.avatar)
        
        // 根据用户权限显示相应的按钮
        // 如果是管理员，显示"取消管理"按钮
        if (user.type == GroupUserAuthority.Admin) {
            // Each branch sets the visibility of both buttons because holders are recycled, and a
            // reused row would otherwise keep the other row's button.
            holder.cancelManageButton.visibility = View.VISIBLE
            holder.manageButton.visibility = View.GONE
            holder.cancelManageButton.text = "取消管理"
            // The lambda captures this bind's user; binding the holder again replaces the
            // listener.
            holder.cancelManageButton.setOnClickListener {
                onAuthorityChangeListener.onRemoveAdmin(user)
            }
        } else {
            // 普通成员显示"设为管理"按钮
            holder.cancelManageButton.visibility = View.GONE
            holder.manageButton.visibility = View.VISIBLE
            holder.manageButton.text = "设为管理"
            holder.manageButton.setOnClickListener {
                onAuthorityChangeListener.onSetAdmin(user)
            }
        }
    }

    /**
     * Reports the size of the filtered list, so a query with no matches shows no rows.
     */
    override fun getItemCount(): Int = filteredUsers.size

    // ViewHolder 类
    class AuthorityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.mIvAvatar)
        val nameView: TextView = itemView.findViewById(R.id.mTvName)
        val cancelManageButton: Button = itemView.findViewById(R.id.btnCancelManage)
        val manageButton: Button = itemView.findViewById(R.id.btnManage)
        val userIdView: TextView = itemView.findViewById(R.id.tvUserId)
    }

    // 权限变更监听器接口
    interface OnAuthorityChangeListener {
        fun onSetAdmin(user: GroupUserBean)
        fun onRemoveAdmin(user: GroupUserBean)
    }
}
