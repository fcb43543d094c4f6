package app.jalnenia.timeline.records

import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.LocationBean
import app.jalnenia.timeline.data.db.CommonAddressModel
import app.jalnenia.timeline.data.db.LocationHelper
import app.jalnenia.timeline.network.ServerTest
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.CommonAddressActivity
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.CommonAddressAdapter
import app.jalnenia.timeline.ui.module.main.timeline.commonaddress.addcommonaddress.AddCommonAddressActivity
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = JalneniaApplication::class)
class FavouritePlacesJobsTest : ServerTest() {
    private val model = CommonAddressModel()

    @Before
    fun openStore() = runBlocking<Unit> {
        Realm.init(RuntimeEnvironment.getApplication())
        ServiceLocator.accountApi.logout()
    }

    private fun open(): CommonAddressActivity {
        return Robolectric.buildActivity(CommonAddressActivity::class.java).setup().get().also { settle() }
    }

    /** Home from the list's own button: the map centres on the last fix, which is geocoded; named, saved. */
    private fun addHome(list: CommonAddressActivity, name: String): AddCommonAddressActivity {
        val rv = list.findViewById<RecyclerView>(R.id.commonAddressRecyclerView)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        rv.findViewById<android.view.View>(R.id.addHomeButton).performClick()
        val add = Robolectric.buildActivity(AddCommonAddressActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        settle { add.findViewById<android.widget.TextView>(R.id.addressTextView).text.isNotEmpty() }
        val address = add.findViewById<android.widget.TextView>(R.id.addressTextView).text.toString()
        assertTrue(address, address.contains("人民大道"))
        add.findViewById<EditText>(R.id.nameEditTextView).setText(name)
        ShadowDialog.reset()
        add.findViewById<Button>(R.id.saveButton).performClick()
        settle { ShadowDialog.getLatestDialog() != null }
        return add
    }

    @Test
    fun homeIsAddedFromTheMapListedThenDisabledEnabledAndDeleted() = runBlocking<Unit> {
        LocationHelper.saveNewLocation(LocationBean().apply { uuid = "fix1"; time = System.currentTimeMillis(); lat = 31.2320; lon = 121.4750 })
        val list = open()
        val add = addHome(list, "My home")
        clickDialog(add.getString(R.string.sure))
        assertTrue(add.isFinishing)
        val home = model.queryOpenCommonAddress().single()
        assertEquals("My home", home.name)
        assertEquals("2", home.icon)
        assertTrue(home.address.isNotEmpty())

        // a second place at the same point is warned of
        val again = addHome(list, "Home again")
        clickDialog(again.getString(R.string.cucancel))
        assertEquals(1, model.queryOpenCommonAddress().size)
        list.finish()

        // disable, enable, edit, delete: from the list's own actions
        val screen = open()
        val adapter = screen.findViewById<RecyclerView>(R.id.commonAddressRecyclerView).adapter as CommonAddressAdapter
        screen.onAddressClicked(adapter.data.first { it.commonAddress != null }.commonAddress!!)
        clickDialog(screen.getString(R.string.disable_address))
        assertEquals(listOf(home.uuid), model.queryClosedCommonAddress().map { it.uuid })
        screen.onAddressClicked(adapter.data.first { it.commonAddress != null }.commonAddress!!)
        clickDialog(screen.getString(R.string.enable_address))
        assertEquals(listOf(home.uuid), model.queryOpenCommonAddress().map { it.uuid })
        screen.onAddressClicked(adapter.data.first { it.commonAddress != null }.commonAddress!!)
        clickDialog(screen.getString(R.string.edit))
        val edit = Robolectric.buildActivity(AddCommonAddressActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).setup().get()
        edit.findViewById<EditText>(R.id.nameEditTextView).setText("Our home")
        edit.findViewById<Button>(R.id.saveButton).performClick()
        settle { edit.isFinishing }
        assertEquals("Our home", model.queryOpenCommonAddress().single().name)
        screen.onAddressClicked(adapter.data.first { it.commonAddress != null }.commonAddress!!)
        clickDialog(screen.getString(R.string.delete))
        clickDialog(screen.getString(R.string.delete))
        assertEquals(0, model.queryOpenCommonAddress().size + model.queryClosedCommonAddress().size)
    }
}
