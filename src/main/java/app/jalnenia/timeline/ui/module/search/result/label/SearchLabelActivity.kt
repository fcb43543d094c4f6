/*
 * Shows the feed search results for one label and lets the user rename the label or change its
 * color. handleIntent stores the label id from the intent, initData asks the presenter to fetch
 * that label, and the presenter answers through showLabel. showLabel mounts the feeds fragment,
 * gives it a query built from the label name and draws a colored title icon. The settings action
 * on the title bar opens a menu that leads to the name editor or the color picker, and both read
 * presenter.label and hand the changes back to the presenter.
 */
package app.jalnenia.timeline.ui.module.search.result.label

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import app.jalnenia.timeline.R
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.data.bean.Label
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import app.jalnenia.timeline.ui.module.search.SearchQueryListener
import app.jalnenia.timeline.ui.module.search.result.feeds.FeedIncludeType
import app.jalnenia.timeline.ui.module.search.result.feeds.SearchFeedsFragment
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.dpToPxFloat
import app.jalnenia.timeline.util2.FragmentSwitcher
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.flag.FlagMode
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar
import app.dialog.model.ActionParam
import app.dialog.model.ContentLayout
import app.dialog.model.DialogParams
import app.dialog.model.ItemParam
import app.jalnenia.timeline.ui.widget.TitleBar

/**
 *
 * @Description: 标签点开的搜索界面
 */
class SearchLabelActivity : BaseActivity(), SearchLabelView {

