/*
 * Shows a list of QuestionItem records, one row per item from the item_call_service layout, with
 * content, creation time and a completion badge. Row taps go to the OnItemClickListener in
 * listener, which can be set directly or through setOnItemClickListener; while it is null, taps do
 * nothing.
 */
package cn.evbetec.app.ui.activity.callservice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.evbetec.app.R
import com.hjq.base.adpter.AppAdapter

class CallServiceListAdapter(context: Context) :
    AppAdapter<QuestionItem>(context) {

    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ViewHolder : AppAdapter<QuestionItem>.AppViewHolder(R.layout.item_call_service) {

        private val tvContent: TextView? by lazy { findViewById(R.id.tvContent) }
        private val tvTime: TextView? by lazy { findViewById(R.id.tvTime) }
        private val tvIsComplete: TextView? by lazy { findViewById(R.id.tvIsComplete) }

        override fun onBindView(position: Int) {
            // If getItem gives null, the row is left as it was last bound.
            val item = getItem(position) ?: return
            tvContent?.text = item.Content
            tvTime?.text = item.CreateTime
            val isCompleteText: String = if (item.IsComplete) "已解答" else "跟进中"
            tvIsComplete?.text = isCompleteText
            // Badge text and background both follow IsComplete: true gives the answered label on
            // green, false the follow-up label on blue.
            val bgResId = if (item.IsComplete) R.drawable.bg_rounded_green else R.drawable.bg_rounded_blue
            tvIsComplete?.setBackgroundResource(bgResId)
            itemView.setOnClickListener { v: View ->
                listener?.onItemClick(item)
            }
        }

    }

    fun interface OnItemClickListener {
        fun onItemClick(item: QuestionItem?)
    }


}
