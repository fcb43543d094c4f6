package app.jalnenia.timeline.ui

import app.jalnenia.timeline.main.find
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.Reason
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CommonDialogsTest {
    private val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar) }.setup().get()

    private fun click(dialog: MaterialDialog, label: String) {
        find(dialog.view) { it is TextView && it.text.toString() == label }!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun messageDialogHandsBackTheChosenButton() {
        var chosen = ""
        val dialog = CommonDialogs.instance.showMessageDialog(activity, "Sign out", "Sign out now?",
            onNegative = { chosen = "cancel" }, onPositive = { chosen = "ok" })
        assertTrue(dialog.isShowing)
        click(dialog, activity.getString(R.string.confirm))
        assertEquals("ok", chosen)
    }

    @Test
    fun editNameDialogReturnsTheTextWithoutBannedCharacters() {
        var name: String? = null
        val dialog = CommonDialogs.showEditNameDialog(activity, "Home", R.string.edit_name, -1, regexBanInput = "[#|＃]") { name = it }
        val editText = dialog.view.findViewById<EditText>(R.id.etName)
        assertEquals("Home", editText.text.toString())
        editText.setText("#Work#")
        click(dialog, activity.getString(R.string.confirm))
        assertEquals("Work", name)
    }

    @Test
    fun deleteReasonsHandBackTheReasonOrNone() {
        val reasons = activity.resources.getStringArray(R.array.delete_reasons)
        var reason: Reason? = Reason("", "")
        CommonDialogs.showDeleteReasons(activity, false) { reason = it }.also { click(it, reasons[1]) }
        assertEquals("1", reason!!.id)
        assertEquals(reasons[1], reason!!.reason)
        CommonDialogs.showDeleteReasons(activity, true) { reason = it }.also { click(it, activity.getString(R.string.delete_without_reason)) }
        assertNull(reason)
    }
}
