/*
 * Wraps Glide for two uses. loadInto shows an image in an ImageView with a placeholder, an error
 * drawable, an optional fade and a thumbnail request. loadBitmap blocks until a Bitmap is decoded
 * and falls back to a colour-filled bitmap or an error resource when loading fails. loadImage and
 * loadBitmapAsync forward to these two.
 */
package app.jalnenia.timeline.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.jalnenia.timeline.R
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.concurrent.ExecutionException

/**
 * 图片加载封装，当前实现基于 Glide。
 */
object ImageLoader {

    @JvmOverloads
    fun loadInto(
        view: ImageView,
        source: Any,
        placeholder: Int = R.color.light_grey,
        placeholderDrawable: Drawable? = null,
        error: Int = R.color.light_grey,
        transform: RequestOptions = RequestOptions.centerCropTransform(),
        crossFade: Boolean = true,
        thumbnailSource: String? = null
    ) {
		val context = view.context
		// Only Activity contexts are checked. A view whose Activity is finishing or destroyed gets
		// no load at all, and its current content stays.
		if (context is Activity) {
			if (context.isFinishing) {
				return
			}
			if (context.isDestroyed) {
				return
			}
		}
		// A non-null placeholderDrawable takes precedence over the placeholder resource id. The
		// main request is never written to the disk cache.
		val builder = Glide.with(view)
            .load(source)
            .apply(transform)
            .apply(
                if (placeholderDrawable != null) RequestOptions.placeholderOf(placeholderDrawable)
                else RequestOptions.placeholderOf(ContextCompat.getDrawable(view.context, placeholder))
            )
            .apply(RequestOptions.errorOf(ContextCompat.getDrawable(view.context, error)))
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .transition(if (crossFade) GenericTransitionOptions.with(R.anim.fade_in) else GenericTransitionOptions.withNoTransition())
            .thumbnail(
                if (!thumbnailSource.isNullOrEmpty()) Glide.with(view).load(thumbnailSource)
                else Glide.with(view).load(source).diskCacheStrategy(DiskCacheStrategy.ALL)
            )
        builder.into(view)
    }

    // The named form the Dig profile calls: a placeholder, and a fallback shown when the load fails.
    fun loadImage(imageView: ImageView, url: String, placeHolderId: Int, fallbackHolderId: Int) =
        loadInto(imageView, url, placeHolderId, error = fallbackHolderId)

    /**
     * Calls the blocking loadBitmap directly without switching dispatchers, so the blocking
     * happens on the caller's dispatcher.
     */
    suspend fun loadBitmapAsync(
        context: Context,
        source: Any,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        crossFade: Boolean = true,
        placeholder: Int = R.color.light_grey,
    ): Bitmap {
       return loadBitmap(context, source, width, height, crossFade, placeholder)
    }

    /**
     * 同步加载图片，注意：该函数为阻塞调用，需自行在子线程中调用。
     */
    @JvmOverloads
    fun loadBitmap(
        context: Context,
        source: Any,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        crossFade: Boolean = true,
        placeholder: Int = R.color.light_grey,
        error: Int? = null
    ): Bitmap {
        // Here crossFade only picks caching. With true the load uses DiskCacheStrategy.ALL and the
        // memory cache. With false it uses AUTOMATIC and skips the memory cache.
        return try {
            Glide.with(context)
                .asBitmap()
                .apply(RequestOptions.diskCacheStrategyOf(if (crossFade) DiskCacheStrategy.ALL else DiskCacheStrategy.AUTOMATIC))
                .apply(RequestOptions.skipMemoryCacheOf(!crossFade))
                .apply(RequestOptions.errorOf(placeholder))
                .load(source)
                .submit(
                    if (width == 0) Int.MIN_VALUE else width,
                    if (height == 0) Int.MIN_VALUE else height
                )
                .get()
        } catch (e: ExecutionException) {
            // When no error resource is given, placeholder must be a colour resource, because it
            // is read with getColor.
            if (error == null) {
                // 返回以占位色填充的 400x400 Bitmap
                val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
                val color = ContextCompat.getColor(context, placeholder)
                bitmap.eraseColor(color)
                bitmap
            } else {
                // The error resource is loaded at the same size. If this second load also fails,
                // its exception is not caught and reaches the caller.
                Glide.with(context)
                    .asBitmap()
                    .load(error)
                    .submit(
                        if (width == 0) Int.MIN_VALUE else width,
                        if (height == 0) Int.MIN_VALUE else height
                    )
                    .get()
            }
        } catch (e: InterruptedException) {
            // An interrupted load keeps the thread's interrupt status set and falls back like a failed one.
            Thread.currentThread().interrupt()
            // The same fallback as the failed-load branch above.
            if (error == null) {
                // 返回以占位色填充的 400x400 Bitmap
                val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
                val color = ContextCompat.getColor(context, placeholder)
                bitmap.eraseColor(color)
                bitmap
            } else {
                Glide.with(context)
                    .asBitmap()
                    .load(error)
                    .submit(
                        if (width == 0) Int.MIN_VALUE else width,
                        if (height == 0) Int.MIN_VALUE else height
                    )
                    .get()
            }
        }
    }
}
