/*
 * Implements the picture selector's ImageEngine with Glide, so its gallery screens can load full
 * images, album covers and grid thumbnails. There is one shared instance: the constructor is
 * private, and createGlideEngine returns the one held by InstanceHolder. Each method first asks
 * ActivityCompatHelper.assertValidRequest whether the context can still take a request, and
 * returns silently if it cannot. Otherwise it builds a Glide request tied to that context.
 * pauseRequests and resumeRequests let the selector stop and restart that context's loads.
 */
package zw.jsbridge.webviewupload

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.R
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper

/**
 *
 * Glide加载引擎
 */
internal class GlideEngine private constructor() : ImageEngine {
    companion object {
        fun createGlideEngine() = InstanceHolder.instance

    }

    object InstanceHolder {
        /**
         * Created once, when InstanceHolder is first reached through createGlideEngine.
         */
        val instance = GlideEngine()
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 图片承载控件
     */
    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context)
            .load(url)
            .into(imageView)
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       资源url
     * @param width     加载图片的最大宽
     * @param height    加载图片的最大高
     * @param imageView 图片承载控件
     */
    override fun loadImage(
        context: Context,
        imageView: ImageView,
        url: String?,
        width: Int,
        height: Int
    ) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // The override call caps the decoded size at width by height pixels, so a large photo is
        // not decoded at full resolution.
        Glide.with(context)
            .load(url)
            .override(width, height)
            .into(imageView)
    }

    /**
     * 加载相册封面
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 图片承载控件
     */
    override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // Decodes to a Bitmap at 180 by 180 pixels, and sizeMultiplier 0.5 halves that to about 90
        // by 90. It then center-crops the image and rounds its corners with an 8 pixel radius, and
        // shows the placeholder until loading finishes.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .sizeMultiplier(0.5f)
            .transform(CenterCrop(), RoundedCorners(8))
            .placeholder(R.drawable.ps_image_placeholder)
            .into(imageView)
    }

    /**
     * 加载图片列表图片
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 图片承载控件
     */
    override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // Grid cells get a 200 by 200 center-cropped thumbnail with the same placeholder.
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .placeholder(R.drawable.ps_image_placeholder)
            .into(imageView)
    }

    /**
     * 暂停加载
     * @param context   上下文
     */

    override fun pauseRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).pauseRequests()
    }

    /**
     * 恢复加载
     */
    override fun resumeRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).resumeRequests()
    }
}
