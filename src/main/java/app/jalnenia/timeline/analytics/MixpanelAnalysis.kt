package app.jalnenia.timeline.analytics

import android.content.Context
import app.jalnenia.timeline.common.PermissionLists
import app.jalnenia.timeline.user.ChannelHelper
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.network2.ServiceLocator
import com.mixpanel.android.mpmetrics.MixpanelAPI
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.permission.PermissionUtils
import toolkit.common.core.debug.log.Logger
import app.media.FileUtils

class MixpanelAnalysis : AnalyticsTracker {

	private lateinit var mixpanel: MixpanelAPI

	private fun registerPermissionProperties(context: Context) {
		// Attach the current photo and location permission states
		val permissionProps = EventParams.of(
			"allowPhotoPermissionAndroid",
			PermissionUtils.hasPermissions(context, *PermissionLists.storagePermissions.toTypedArray())
		).put(
			"allowLocationPermissionAndroid",
			PermissionUtils.hasPermissions(context, *PermissionLists.locationPermissions.toTypedArray())
		)
		mixpanel.P(permissionProps.values)
	}

	override fun profileSignOff(context: Context) {
	}

	override fun logEvent(context: Context, eventName: String, eventParams: EventParams?) {
		// Events logged before init() assigns mixpanel are dropped, not queued.
		if (::mixpanel.isInitialized) {
			// Permission states are re-read for every event, so grants or revocations since the
			// last event show up.
			registerPermissionProperties(context)
			mixpanel.W(eventName, eventParams?.values)
			Logger.log("$eventName=============${eventParams?.values}")
		}
	}

	override fun reportError(context: Context, errorTitle: String?, throwable: Throwable?) {
	}

	override fun flush() {
		if (::mixpanel.isInitialized) {
			mixpanel.r()
		}
	}

	override fun preInit(context: Context) {
		if (::mixpanel.isInitialized) {
			// Runs detached on GlobalScope; preInit returns before the photo size is fetched over
			// the network.
			GlobalScope.launch {
				val userLoader = UserLoader.getInstance(context)
				val config = if (userLoader.isLoggedIn) {
					val uuid = userLoader.uuid
					mixpanel.k(uuid, mixpanel.x())
					mixpanel.F(uuid)
					mixpanel.B().i(uuid)
					val mobile = userLoader.mobile
					// A blank mobile or email is never sent.
					if (mobile.isNotEmpty()) {
						mixpanel.B().b("手机", mobile)
					}
					val email = userLoader.email
					if (email.isNotEmpty()) {
						mixpanel.B().b("邮箱", email)
						mixpanel.B().b("$" + "email", email)
					}
					mixpanel.B().b("alreadyRegist", true)

					mixpanel.B().b("membershipLevel", userLoader.vipStatusText)

					EventParams.of("backupStatus", userLoader.isUpEnabled)
						.put("backupPicStatus", userLoader.isSyncPicture)
				} else {
					mixpanel.B().b("alreadyRegist", false)
					EventParams.of("backupStatus", false)
						.put("backupPicStatus", false)
				}

				// Without storage permission, photoStorageUsage is left out rather than sent as 0.
				if (PermissionUtils.hasPermissions(context, *PermissionLists.storagePermissions.toTypedArray())) {
					val photoStorageUsage = getPhotoSize()
					config.put("photoStorageUsage", photoStorageUsage)
				}
				mixpanel.P(config.values)
				mixpanel.R(
					EventParams.of("venderChannel", ChannelHelper.instance.getChannel(context)).values
				)
			}
		}
	}

	override fun init(context: Context) {
		mixpanel = MixpanelAPI.getInstance(
			context,
			MIXPANEL_TOKEN
		)
	}

	private suspend fun getPhotoSize(): Long {
	 	val netResource = ServiceLocator.pictureApi.fetchPictures()
		var size = 0L
		if ( netResource.isSuccess) {
			// raw() must be non-null on success; otherwise !! throws inside the coroutine.
			val pictures = netResource.raw()!!
			if (pictures.isNotEmpty()) {
				pictures.forEach {
					size += FileUtils.getFileSize(it.path).toLong()
				}
				// Whole megabytes, truncated: 1,500,000 bytes gives 1. A failed fetch or an empty
				// list gives 0.
				size /= 1048576L
			}
		}
		return size
	}

	companion object {
		private const val MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN"
	}
}
