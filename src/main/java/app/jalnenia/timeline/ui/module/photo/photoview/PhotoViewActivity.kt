/*
 * Full-screen pager that shows a list of Picture objects one per page, starting at a given index.
 * readIntentData takes the list and the index from the Intent. initViews then builds a
 * PhotoPagerAdapter over that list and jumps to the index. Each page is a zoomable PhotoView whose
 * image ImageLoader loads from the picture's path. The launch helper builds the same Intent extras
 * that readIntentData expects.
 */
package app.jalnenia.timeline.ui.module.photo.photoview

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.view.activity.BaseActivity
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.helper.image.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_show_picture.*

@Suppress("DEPRECATION")
class PhotoViewActivity: BaseActivity() {

    private var photos = ArrayList<Picture>()
    private var position: Int = 0

    override fun getLayoutId() = R.layout.activity_show_picture

    override fun initViews() {
        ImmersionBar.with(this).apply {
            navigationBarColor(R.color.black_70)
            navigationBarDarkIcon(false)
            statusBarDarkFont(false,0.2f)
            init()
        }

        toolBar.setNavigationOnClickListener { onBackPressed() }
        // keep the toolbar below the status bar
        toolBar.setPadding(0, com.gyf.immersionbar.a.a.a(this), 0, 0)
        photoViewPager.setScroll(true)
        photoViewPager.adapter = PhotoPagerAdapter(this, photos)
        // This is set after the adapter is attached so the index refers to existing pages; for
        // example, a position of 4 with a list of 10 opens the fifth picture.
        photoViewPager.currentItem = position

        photoViewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(page: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(page: Int) {
                // Keeps position in step with the page the user swipes to.
                setPosition(page)
            }
        })
    }

    override fun initListeners() {}

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun readIntentData() {
        photos = intent.getSerializableExtra("photos") as ArrayList<Picture>
        // Defaults to the first page when no index was sent.
        position = intent.getIntExtra("position", 0)
    }

    class PhotoPagerAdapter(
        private val context: Context,
        private val pictures: ArrayList<Picture>
    ) : PagerAdapter() {
        override fun getCount() = pictures.size

        /**
         * instantiateItem returns the page view itself as its key, so an identity check against
         * the view is enough.
         */
        override fun isViewFromObject(view: View, obj: Any) = view == obj

        /**
         * Pages are not reused: each call builds a new PhotoView, adds it to the container and
         * returns it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = PhotoView(context)
            view.isEnabled = true
            view.scaleType = ImageView.ScaleType.FIT_CENTER
            val path = pictures[position].path
            val options = RequestOptions.fitCenterTransform()
            ImageLoader.loadImage(
                view,
                path,
                options = options)
            container.addView(view)

            // Uses the picture path as the transition name, so each page is tagged with the path
            // of its image.
            ViewCompat.setTransitionName(view, pictures[position].path)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    companion object {
        fun launch(context: Context, photos: ArrayList<Picture>, position: Int) {
            val intent = Intent(context, PhotoViewActivity::class.java)
            intent.putExtra("photos", photos)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }
}
