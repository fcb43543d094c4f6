/*
 * Single shared worker that reports a two-minute interval to IntervalGate. On each advance with a
 * logged-in user, it suspends the gate and, on the main scope, waits ten seconds. It then
 * refreshes user info, syncs stats data, stores the upload time and resumes the gate.
 */
package app.jalnenia.timeline.component.worker

import android.app.Application
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.ui.module.main.profile.sync.LastUploadTimeStore
import app.jalnenia.timeline.network2.ServiceLocator
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.throttle.IntervalGate

class DataUploadWorker private constructor() : IntervalGate() {
    private var lastRunTime2: Long = System.currentTimeMillis()

    private val scope = MainScope()

    companion object {
        private val instance = DataUploadWorker()
        fun getInstance(): DataUploadWorker {
            return instance
        }
    }

    override fun getIntervalMillis(application: Application): Long {
        return TimeUnit.MINUTES.toMillis(2)
    }

    override fun advance(application: Application) {
        super.advance(application)
        if (!LoginGuard.check(application)) return
        // suspend() is paired with the resume() at the end of the coroutine, which runs only after
        // both network calls and the time store complete.
        suspend()
        scope.launch {
            delay(10000)
            UserLoader.getInstance(application).refreshUserInfo()
            ServiceLocator.statsApi().syncData()
            LastUploadTimeStore.setLastUploadTime(application, System.currentTimeMillis())
            resume()
        }
    }

}
