/*
 * Shows the pictures of one Timeline in a three-column grid, with the timeline's name and the time
 * span of its pictures above it. initView copies the Timeline passed in the intent and its
 * pictures into this activity, and initData needs both to be filled first. Tapping a cell opens
 * PhotoViewActivity with the same timeline and the tapped index.
 */
package app.jalnenia.timeline.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.bean.Picture
import app.jalnenia.timeline.bean.Timeline
import app.jalnenia.timeline.ui.adapter.PictureAdapter
import app.jalnenia.timeline.widget.GridItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_photo_list.*
import org.joda.time.DateTime

/**
 * @description：展示时间轴对应的照片，网格排布
 */
class PhotoListActivity : BaseActivity() {

    private lateinit var timeline: Timeline
    private val pictures = ArrayList<Picture>()
    /**
     * Made empty on first use and given the picture list later in initData.
     */
    private val adapter: PictureAdapter by lazy {
        PictureAdapter(ArrayList())
    }

    override fun initView() {
        // A missing "timeline" extra makes the cast to the non-null Timeline type throw.
        timeline = intent.getSerializableExtra("timeline") as Timeline
        pictures.addAll(timeline.pictures)
    }

    override fun initData() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            navigationBarColor("#000000")
            init()
        }
        // An empty list leaves the time label unset.
        if (pictures.size > 0) {
            // The span is taken from the first and last list entries, so it relies on the list's
            // own order.
            val startcd = DateTime(pictures.first().creationDate)
            val endcd = DateTime(pictures.last().creationDate)
            // Pictures from one calendar day show only the start time. Otherwise the label is the
            // full start followed by the end's hours and minutes alone.
            if (startcd.toLocalDate() == endcd.toLocalDate()) {
                timeTextView.text = startcd.toString("yyyy-M-d HH:mm")
            } else {
                timeTextView.text = "${startcd.toString("yyyy-M-d HH:mm")}-${endcd.toString("HH:mm")}"
            }
        }
        addressTextView.text = timeline.name

        pictureGridView.layoutManager = GridLayoutManager(this, 3)
        pictureGridView.adapter = adapter
        pictureGridView.addItemDecoration(
            GridItemDecoration.Builder(this).apply {
                setHorizontalSpace(R.dimen.picture_space)
                setVerticalSpace(R.dimen.picture_space)
                setColorResource(R.color.colorTransparent)
            }.build())
        // The grid uses the same list filled in initView, so cell positions match indexes in
        // timeline.pictures.
        adapter.setNewData(pictures)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                val imageView = view.findViewById<ImageView>(R.id.imageView)
                val intent = Intent(this@PhotoListActivity, PhotoViewActivity::class.java)
                // The viewer builds its list from timeline.pictures, so the tapped position points
                // at the same picture there.
                intent.putExtra("timeline", timeline)
                intent.putExtra("position", position)
                startActivity(intent, null)
            }
        })
        toolBar.setNavigationOnClickListener(View.OnClickListener { onBackPressed() })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_list
    }

    override fun initListeners() {

    }
}
