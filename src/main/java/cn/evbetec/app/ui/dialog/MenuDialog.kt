/*
 * Builds a bottom sheet listing any objects by their toString text. setList replaces the list and
 * refreshes the inner adapter; a row tap dismisses the dialog and then passes the position and
 * element to the listener.
 */
package cn.evbetec.app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evbetec.app.R
import com.hjq.base.BaseDialog

/**
 * Bottom menu: one row per entry of the list; a tap hands the entry to the listener, cancel calls onCancel.
 */
class MenuDialog {

    interface MenuDialogListener<T> {
        fun onSelected(dialog: BaseDialog?, position: Int, data: T)
        fun onCancel(dialog: BaseDialog?)
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        /**
         * Stored with a star type; select casts it back, so its type argument must match the
         * list's elements or the call fails with a ClassCastException.
         */
        var listener: MenuDialogListener<*>? = null
        private var list: List<*> = emptyList<Any>()

        init {
            setContentView(R.layout.menu_dialog)
            setGravity(Gravity.BOTTOM)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            findViewById<RecyclerView>(R.id.rv_menu_list).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.rv_menu_list).adapter = MenuAdapter()
            findViewById<View>(R.id.tv_menu_cancel).setOnClickListener {
                dismiss()
                // Dismissal comes first, then onCancel; with no listener the dialog just closes.
                listener?.onCancel(dialog)
            }
        }

        fun setList(data: List<*>): Builder = apply {
            list = data
            // The adapter reads list directly, so only the notification is needed to redraw.
            findViewById<RecyclerView>(R.id.rv_menu_list).adapter?.notifyDataSetChanged()
        }

        fun setListener(listener: MenuDialogListener<*>): Builder = apply { this.listener = listener }

        @Suppress("UNCHECKED_CAST")
        private fun select(position: Int) {
            dismiss()
            (listener as MenuDialogListener<Any?>?)?.onSelected(dialog, position, list[position])
        }

        private inner class MenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun getItemCount() = list.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.menu_item, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_menu_text).text = list[position].toString()
                // The divider is hidden under the last row only, e.g. with 3 items under position
                // 2.
                holder.itemView.findViewById<View>(R.id.v_menu_line).visibility =
                    if (position == list.size - 1) View.GONE else View.VISIBLE
                // Read at click time so the position matches the current adapter state, not the
                // one at bind.
                holder.itemView.setOnClickListener { select(holder.bindingAdapterPosition) }
            }
        }
    }
}
