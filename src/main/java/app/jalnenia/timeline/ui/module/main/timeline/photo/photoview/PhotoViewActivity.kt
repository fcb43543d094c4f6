/*
 * Shows a list of pictures full screen in a swipeable pager and lets the user delete the one on
 * screen. The start method packs the list and the starting index into the intent, and handleIntent
 * reads them back into photos and currentPosition. The pager adapter is handed the same photos
 * list object, so a removal in deletePicture shows up in getCount once notifyDataSetChanged runs.
 * Page swipes and deletions both update currentPosition and then call refreshInfo, which redraws
 * the title counter and the cloud checkbox. Deletions run in a main-thread coroutine scope that
 * onDestroy cancels.
 */
package app.jalnenia.timeline.ui.module.main.timeline.photo.photoview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.jalnenia.timeline.R
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.widget.MyViewPager
import com.bumptech.glide.request.RequestOptions
import io.getstream.photoview.PhotoView
import com.gyf.immersionbar.ImmersionBar
import app.jalnenia.timeline.ui.widget.TitleBar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PhotoViewActivity : BaseActivity() {

    companion object {
        /**
         * The list goes in as a Serializable extra, so Picture must be serializable too. The keys
         * "photos" and "position" must match the ones read in handleIntent.
         */
        fun start(activity: Activity, photos: ArrayList<Picture>, currentPosition: Int, requestCode: Int) {
            val intent = Intent(activity, PhotoViewActivity::class.java)
            intent.putExtra("photos", photos)
            intent.putExtra("position", currentPosition)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    var photos: ArrayList<Picture> = ArrayList()
    var currentPosition: Int = 0
    private val scope = MainScope()

    override fun handleIntent(intent: Intent) {
        // The photos extra is required: if it is missing, the non-null cast throws.
        photos = intent.getSerializableExtra("photos") as ArrayList<Picture>
        currentPosition = intent.getIntExtra("position", 0)
    }

    override fun initView() {
        val titleBar = customView as TitleBar?
        if (titleBar != null) {
            titleBar.setBackgroundResource(R.color.photo_view_title_bar)
            titleBar.titleView.setTextColor(Color.WHITE)
            titleBar.setActionIcon(titleBar.startAction1View, R.drawable.ic_photo_view_back)
            titleBar.setActionIcon(titleBar.endAction1View, R.drawable.ic_photo_view_delete)
            // The end action on the title bar deletes whichever picture is on screen.
            titleBar.setOnActionClickListener(titleBar.endAction1View) { deletePicture() }
        }

        // Called before the pager is built, so the title already shows the starting index.
        refreshInfo()
        ImmersionBar
            .with(this)
            .navigationBarColor("#000000")
            .navigationBarDarkIcon(false)
            .statusBarDarkFont(false, 0.2f)
            .init()

        findViewById<MyViewPager>(R.id.photoViewPager).apply {
            setScroll(true)
            adapter = PhotoPagerAdapter(this@PhotoViewActivity, photos)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    refreshInfo()
                }

            })
            // Set after the adapter is attached, so the pager opens on the index passed to start.
            currentItem = currentPosition
        }
    }


    private fun deletePicture() {
        scope.launch {
            // An empty list or an out-of-range index returns early, so no API call is made.
            val picture = photos.getOrNull(currentPosition)
                ?: return@launch
            // The local list and the result are changed only after this call returns.
            ServiceLocator.pictureApi.deletePicture(picture.uuid)
            photos.remove(picture)
            // Tells the caller that at least one picture was deleted.
            setResult(Activity.RESULT_OK)

            // If the deleted picture was the last one, the index steps back: deleting index 2 of 3
            // leaves size 2, and 2 > 1 sets the index to 1. Deleting the only picture gives -1,
            // and the screen closes.
            if (currentPosition > photos.size - 1) {
                currentPosition = photos.size - 1
                if (currentPosition < 0) {
                    onBackPressed()
                } else {
                    findViewById<MyViewPager>(R.id.photoViewPager).adapter?.notifyDataSetChanged()
                    refreshInfo()
                }
            } else {
                // A deletion in the middle keeps the index, which now points at the next picture:
                // deleting index 0 of 3 shows the former second picture as 1/2.
                findViewById<MyViewPager>(R.id.photoViewPager).adapter?.notifyDataSetChanged()
                refreshInfo()
            }

        }
    }

    /**
     * getOrNull leaves the checkbox unchecked when the index is out of range.
     */
    fun refreshInfo() {
        val titleBar = customView as TitleBar?
        if (titleBar != null) {
            titleBar.titleView.text = "${currentPosition + 1}/${photos.size}"
        }
        findViewById<CheckBox>(R.id.cbCloud).isChecked = photos.getOrNull(currentPosition)?.isUploadedOss ?: false
    }

    override fun onDestroy() {
        // Cancels any pending delete so it can't touch views after destroy.
        scope.cancel()
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_photo_view


    /**
     * Each page is a PhotoView built on demand, and that view also serves as the page's key
     * object.
     */
    class PhotoPagerAdapter(private val context: Context, private val pictures: ArrayList<Picture>) : PagerAdapter() {

        override fun getCount(): Int = pictures.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        /**
         * Returning POSITION_NONE makes every page rebuild on notifyDataSetChanged, which keeps
         * pages in line with the list after a removal.
         */
        override fun getItemPosition(obj: Any): Int = POSITION_NONE

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(context)
            photoView.isEnabled = true
            photoView.scaleType = ImageView.ScaleType.FIT_CENTER
            ImageLoader.loadInto(photoView, pictures[position].resolvedPath, transform = RequestOptions.fitCenterTransform())
            container.addView(photoView)
            // The image loads from resolvedPath, but the transition name comes from path.
            ViewCompat.setTransitionName(photoView, pictures[position].path)
            return photoView
        }
    }

}
