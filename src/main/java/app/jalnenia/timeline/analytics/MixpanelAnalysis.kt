/*
 * Sends analytics to Mixpanel once init has created the client; before that, logEvent, flush and
 * preInit do nothing. preInit runs in a background coroutine. It links the logged-in user's uuid
 * to the current distinct id, fills people properties, and registers backup flags, photo storage
 * usage and channel as super properties so later events carry them. logEvent refreshes the
 * permission super properties before each event.
 */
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
import pub.devrel.easypermissions.EasyPermissions
import app.common.log.Logger
import app.media.FileUtils

class MixpanelAnalysis : AnalyticsTracker {

	/**
	 * Set only by init. Every other use checks isInitialized first, because reading it earlier
	 * would throw.
	 */
	private lateinit var mixpanel: MixpanelAPI

	private fun registerPermissionProperties(context: Context) {
		// Attach the current photo and location permission states
		val permissionProps = EventParams.of(
			"allowPhotoPermissionAndroid",
			EasyPermissions.hasPermissions(context, *PermissionLists.storagePermissions.toTypedArray())
		).put(
			"allowLocationPermissionAndroid",
			EasyPermissions.hasPermissions(context, *PermissionLists.locationPermissions.toTypedArray())
		)
		// Registering again replaces the earlier values, so every later event carries the current
		// permission states.
		mixpanel.registerSuperPropertiesMap(permissionProps.values)
	}

	override fun profileSignOff(context: Context) {
	}

	override fun logEvent(context: Context, eventName: String, eventParams: EventParams?) {
		if (::mixpanel.isInitialized) {
			// Permissions can change while the app runs, so their state is read again right before
			// each event.
			registerPermissionProperties(context)
			mixpanel.trackMap(eventName, eventParams?.values)
			Logger.log("$eventName=============${eventParams?.values}")
		}
	}

	override fun reportError(context: Context, errorTitle: String?, throwable: Throwable?) {
	}

	override fun flush() {
		if (::mixpanel.isInitialized) {
			mixpanel.flush()
		}
	}

	override fun preInit(context: Context) {
		if (::mixpanel.isInitialized) {
			GlobalScope.launch {
				val userLoader = UserLoader.getInstance(context)
				val config = if (userLoader.isLoggedIn) {
					val uuid = userLoader.uuid
					// alias ties the uuid to the distinct id used so far, so events sent before
					// login join the same user. identify then uses the uuid for later events and
					// profile updates.
					mixpanel.alias(uuid, mixpanel.distinctId)
					mixpanel.identify(uuid)
					mixpanel.people.identify(uuid)
					val mobile = userLoader.mobile
					if (mobile.isNotEmpty()) {
						mixpanel.people.set("手机", mobile)
					}
					val email = userLoader.email
					if (email.isNotEmpty()) {
						mixpanel.people.set("邮箱", email)
						mixpanel.people.set("$" + "email", email)
					}
					mixpanel.people.set("alreadyRegist", true)

					mixpanel.people.set("membershipLevel", userLoader.vipStatusText)

					EventParams.of("backupStatus", userLoader.isUpEnabled)
						.put("backupPicStatus", userLoader.isSyncPicture)
				} else {
					mixpanel.people.set("alreadyRegist", false)
					EventParams.of("backupStatus", false)
						.put("backupPicStatus", false)
				}

				// Without storage permission, photoStorageUsage is left out of the super
				// properties.
				if (EasyPermissions.hasPermissions(context, *PermissionLists.storagePermissions.toTypedArray())) {
					val photoStorageUsage = getPhotoSize()
					config.put("photoStorageUsage", photoStorageUsage)
				}
				mixpanel.registerSuperPropertiesMap(config.values)
				// The once variant never overwrites an existing venderChannel, so the first
				// channel recorded stays.
				mixpanel.registerSuperPropertiesOnceMap(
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

	/**
	 * Sums the local file size of each fetched picture and divides by 1048576, truncating to whole
	 * mebibytes. For example, files of 700000 and 900000 bytes give 1600000 / 1048576 = 1. A
	 * failed fetch or an empty list returns 0.
	 */
	private suspend fun getPhotoSize(): Long {
	 	val netResource = ServiceLocator.pictureApi.fetchPictures()
		var size = 0L
		if ( netResource.isSuccess) {
			// data must be non-null on success; otherwise !! throws inside the coroutine.
			val pictures = netResource.data!!
			if (pictures.isNotEmpty()) {
				pictures.forEach {
					size += FileUtils.getFileSize(it.path).toLong()
				}
				size /= 1048576L
			}
		}
		return size
	}

	companion object {
		private const val MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN"
	}
}
