/*
 * Supplies the picture selector's ImageEngine with loading through Glide, so the selector's
 * previews, album covers and grid cells are drawn by Glide. Each method first checks the context
 * with ActivityCompatHelper.assertValidRequest and silently returns if the check fails. It then
 * builds a single Glide request, or, for pause and resume, acts on Glide's request manager for
 * that context. A shared instance is handed out by getInstance through a holder object.
 */
package cn.evbetec.app.other

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper

public class GlideImageEngine public constructor() : ImageEngine {

    public companion object {

        public fun getInstance(): GlideImageEngine = SingletonHolder.instance

    }

    /**
     * A nested object is initialised on first access, so the shared engine is built when
     * getInstance is first called. The public constructor still allows callers to create other
     * instances.
     */
    private object SingletonHolder {
        val instance: GlideImageEngine = GlideImageEngine()
    }

    public override fun loadImage(
        context: Context,
        url: String?,
        imageView: ImageView
    ) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context)
            .load(url)
            .into(imageView)
    }

    public override fun loadImage(
        context: Context,
        imageView: ImageView,
        url: String?,
        maxWidth: Int,
        maxHeight: Int
    ) {
        // The maxWidth and maxHeight values are passed to override, so Glide decodes the image at
        // that target size instead of the view's measured size.
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context)
            .load(url)
            .override(maxWidth, maxHeight)
            .into(imageView)
    }

    public override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        // Album covers are decoded at 180x180 and cropped to fill that square. The 8-pixel rounded
        // corners are then cut on the already cropped square.
        Glide.with(context)
            .load(url)
            .override(180, 180)
            .transform(CenterCrop(), RoundedCorners(8))
            .into(imageView)
    }

    public override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context)
            .load(url)
            .override(300, 300)
            .centerCrop()
            .into(imageView)
    }

    /**
     * Pausing and resuming act on every request held by this context's request manager, not only
     * on requests started by this engine.
     */
    public override fun pauseRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context).pauseRequests()
    }

    public override fun resumeRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context).resumeRequests()
    }
}
