/*
 * The list lives in data, and its size is the item count; binding is delegated to each holder's
 * onBindView. The attached RecyclerView is remembered so that new holders inflate with it as their
 * parent.
 */
package com.hjq.base.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The app's own base module: a list adapter over [data] whose holders inflate their own row layout. */
abstract class AppAdapter<T>(private val context: Context) : RecyclerView.Adapter<AppAdapter<T>.AppViewHolder>() {

    /**
     * Null until the adapter is attached; a holder created while it is null inflates without a
     * parent.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Assigning a list, addData and clearData refresh every row. Changing data in place through
     * the list itself shows nothing until a notify call.
     */
    var data: MutableList<T> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val count: Int get() = data.size

    /**
     * Throws for a position outside 0 until count.
     */
    fun getItem(position: Int): T = data[position]

    fun addData(more: MutableList<T>) {
        data.addAll(more)
        notifyDataSetChanged()
    }

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = count

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) = holder.onBindView(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    abstract inner class AppViewHolder(layoutId: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, recyclerView, false)) {

        fun <V : View> findViewById(id: Int): V? = itemView.findViewById(id)

        abstract fun onBindView(position: Int)
    }
}
