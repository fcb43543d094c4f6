/*
 * Shows a timeline's pictures full screen as swipeable pages, with the capture time of the current
 * picture and the timeline's name above them. initView reads the timeline and start index from the
 * intent. initData shows that picture's time, then puts the pager on that index. Each page change
 * saves the new index in position and updates the time label. The nested adapter creates one
 * zoomable PhotoView per page and loads the picture path into it with Glide.
 */
package app.jalnenia.timeline.ui.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.bean.Picture
import app.jalnenia.timeline.bean.Timeline
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_photo_view.*
import org.joda.time.DateTime

/**
 * PhotoViewActivity
 *
 * @description：照片放大
 */
class PhotoViewActivity : BaseActivity() {
    /**
     * Index of the picture on screen. It is 0 until initView reads the intent and is then kept
     * current by the page listener.
     */
    private var position = 0
    fun setPosition(position: Int) {
        this.position = position
    }

    private val pictures = ArrayList<Picture>()
    lateinit var timeline: Timeline

    /**
     * Expects an index from 0 up to pictures.size minus 1. Only an empty list is guarded.
     */
    fun showPictureTime(int: Int) {
        if (pictures.size > 0) {
            val startcd = DateTime(pictures[int].creationDate)
            timeTextView.text = startcd.toString("yyyy-M-d HH:mm")
        }
    }

    override fun initView() {
        timeline = intent.getSerializableExtra("timeline") as Timeline
        // Without a "position" extra the viewer opens on the first picture.
        position = intent.getIntExtra("position", 0)
        pictures.addAll(timeline.pictures)
    }

    override fun initData() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            navigationBarColor("#000000")
            init()
        }
        showPictureTime(position)
        addressTextView.text = timeline.name
        toolBar.setNavigationOnClickListener(View.OnClickListener { onBackPressed() })

        photoViewPager.setScroll(true) //要求可以左右滑动

        photoViewPager.adapter = ViewPagerAdapter(
            this,
            pictures
        )

        // Set after the adapter is attached so the pager has pages to move to.
        photoViewPager.currentItem = position

        photoViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the saved index and the time label in step with the page shown.
            override fun onPageSelected(position: Int) {
                setPosition(position)
                showPictureTime(position)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_view
    }

    override fun initListeners() {

    }

    class ViewPagerAdapter(
        private val context: Context,
        private val pictures: ArrayList<Picture>
    ) : PagerAdapter() {
        /**
         * instantiateItem returns the PhotoView as the page key, so comparing identity is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return pictures.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(context)
            photoView.isEnabled = true
            photoView.scaleType = ImageView.ScaleType.FIT_CENTER

            // Glide loads the picture path asynchronously into the view.
            Glide.with(context).load(pictures[position].path).into(photoView)
            container.addView(photoView)
            // The path serves as the transition name, so every picture gets a distinct name only
            // if paths differ.
            ViewCompat.setTransitionName(photoView, pictures[position].path)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The key object is the view that instantiateItem added, so it can be cast and removed
            // directly.
            container.removeView(obj as View)
        }
    }
}
