/*
 * Opens a full-screen pager of image URLs: start packs the URL list, starting index and optional
 * title into the intent, and initData reads them back, builds an inline adapter over the list and
 * keeps a position indicator in step with the pager.
 */
package cn.evbetec.app.ui.activity.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.other.loadContentImage

/**
 * Full-screen preview of one picture or a list, opened at the given index; a tap closes it.
 */
class ImagePreviewActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_URLS = "urls"
        private const val INTENT_KEY_INDEX = "index"
        private const val INTENT_KEY_TITLE = "title"

        /**
         * A single URL becomes a one-item list opened at index 0.
         */
        fun start(context: Context, url: String, title: String? = null) = start(context, listOf(url), 0, title)

        fun start(context: Context, urls: List<String>, index: Int, title: String? = null) {
            val intent = Intent(context, ImagePreviewActivity::class.java)
                .putStringArrayListExtra(INTENT_KEY_URLS, ArrayList(urls))
                .putExtra(INTENT_KEY_INDEX, index)
                .putExtra(INTENT_KEY_TITLE, title)
            // A non-Activity context has no task to launch into, so the activity is started in a
            // new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Same as start without a title; open below is identical.
         */
        fun startWithList(context: Context, urls: List<String>, index: Int) = start(context, urls, index)

        fun open(context: Context, urls: List<String>, index: Int) = start(context, urls, index)
    }

    override fun getLayoutId() = R.layout.image_preview_activity

    override fun initView() {}

    override fun initData() {
        val urls = intent.getStringArrayListExtra(INTENT_KEY_URLS).orEmpty()
        // The window title is only replaced when a title was passed.
        intent.getStringExtra(INTENT_KEY_TITLE)?.let { title = it }
        val indicator = findViewById<TextView>(R.id.tv_image_preview_indicator)
        val pager = findViewById<ViewPager2>(R.id.vp_image_preview_pager)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = urls.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.image_preview_item, parent, false)
            ) {}

            // The item layout's root must be an ImageView, since the holder's view is cast to one.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as ImageView).loadContentImage(urls[position])
                // Tapping any page closes the whole preview.
                holder.itemView.setOnClickListener { finish() }
            }
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Shows one-based position over total, e.g. the third of five pages reads 3/5.
                indicator.text = "${position + 1}/${urls.size}"
            }
        })
        val index = intent.getIntExtra(INTENT_KEY_INDEX, 0)
        // Set here too so the indicator is right before the pager reports any page.
        indicator.text = "${index + 1}/${urls.size}"
        pager.setCurrentItem(index, false)
    }
}
