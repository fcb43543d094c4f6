// Stand-in for Android Upload Service 4.x's GlobalRequestObserver (only 3.3 is served): while registered (from
// construction until unregister()), its delegate hears the events of every upload it accepts.
package net.gotev.uploadservice.observer.request

import android.app.Application
import net.gotev.uploadservice.data.UploadInfo
import java.util.concurrent.CopyOnWriteArrayList

class GlobalRequestObserver @JvmOverloads constructor(
    application: Application,
    internal val delegate: RequestObserverDelegate,
    internal val shouldAcceptEventsFrom: (UploadInfo) -> Boolean = { true }
) {
    init {
        register()
    }

    fun register() {
        observers.addIfAbsent(this)
    }

    fun unregister() {
        observers.remove(this)
    }

    internal companion object {
        val observers = CopyOnWriteArrayList<GlobalRequestObserver>()
    }
}
