/*
 * Glide cache key for a stored file, formed as bucket, underscore, path. The bucket defaults to
 * the current user's, so the same path under two buckets caches separately.
 */
package app.jalnenia.timeline.component.glide

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.user.UserLoader
import com.bumptech.glide.load.Key
import java.security.MessageDigest

class PathCacheKey @JvmOverloads constructor(val path: String, val bucket: String = UserLoader.getInstance(JalneniaApplication.getInstance()).bucket) : Key {

    @Volatile
    private var keyBytes: ByteArray? = null

    private fun buildKey() = "${bucket}_${path}"
    private val keyBytes1: ByteArray
        private get() {
            if (keyBytes == null) {
                keyBytes = buildKey().toByteArray(Key.CHARSET)
            }

            return keyBytes!!
        }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(keyBytes1)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PathCacheKey) {
            return false
        }

        return  buildKey().equals(other.buildKey())
    }

    /** The precalculated hashcode.  */
    private var hash = 0

    override fun hashCode(): Int {
        // Zero marks the hash as not computed, so a key whose string hashes to 0 is recomputed on
        // each call.
        if (hash == 0) {
            hash = buildKey().hashCode()
        }
        return hash
    }

    override fun toString(): String {
        return buildKey()
    }
}