    companion object {
        private const val INPUT_LABELID = "labelId"

        /**
         * The label string goes into the extra under INPUT_LABELID, and handleIntent reads it back
         * into labelId.
         */
        fun start(context: Context, label: String) {
            context.startActivity(Intent(context, SearchLabelActivity::class.java)
                    .putExtra(INPUT_LABELID, label)
            )
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_label_search

    private val presenter: SearchLabelPresenter by lazy { SearchLabelPresenter(this) }

    /**
     * Created along with the activity, and it must implement SearchQueryListener because showLabel
     * casts it to that type.
     */
    private val feedsFragment: Fragment = SearchFeedsFragment.newInstance(FeedIncludeType.LABEL_LIST)

    /**
     * Stays empty until handleIntent runs, and a missing extra also leaves it empty, so fetchLabel
     * may receive an empty id.
     */
    private var labelId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is attached as the view before it is registered as a lifecycle observer.
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    override fun initData() {
        presenter.fetchLabel(labelId)
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        labelId = intent.getStringExtra(INPUT_LABELID) ?: ""
    }

    override fun initView() {
        (customView as TitleBar?)?.apply {
            setActionIcon(endAction1View, R.drawable.ic_settings, R.color.white)
            setActionClickListener(endAction1View) {
                showOptionsDialog()
            }

            // Shows the raw id until showLabel replaces it with the fetched label name.
            titleView.text = labelId
        }
    }

    override fun showLabel(label: Label) {
        FragmentSwitcher.INSTANCE.switchTo(supportFragmentManager, R.id.container, feedsFragment, emptyArray(), 0, 0)
        // Forces the switch to finish so the fragment is attached before it is queried, for
        // example the label "work" becomes the query "#work#".
        supportFragmentManager.executePendingTransactions()
        (feedsFragment as SearchQueryListener).onQueryChanged("#${label.label}#")
        applyLabelIcon(label)
    }

    private fun applyLabelIcon(label: Label) {
        (customView as TitleBar?)?.apply {
            setTitle(label.label)
            titleView.compoundDrawablePadding = 5.dpToPx()

            // Title icon: a circle in the label's color with the label icon drawn on top
            ContextCompat.getDrawable(this@SearchLabelActivity, R.drawable.ic_color_label)?.let {
                // All drawing uses this one pixel size, so the circle and the icon fill the same
                // square bitmap.
                val size = 24f.dpToPxFloat()

                val bitmap = Bitmap.createBitmap(size.toInt(), size.toInt(), Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                val centerX = size / 2
                val centerY = size / 2
                // One pixel less than half the size keeps the circle's edge inside the bitmap, for
                // example a 48 px bitmap gives center 24 and radius 23.
                val radiusX = centerX - 1

                val result = Paint().apply {
                    // An empty fullColor, or one that parseColor rejects with
                    // IllegalArgumentException, falls back to gray_ccc.
                    color = if (label.fullColor.isNotEmpty()) {
                        try {
                            Color.parseColor(label.fullColor)
                        } catch (ex: IllegalArgumentException) {
                            ContextCompat.getColor(context, R.color.gray_ccc)
                        }
                    } else ContextCompat.getColor(context, R.color.gray_ccc)
                    isAntiAlias = true
                    isFilterBitmap = true
                }
                canvas.drawCircle(centerX, centerY, radiusX, result)

                // The icon is scaled to the full bitmap size and drawn at the origin, so it sits
                // over the whole circle.
                val resultIcon = it.toBitmap(size.toInt(), size.toInt())
                canvas.drawBitmap(
                    resultIcon,
                    0f,
                    0f,
                    Paint()
                )

                // Set as the start drawable, and the 5 dp padding set earlier separates it from
                // the title text.
                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(BitmapDrawable(resources, bitmap), null, null, null)
            }
        }
    }

    private fun showOptionsDialog() {
        ContentLayout.VERTICAL.show(this, DialogParams(emptyList(),
        arrayListOf(
                ActionParam.create(R.string.edit_name) { _, _ ->
                    showNameEditor()
                },
                ActionParam.create(R.string.edit_color) { _, _ ->
                    showColorPicker()
                },
                ActionParam.createCancel(R.string.cancel) { _, _ -> }
        ), true, true, null, null)) {}
    }

    private fun showNameEditor() {
        presenter.label?.let {
            // The ban pattern is a character class matching '#', '|' and the full-width '＃'. A
            // name that is blank after trimming is ignored, so no rename or event is sent.
            CommonDialogs.instance.showEditNameDialog(this, it.label, R.string.edit_name, -1, regexBanInput = """[#|＃]""") { labelName ->
                labelName.trim().let { s ->
                    if (s.isNotEmpty()) {
                        presenter.changeLabelName(s)
                        sendEvent("editLabelEvent", EventParams()
                                .put("type", "名称"))
                    }
                }
            }
        }

    }

    private fun showColorPicker() {
        presenter.label?.let {
            // hexCode is in AARRGGBB form, and replaceRange(0, 2, "") drops the alpha pair, so
            // "FF3366CC" is saved as "#3366CC".
            val dialog = ContentLayout.COMMON.show(this, DialogParams(
                    listOf(ItemParam.factory.ofContentLayout(R.layout.dialog_label_color)),
                    listOf(
                            ActionParam.createNeutral(R.string.cancel) { _, _ -> },
                            ActionParam.createPositive(R.string.done) { rootView, _ ->
                                rootView.findViewById<ColorPickerView>(R.id.cpvPicker)?.colorEnvelope?.let { env ->
                                    presenter.changeLabelColor("#" + env.hexCode.replaceRange(0, 2, ""))
                                    sendEvent("editLabelEvent", EventParams()
                                            .put("type", "颜色"))
                                }
                            }
                    ),
                    true, false, null, null
            )) {}

            val cpvPicker = dialog.findViewById<ColorPickerView>(R.id.cpvPicker)
            val bsbBar = dialog.findViewById<BrightnessSlideBar>(R.id.bsbBar)
            // The slider is attached before the initial color is set, so the notifyColor calls
            // below can sync it.
            cpvPicker.attachBrightnessSlider(bsbBar)
            // This uses the same fallback as the title icon, so an empty or unparseable fullColor
            // opens the picker on gray_ccc.
            if (it.fullColor.isNotEmpty()) {
                try {
                    cpvPicker.setInitialColor(Color.parseColor(it.fullColor))
                } catch (ex: IllegalArgumentException) {
                    cpvPicker.setInitialColorRes(R.color.gray_ccc)
                }
                bsbBar.notifyColor()
            } else {
                cpvPicker.setInitialColorRes(R.color.gray_ccc)
                bsbBar.notifyColor()
            }
            // Each color change from the picker refreshes the brightness slider.
            cpvPicker.setColorListener(ColorEnvelopeListener { _, _ ->
                bsbBar.notifyColor()
            })
            // The flag view is given the dialog's context and is set to stay visible in every
            // state.
            cpvPicker.flagView = LabelColorDialog(dialog.context)
            cpvPicker.flagView.setFlagMode(FlagMode.ALWAYS)
            bsbBar.selectedX
        }
    }
}
