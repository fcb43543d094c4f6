/*
 * Shows the pictures of one Timeline from the Intent as a three-column grid, with the timeline's
 * name and a time label built from the first and last pictures' creationDate. readIntentData fills
 * timeline and the pictures list, and initViews needs it to have run first, because timeline is
 * lateinit and would throw if read before being set. Tapping a cell opens PhotoViewActivity with
 * the whole list and the tapped index.
 */
package app.jalnenia.timeline.ui.module.photo

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.view.activity.BaseActivity
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.ui.module.photo.photoview.PhotoViewActivity
import app.jalnenia.timeline.ui.widget.decoration.grid.ItemDecorationBuilder
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_picture_list.*

class PhotoListActivity : BaseActivity() {

    private val pictures: ArrayList<Picture> = arrayListOf()
    private lateinit var timeline: Timeline

    private val adapter: PhotoGridAdapter by lazy {
        PhotoGridAdapter(arrayListOf())
    }

    override fun getLayoutId() = R.layout.activity_picture_list

    override fun initViews() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            navigationBarColor("#000000")
            init()
        }
        // With no pictures, the time label keeps whatever text the layout gave it.
        if (pictures.size > 0) {
            val startDate = p.a.a.b(pictures.first().creationDate)
            val endDate = p.a.a.b(pictures.last().creationDate)
            // same day: show only the start time, otherwise a start-end range
            if (startDate.p() == endDate.p()) {
                timeTextView.text = startDate.i("yyyy-M-d HH:mm")
            } else {
                timeTextView.text = "${startDate.i("yyyy-M-d HH:mm")}-${endDate.i("HH:mm")}"
            }
        }
        addressTextView.text = timeline.name

        // Three cells per row.
        pictureGridView.layoutManager = GridLayoutManager(this, 3)
        pictureGridView.adapter = adapter
        pictureGridView.addItemDecoration(
            ItemDecorationBuilder(this).apply {
                setHorizontalSpacing(R.dimen.item_margin)
                setVerticalSpacing(R.dimen.item_margin)
                setColor(R.color.transparent)
            }.build()
        )
        adapter.c0(pictures)
        adapter.i0 { adapter, view, position ->
            val picIv = view.findViewById<ImageView>(R.id.picIv)

            val intent = Intent(this@PhotoListActivity, PhotoViewActivity::class.java)
            // Sends the full list and the tapped index under the same keys PhotoViewActivity
            // reads, so the viewer can page through every picture starting from the tapped one.
            intent.putExtra("photos", pictures)
            intent.putExtra("position", position)
            startActivity(intent, null)
        }

        toolBar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initListeners() { }

    override fun readIntentData() {
        // The cast throws if the extra is missing or is not a Timeline.
        timeline = intent.getSerializableExtra("timeline") as Timeline
        pictures.addAll(timeline.pictures)
    }
}
