/*
 * Builds a Glide cache key for a rendered map image from the JSON of its pins plus a night-mode
 * suffix. That one string drives the disk digest, equality and the hash, so two keys with the same
 * pins and mode match whatever their map view.
 */
package app.jalnenia.timeline.component.glide

import app.jalnenia.timeline.ui.module.main.feeds.widget.MapShotView
import app.jalnenia.timeline.util2.AppFeatures
import app.jalnenia.timeline.util2.JsonUtils
import com.bumptech.glide.load.Key
import java.security.MessageDigest

class MapImageCacheKey(val mapPinList: List<MapPin>,
                       val mapShotView: MapShotView
) : Key {


    /**
     * Empty means not yet built. It is filled on the first read of cacheKey1, so the night-mode
     * flag is fixed at that moment.
     */
    private var cacheKey: String = ""

    val cacheKey1: String
        get() {
            if (cacheKey.isEmpty()) {
                cacheKey =
                    JsonUtils.toJson(mapPinList) + (if (AppFeatures.isNightMode()) "_night" else "")
            }
            return cacheKey
        }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKey1.toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MapImageCacheKey) {
            return false
        }

        return cacheKey1 == other.cacheKey1
    }

    /** The precalculated hashcode.  */
    private var hash = 0

    override fun hashCode(): Int {
        if (hash == 0) {
            hash = cacheKey1.hashCode()
        }
        return hash
    }


    override fun toString(): String {
        return "MapImageInfo(mapPinList=$mapPinList, mapShotView=$mapShotView)"
    }


}
