/*
 * ImageView extensions that wrap Glide for avatars, content images, thumbnails and rounded images.
 * Each builds one request on the view's own context and finishes with into(this). Only the avatar
 * loader prefixes the server host and sets a placeholder; the others load the url exactly as
 * given.
 */
package cn.evbetec.app.other

import android.widget.ImageView
import app.config.BuildConfig
import cn.evbetec.app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.base.ext.dip2px

fun ImageView.loadAvatar(
    url: String?,
    cornerRadius: Int = 10,
    circle: Boolean = true,
    placeholderRes: Int = R.drawable.default_avatar
) {
    // The url is appended to the server host, so it must be a path; a null url becomes the text
    // "null" after the prefix.
    var builder = Glide.with(context)
        .load(BuildConfig.HOST_URL + url).placeholder(placeholderRes)
    // A circle takes precedence over rounded corners. Corners apply only when circle is false and
    // the radius is positive, so passing cornerRadius 0 gives a plain square image.
    if (circle) {
        builder = builder.transform(CircleCrop())
    } else if (cornerRadius > 0) {
        // cornerRadius is in dp: dip2px converts it for the screen density, and the result is
        // truncated to whole pixels.
        builder = builder.transform(RoundedCorners(dip2px(context, cornerRadius.toFloat()).toInt()))
    }
    builder.into(this)
}

/**
 * Plain-function form that uses every default, so the avatar comes out circular with the default
 * placeholder.
 */
fun loadAvatar(view: ImageView, url: String?) = view.loadAvatar(url)

fun ImageView.loadContentImage(url: String) {
    Glide.with(context).load(url).fitCenter().into(this)
}

fun ImageView.loadThumbnail(
    url: String?,
    width: Int,
    height: Int,
    circle: Boolean = false) {
    // The image is decoded at width by height with high priority, so it can be fetched ahead of
    // normal-priority requests.
    val builder = Glide.with(context).load(url)
        .override(width, height)
        .priority(Priority.HIGH)
        .fitCenter() // 保持比例，不拉伸
    (if (circle) builder.transform(CircleCrop()) else builder).into(this)
}

// 扩展函数（适用于任何需要圆角的图片）
fun ImageView.loadRounded(
    url: String?,
    circle: Boolean = false,
    radius: Float = 10f
) {
    var builder = Glide.with(context).load(url)
        .priority(Priority.HIGH)
        .fitCenter()
    if (circle) {
        builder = builder.transform(CircleCrop())
    } else if (radius > 0) {
        // Unlike loadAvatar, radius here is treated as raw pixels and truncated, so 10.7f becomes
        // 10.
        builder = builder.transform(RoundedCorners(radius.toInt()))
    }
    builder.into(this)
}
