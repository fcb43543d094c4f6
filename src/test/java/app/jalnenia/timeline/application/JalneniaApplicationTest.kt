package app.jalnenia.timeline.application

import app.jalnenia.timeline.cache.realm.RealmFileNames
import app.jalnenia.timeline.component.glide.OssModelLoader
import app.jalnenia.timeline.component.glide.PathCacheKey
import app.jalnenia.timeline.component.service.GeTuiService
import app.jalnenia.timeline.ui.background_activity.OpenGpsActivity
import app.jalnenia.timeline.ui.widget.TimelineItemProvider
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JalneniaApplicationTest {

    @Test
    fun theAppStartsFromTheManifestWithTheMainProcessSetup() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is JalneniaApplication)
        assertSame(app, JalneniaApplication.getInstance())
        assertSame(app, JalneniaApplication.instance)
        // a first start opens the guest's store
        assertEquals(RealmFileNames.JalneniaFileName.INSTANCE.fileName, Realm.getDefaultConfiguration()!!.realmFileName)
        // the router knows the routes of the built activities
        val postcard = ARouter.getInstance().build("/settings/open_gpss")
        LogisticsCenter.completion(postcard)
        assertEquals(OpenGpsActivity::class.java, postcard.destination)
        assertTrue(LoadMoreModuleConfig.defLoadMoreView is TimelineItemProvider)
        // Glide loads the pictures kept in the user's bucket through the app's module
        assertTrue(Glide.get(app).registry.getModelLoaders(PathCacheKey("a.jpg", "bucket")).any { it is OssModelLoader })
        // Getui's initialize hands the client id to the app's push intent service; the worker and watchdog
        // services belong to the watch process
        assertEquals(GeTuiService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertNull(shadowOf(app).nextStartedService)
    }
}
