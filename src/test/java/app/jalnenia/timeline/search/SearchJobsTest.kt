package app.jalnenia.timeline.search

import app.jalnenia.timeline.main.clickInDialog
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.Label
import app.jalnenia.timeline.data.bean.LabelRelationship
import app.jalnenia.timeline.data.bean.LabelResult
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.prefs.SharedPreferencesStore
import app.jalnenia.timeline.ui.module.search.SearchActivity
import app.jalnenia.timeline.ui.module.search.recommend.SearchRecommendFragment
import app.jalnenia.timeline.ui.module.search.result.note.SearchNoteFragment
import app.jalnenia.timeline.ui.module.search.result.poi.SearchPoiFragment
import app.jalnenia.timeline.ui.module.search.tabs.SearchTabsFragment
import app.jalnenia.timeline.ui.module.search.poi_detail.SearchPoiDetailActivity
import app.jalnenia.timeline.ui.module.search.poi_detail.around_poi.AroundPoiFragment
import app.jalnenia.timeline.ui.module.search.poi_detail.record_in_poi.RecordInPoiFragment
import app.jalnenia.timeline.ui.module.search.result.feeds.FeedIncludeType
import app.jalnenia.timeline.ui.module.search.result.feeds.SearchFeedsActivity
import app.jalnenia.timeline.ui.module.search.result.feeds.SearchFeedsFragment
import app.jalnenia.timeline.ui.module.search.result.label.SearchLabelActivity
import app.jalnenia.timeline.ui.widget.TitleBar
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.data.model.vo.Feed
import app.jalnenia.timeline.data.model.vo.SearchPoi
import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.maps.MapView
import com.skydoves.colorpickerview.ColorPickerView
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import app.jalnenia.timeline.ui.module.search.recommend.SearchHistoryStore
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.ValidationUtils
import app.jalnenia.timeline.router.LinkFormatter
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class SearchJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var park: Timeline
    private lateinit var walk: Note
    private lateinit var label: Label

    @Before
    fun records() = runBlocking<Unit> {
        Realm.init(app)
        ServiceLocator.accountApi.logout()
        park = record(1, "Central Park", 40.78, -73.96)
        walk = note(park, "Sunny walk #dog#")
        ServiceLocator.timelineApi.addPicture(park.uuid, Picture().apply {
            uuid = UUID.randomUUID().toString()
            path = java.io.File(app.cacheDir, "a.jpg").apply { writeBytes(ByteArray(1)) }.path
            creationDate = park.startTime + 60_000
        })
        label = Label().apply { uuid = UUID.randomUUID().toString(); this.label = "dog" }
        ServiceLocator.labelApi.updateLabels(listOf(label))
        ServiceLocator.labelApi.saveRelationships(listOf(LabelRelationship().apply {
            uuid = UUID.randomUUID().toString(); labelId = label.uuid; noteId = walk.uuid
        }))
    }

    private suspend fun record(hour: Int, place: String, lat: Double, lon: Double) = Timeline().apply {
        setUUID()
        startTime = 1_622_534_400_000L + hour * 3_600_000L
        endTime = startTime + 1_800_000L
        poiName = place
        poiId = "poi-$place"
        this.lat = lat
        this.lon = lon
        ServiceLocator.timelineApi.saveTimeline(this)
    }

    private suspend fun note(timeline: Timeline, text: String) = Note().apply {
        uuid = UUID.randomUUID().toString()
        content = text
        time = timeline.startTime
        timelineId = timeline.uuid
        ServiceLocator.noteApi.saveNote(this)
        ServiceLocator.timelineApi.addNote(timeline.uuid, this)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // The lists load on the IO dispatcher and show on the main looper.
    private fun settle(done: () -> Boolean) = assertTrue(waitFor(done))

    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
        return done()
    }

    private fun startedName(activity: Activity) = shadowOf(activity).nextStartedActivity.component!!.className.substringAfterLast('.')

    private fun laidOut(rv: RecyclerView) = rv.apply { measure(0, 0); layout(0, 0, 1000, 2000) }

    /** Starts the screen the way its caller does, from a host activity. */
    private fun <T : Activity> open(start: (Activity) -> Unit): T {
        // The tabs ignore a click within 0.5 s of the clock's start (SafeClickListener).
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        start(host)
        val intent: Intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    private fun list(fragment: androidx.fragment.app.Fragment): RecyclerView =
        fragment.requireView().findViewById(R.id.rvList)

    private fun search(activity: SearchActivity, keyword: String): SearchTabsFragment {
        activity.findViewById<EditText>(R.id.etSearch).setText(keyword)
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<SearchTabsFragment>().single()
    }

    @Test
    fun openSearchShowsQuickFiltersAndLabelsWithCounts() {
        val activity = open<SearchActivity> { SearchActivity.start(it) }
        val recommend = activity.supportFragmentManager.fragments.filterIsInstance<SearchRecommendFragment>().single()
        @Suppress("UNCHECKED_CAST")
        val rows = (list(recommend).adapter as com.chad.library.adapter.base.BaseQuickAdapter<LabelResult, *>).data
        assertEquals(listOf(label.uuid), rows.filter { it.labelId.isNotEmpty() }.map { it.labelId })
        assertEquals(1, rows.single { it.labelId == label.uuid }.noteCount)
        assertTrue(rows.size >= 7)
        search(activity, "walk")
        activity.findViewById<EditText>(R.id.etSearch).setText("")
        idle()
        assertTrue(recommend.isVisible)
    }

    @Test
    fun keywordShowsTabCountsNotesByDayAndOpensEditorPhotosAndDay() {
        val activity = open<SearchActivity> { SearchActivity.start(it) }
        val tabs = search(activity, "WALK")
        val noteTab = tabs.requireView().findViewById<TextView>(R.id.tvNoteTab)
        settle { noteTab.text.toString().endsWith(" 1") }
        assertTrue(tabs.requireView().findViewById<TextView>(R.id.tvPoiTab).text.toString().endsWith(" 0"))
        val rv = laidOut(list(tabs.childFragmentManager.fragments.filterIsInstance<SearchNoteFragment>().single()))
        assertEquals(2, rv.adapter!!.itemCount)
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.timeline_item_note).text.toString().contains("walk"))
        row.performClick()
        assertEquals("EditTimelineActivity", startedName(activity))
        row.findViewById<android.view.View>(R.id.timeline_item_note_picture).performClick()
        assertEquals("TimelinePreviewPhotoActivity", startedName(activity))
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.tv_timeline_date).performClick()
        assertEquals("MainActivity", startedName(activity))
    }

    @Test
    fun placeResultOpensPlaceDetail() {
        val activity = open<SearchActivity> { SearchActivity.start(it) }
        val tabs = search(activity, "Central")
        val poiTab = tabs.requireView().findViewById<TextView>(R.id.tvPoiTab)
        settle { poiTab.text.toString().endsWith(" 1") && poiTab.isSelected }
        val rv = laidOut(list(tabs.childFragmentManager.fragments.filterIsInstance<SearchPoiFragment>().single()))
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("SearchPoiDetailActivity", next.component!!.className.substringAfterLast('.'))
        assertEquals("poi-Central Park", next.getStringExtra("POI_ID"))
    }

    @Test
    fun placeDetailShowsThePlaceItsRecordsAndThePlacesAround() = runBlocking<Unit> {
        val museum = record(2, "Museum", 40.781, -73.96)
        record(3, "Paris", 48.85, 2.35)
        val activity = open<SearchPoiDetailActivity> {
            SearchPoiDetailActivity.companion.start(it, park.poiId, SearchPoiDetailActivity.SourceType.SEARCH_RESULT)
        }
        val recordTab = activity.findViewById<TextView>(R.id.tvRecordTab)
        settle { recordTab.text.toString().endsWith(" 1") }
        assertEquals("Central Park", activity.findViewById<TextView>(R.id.tvPoiName).text.toString())
        val map = activity.findViewById<MapView>(R.id.mvMap).map
        settle { Math.abs(map.cameraPosition.target.latitude - 40.78) < 0.01 }
        val records = activity.supportFragmentManager.fragments.filterIsInstance<RecordInPoiFragment>().single()
        laidOut(list(records)).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("EditTimelineActivity", startedName(activity))
        val aroundTab = activity.findViewById<TextView>(R.id.tvAroundPoiTab)
        aroundTab.performClick()
        settle { aroundTab.text.toString().endsWith(" 1") }
        val around = activity.supportFragmentManager.fragments.filterIsInstance<AroundPoiFragment>().single()
        @Suppress("UNCHECKED_CAST")
        val places = (list(around).adapter as com.chad.library.adapter.base.BaseQuickAdapter<SearchPoi, *>).data
        assertEquals(listOf(museum.poiId), places.map { it.poiId })
    }

    @Test
    fun quickFiltersListRecordsWithNotesPicturesLabelsOrAudio() = runBlocking<Unit> {
        val talk = record(5, "Cafe", 48.85, 2.35)
        ServiceLocator.timelineApi.addAudio(talk.uuid, Audio.createAudio("talk.mp3").apply { startTime = talk.startTime + 60_000 })
        val expected = mapOf(FeedIncludeType.INCLUDE_NOTE to park.uuid, FeedIncludeType.INCLUDE_PIC to park.uuid,
            FeedIncludeType.INCLUDE_LABEL to park.uuid, FeedIncludeType.INCLUDE_AUDIO to talk.uuid)
        val recommend = open<SearchActivity> { SearchActivity.start(it) }.supportFragmentManager.fragments
            .filterIsInstance<SearchRecommendFragment>().single()
        @Suppress("UNCHECKED_CAST")
        val rows = (list(recommend).adapter as com.chad.library.adapter.base.BaseQuickAdapter<LabelResult, *>).data
        for ((type, uuid) in expected) {
            val rv = laidOut(list(recommend))
            rv.findViewHolderForAdapterPosition(rows.indexOfFirst { it.searchType == type })!!.itemView.performClick()
            val feeds = Robolectric.buildActivity(SearchFeedsActivity::class.java, shadowOf(recommend.requireActivity()).nextStartedActivity).setup().get()
            val fragment = feeds.supportFragmentManager.fragments.filterIsInstance<SearchFeedsFragment>().single()
            waitFor { feedUuids(fragment).isNotEmpty() }
            assertEquals(type.name, listOf(uuid), feedUuids(fragment))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun feedUuids(fragment: androidx.fragment.app.Fragment) =
        (list(fragment).adapter as com.chad.library.adapter.base.BaseQuickAdapter<Feed, *>).data.mapNotNull { it.data?.uuid }.distinct()

    @Test
    fun aLabelListsItsNotesAndIsRenamedMergedAndRecoloured() = runBlocking<Unit> {
        val cat = note(record(6, "Home", 1.0, 1.0), "my #cat#")
        val catLabel = Label().apply { uuid = UUID.randomUUID().toString(); this.label = "cat" }
        ServiceLocator.labelApi.updateLabels(listOf(catLabel))
        ServiceLocator.labelApi.saveRelationships(listOf(LabelRelationship().apply {
            uuid = UUID.randomUUID().toString(); labelId = catLabel.uuid; noteId = cat.uuid
        }))
        val activity = open<SearchLabelActivity> { SearchLabelActivity.start(it, label.uuid) }
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SearchFeedsFragment>().single()
        settle { feedUuids(fragment) == listOf(park.uuid) }
        val titleBar = activity.customView as TitleBar
        fun rename(name: String) {
            titleBar.endAction1View.performClick(); idle()
            clickInDialog(activity.getString(R.string.edit_name))
            (ShadowDialog.getLatestDialog() as MaterialDialog).view.findViewById<EditText>(R.id.etName).setText(name)
            clickInDialog(activity.getString(R.string.confirm))
        }
        rename("puppy")
        settle { titleBar.titleView.text.toString() == "puppy" }
        settle { feedUuids(fragment) == listOf(park.uuid) }
        assertEquals(listOf("Sunny walk #puppy#"), notes(park))
        rename("cat")
        settle { runBlocking { ServiceLocator.labelApi.countLabels(catLabel.uuid).data } == 2 }
        assertEquals(listOf("Sunny walk #cat#"), notes(park))
        settle { feedUuids(fragment).size == 2 }
        titleBar.endAction1View.performClick(); idle()
        clickInDialog(activity.getString(R.string.edit_color))
        (ShadowDialog.getLatestDialog() as MaterialDialog).view.findViewById<ColorPickerView>(R.id.cpvPicker).selectByHsvColor(0xFF3366CC.toInt())
        clickInDialog(activity.getString(R.string.done))
        settle { runBlocking { ServiceLocator.labelApi.fetchLabelById(catLabel.uuid).data!!.color } == "#3366CC" }
    }

    private suspend fun notes(timeline: Timeline) =
        ServiceLocator.timelineApi.fetchTimelineAtTime(timeline.uuid, 0).data!!.notes.map { it.content }

    @Test
    fun aSearchIsRemembered() {
        val activity = open<SearchActivity> { SearchActivity.start(it) }
        val et = activity.findViewById<EditText>(R.id.etSearch)
        et.setText("walk")
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertTrue(SharedPreferencesStore.PreferencesProvider.getGuidePreferences(app).getString("SEARCH_HISTORY").startsWith("[\"walk\""))
    }

    @Test
    fun historyKeepsTheTenNewestKeywordsNewestFirst() {
        for (k in ('a'..'k')) SearchHistoryStore.INSTANCE.saveKeyword(app, k.toString())
        SearchHistoryStore.INSTANCE.saveKeyword(app, "c")
        assertEquals(JsonUtils.toJson(listOf("c", "k", "j", "i", "h", "g", "f", "e", "d", "b")),
            SharedPreferencesStore.PreferencesProvider.getGuidePreferences(app).getString("SEARCH_HISTORY"))
    }

    @Test
    fun theKeywordIsMarkedWithTheTextBeforeItShortened() {
        val marked = ValidationUtils.instance.shortenAroundKeyword("A long sunny walk in the park", "WALK", 10)
        assertEquals("...ong sunny " + LinkFormatter.INSTANCE.buildLink("walk", emptyMap()) + " in the park", marked)
        assertEquals("no match", ValidationUtils.instance.shortenAroundKeyword("no match", "walk", 10))
    }
}
