package app.jalnenia.timeline.ui

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import app.jalnenia.timeline.image.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageLoaderTest {

    @Test
    fun loadsALocalFileIntoAnImageView() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        val image = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 40) for (y in 0 until 30) image.setRGB(x, y, 0xFF3366)
        ImageIO.write(image, "png", file)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val imageView = ImageView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(imageView, ViewGroup.LayoutParams(80, 60)) })

        ImageLoader.loadInto(imageView, file, crossFade = false)
        val deadline = System.currentTimeMillis() + 10_000
        while (imageView.drawable !is BitmapDrawable && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val drawable = imageView.drawable
        assertTrue("drawable: $drawable", drawable is BitmapDrawable)
        val bitmap = (drawable as BitmapDrawable).bitmap
        assertEquals(0xFFFF3366.toInt(), bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
    }
}
