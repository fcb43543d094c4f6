package app.jalnenia.timeline.records

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineActivity
import app.jalnenia.timeline.ui.module.main.timeline.edit.poi.recommend.RecommendPoiActivity
import app.jalnenia.timeline.ui.module.main.timeline.edit.poi.search.SearchPoiActivity
import app.jalnenia.timeline.ui.widget.TitleBar
import com.chad.library.adapter.base.BaseQuickAdapter
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class PlaceJobsTest : ServerTest() {
    private val timeline = Timeline().apply {
        setUUID()
        startTime = System.currentTimeMillis() - 60_000
        endTime = startTime + 30_000
        lat = 31.2305
        lon = 121.4750
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun pick(screen: Activity, name: String) {
        val adapter = screen.findViewById<RecyclerView>(R.id.rvPoiList).adapter as BaseQuickAdapter<Any, *>
        settle { adapter.data.isNotEmpty() }
        assertTrue(adapter.data.toString(), adapter.data.isNotEmpty())
        val position = adapter.data.indexOfFirst { (it as app.jalnenia.timeline.data.bean.Poi).name == name }
        adapter.getOnItemClickListener()!!.onItemClick(adapter, screen.window.decorView, position)
        settle { screen.isFinishing }
    }

    @Test
    fun thePlaceIsChosenFromRecommendedThenSearchedPlacesAndTheWeatherShown() = runBlocking<Unit> {
        Realm.init(RuntimeEnvironment.getApplication())
        ServiceLocator.accountApi.logout()
        ServiceLocator.timelineApi.saveTimeline(timeline)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditTimelineActivity.startForResult(host, timeline.uuid, timeline.startTime, 1)
        val editor = Robolectric.buildActivity(EditTimelineActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        settle()

        editor.findViewById<android.view.View>(R.id.flPoiLayout).performClick()
        val recommend = next(editor, RecommendPoiActivity::class.java)
        pick(recommend, "人民广场")
        shadowOf(editor).receiveResult(recommend.intent, shadowOf(recommend).resultCode, null)
        settle { editor.findViewById<TextView>(R.id.tvPoi).text.toString() == "人民广场" }
        assertEquals("人民广场", editor.findViewById<TextView>(R.id.tvPoi).text.toString())

        editor.findViewById<android.view.View>(R.id.flPoiLayout).performClick()
        val again = next(editor, RecommendPoiActivity::class.java)
        (again.customView as TitleBar).endAction1View.performClick()
        val search = next(again, SearchPoiActivity::class.java)
        val field = search.customView!!.findViewById<EditText>(R.id.etSearch)
        field.setText("南京路")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        pick(search, "南京路步行街")
        shadowOf(again).receiveResult(search.intent, shadowOf(search).resultCode, null)
        assertTrue(again.isFinishing)
        shadowOf(editor).receiveResult(again.intent, shadowOf(again).resultCode, null)
        settle { editor.findViewById<TextView>(R.id.tvPoi).text.toString() == "南京路步行街" }
        val saved = ServiceLocator.timelineApi.fetchTimelineAtTime(timeline.uuid, timeline.startTime).data!!
        assertEquals("南京路步行街", saved.name)
        // the place's point is kept as the records' maps read it (WGS-84 near 31.238, 121.476)
        assertEquals(31.238, saved.poiLatLng.lat, 0.005)

        editor.findViewById<TextView>(R.id.tvWeather).performClick()
        settle { editor.findViewById<android.view.View>(R.id.ivDeleteWeather).visibility == android.view.View.VISIBLE }
        assertTrue(ServiceLocator.timelineApi.fetchTimelineAtTime(timeline.uuid, timeline.startTime).data!!.weather != null)
    }
}
