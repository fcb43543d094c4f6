package app.jalnenia.timeline.ui

import android.os.Looper
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.CommonAddressSection
import app.jalnenia.timeline.data.bean.LabelResult
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Weather
import app.jalnenia.timeline.data.db.CommonAddressModel
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.CommonAddressPresenter
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.CommonAddressView
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelinePresenter
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineView
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class RecordRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(app)
        ServiceLocator.accountApi.logout()
    }

    // The presenters work on the main looper and the store on the IO dispatcher.
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    private val editView = object : EditTimelineView {
        override fun showLabels(labels: List<LabelResult>) {}
        override fun showAddressText(formatAddress: String?, isPOI: Boolean) {}
        override fun setAudio(audio: Audio?) {}
        override fun showWeather(weather: Weather?) {}
        override fun showTitle(title: String?) {}
        override fun getAudio(): Audio? = null
        override fun showTime(startTime: Long) {}
        override fun showPictureList(list: List<Picture>) {}
        override fun addPictures(arrayList: ArrayList<Picture>) {}
    }

    private fun labelCount(name: String) = runBlocking {
        val label = ServiceLocator.labelApi.fetchLabel(name)
        if (label.isSuccess) ServiceLocator.labelApi.countLabels(label.data!!.uuid).data else null
    }

    @Test
    fun hashTagsOfASavedNoteAreLabelsCountedOncePerNoteAndDroppedWhenRemoved() {
        val presenter = EditTimelinePresenter(app)
        presenter.attachView(editView)
        presenter.queryTimeline("", 0L, null)
        settle { presenter.timeline != null }

        var saved = false
        presenter.save("walk in the #park# with #tea#, #park# again", null, "", "") { saved = true }
        settle { saved }
        assertEquals(1, labelCount("park"))
        assertEquals(1, labelCount("tea"))
        assertFalse(presenter.timeline!!.isDraft)

        saved = false
        presenter.save("only the #park# now", null, "", "") { saved = true }
        settle { saved }
        assertEquals(1, labelCount("park"))
        assertEquals(0, labelCount("tea"))
    }

    @Test
    fun enablingAFavouritePlaceNearAnEnabledOneWarnsWithTheirNamesElseEnablesIt() {
        val model = CommonAddressModel()
        fun place(name: String, lat: Double, lon: Double, status: Int) = CommonAddress().apply {
            uuid = UUID.randomUUID().toString()
            this.name = name
            this.lat = lat
            this.lon = lon
            this.status = status
            runBlocking { model.saveCommonAddress(this@apply) }
        }
        place("Home", 31.2304, 121.4737, 0)
        val near = place("Flat", 31.2310, 121.4740, 1)
        val far = place("Cabin", 31.3304, 121.6737, 1)

        var warning: String? = null
        var enabled = false
        val presenter = CommonAddressPresenter()
        presenter.attachView(object : CommonAddressView {
            override fun onFavoriteDeleted() {}
            override fun onFavoriteDisabled() {}
            override fun onFavoriteUsing() { enabled = true }
            override fun showAddresses(list: List<CommonAddressSection>) {}
            override fun showDeleteDialog(commonAddress: CommonAddress, message: String) { warning = message }
            override fun showLoading() {}
            override fun hideLoading() {}
        })

        presenter.judgeHaveSameCommonAddress(near, app)
        settle { warning != null }
        assertTrue(warning!!.contains("1.Home\n"))
        assertFalse(enabled)

        presenter.judgeHaveSameCommonAddress(far, app)
        settle { enabled }
        assertEquals(setOf("Home", "Cabin"), runBlocking { model.queryOpenCommonAddress().map { it.name }.toSet() })
    }
}
