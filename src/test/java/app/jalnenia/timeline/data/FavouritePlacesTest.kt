package app.jalnenia.timeline.data

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.bean.CommonAddress
import app.jalnenia.timeline.data.bean.LatlonPoint
import app.jalnenia.timeline.data.bean.LocationBean
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.data.db.CommonAddressModel
import app.jalnenia.timeline.data.db.LocationHelper
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.util2.LatlonUtils
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class FavouritePlacesTest {

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(RuntimeEnvironment.getApplication())
        ServiceLocator.accountApi.logout()
    }

    private fun place(name: String, lat: Double, lon: Double) = CommonAddress().apply {
        uuid = UUID.randomUUID().toString()
        this.name = name
        this.lat = lat
        this.lon = lon
    }

    @Test
    fun favouritePlacesAreSavedOpenedClosedFoundAndCarriedByRecords() = runBlocking<Unit> {
        val model = CommonAddressModel()
        val home = place("Home", 31.2304, 121.4737)
        val office = place("Office", 31.2400, 121.5000)
        model.saveCommonAddress(home)
        model.saveCommonAddress(office)
        assertEquals(setOf(home.uuid, office.uuid), model.queryOpenCommonAddress().map { it.uuid }.toSet())
        office.close()
        model.saveCommonAddress(office)
        assertEquals(listOf(home.uuid), model.queryOpenCommonAddress().map { it.uuid })
        assertEquals(listOf(office.uuid), model.queryClosedCommonAddress().map { it.uuid })

        val range = LatlonUtils.getRange(LatlonPoint(31.2304, 121.4737, 1000.0))
        assertEquals(listOf(home.uuid), ServiceLocator.addressApi().queryAddressesInRange(range).data!!.map { it.uuid })
        val again = place("Home again", 31.2310, 121.4740)
        assertEquals(listOf(home.uuid), ServiceLocator.addressApi().queryNearbyAddresses(again).data!!.map { it.uuid })

        LocationHelper.saveNewLocation(LocationBean().apply { uuid = "f1"; time = 1_622_534_400_000L; lat = 31.2305; lon = 121.4738 })
        val record = ServiceLocator.timelineApi.fetchRecentTimelines().data!!.single()
        assertEquals(home.uuid, record.commonAddressId)
        assertEquals("Home", record.name)
        assertEquals(record.uuid, ServiceLocator.timelineQueryApi.fetchTimeline(home.uuid).data!!.uuid)

        home.delete()
        model.saveCommonAddress(home)
        CommonAddressDeleter.delete(home)
        assertEquals("", ServiceLocator.timelineApi.fetchRecentTimelines().data!!.single().commonAddressId)
        assertEquals(emptyList<String>(), model.queryOpenCommonAddress().map { it.uuid })
    }
}
