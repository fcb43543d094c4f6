/*
 * Stores and queries Picture records in the default Realm, serving each PictureApi call locally
 * through one shared instance. Each method opens the default Realm through
 * RealmProvider.useDefaultRealm inside getResult and wraps its outcome with ResponseFactory. Reads
 * filter on isDelete equal to 0 and on ossStatus. Writes look a record up by uuid, or by matching
 * fields in checkPicture, and change it inside executeTransaction. Lists are returned as
 * copyFromRealm copies, which are unmanaged objects rather than live Realm results.
 */
package app.jalnenia.timeline.data.source.local

import app.jalnenia.timeline.api.PictureApi
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.cache.realm.RealmProvider
import app.jalnenia.timeline.data.bean.OssStatus
import app.jalnenia.timeline.data.bean.Picture

class PictureLocalDataSource : BaseLocalDataSource(), PictureApi {

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that pass the
         * unlocked first check.
         */
        @Volatile
        private var sInstance: PictureLocalDataSource? = null
        /**
         * Double-checked locking: the second null check inside synchronized stops two threads that
         * both saw null from creating two instances.
         */
        fun getInstance(): PictureLocalDataSource {
            if (sInstance == null) {
                synchronized(PictureLocalDataSource::class.java) {
                    if (sInstance == null) {
                        sInstance = PictureLocalDataSource()
                    }
                }
            }
            return sInstance!!
        }
    }

    override suspend fun countPicturesTotal(): Result<Int> = getResult {
        RealmProvider.useDefaultRealm {
            val total = it.where(Picture::class.java).equalTo("isDelete", 0).findAll().count()
            ResponseFactory.createSuccess(total)
        }

    }

    override suspend fun fetchPictures(): Result<List<Picture>> = getResult {
        RealmProvider.useDefaultRealm {
            // copyFromRealm turns the managed results into plain objects that are not tied to this
            // Realm instance.
            val pictureList = it.where(Picture::class.java).equalTo("isDelete", 0).findAll()
            ResponseFactory.createSuccess(it.copyFromRealm(pictureList))
        }
    }

    /**
     * An unknown uuid changes nothing and still returns success.
     */
    override suspend fun deletePicture(uuid: String): Result<Unit> = getResult {
        RealmProvider.useDefaultRealm {
            val picture = it.where(Picture::class.java).equalTo("uuid", uuid).findFirst()
            if (picture != null) {
                it.executeTransaction {
                    // Both branches call deleted(). Only a picture that is not a draft is also
                    // passed to needUpload().
                    if (picture.isDraft) {
                        picture.deleted()
                    } else {
                        picture.deleted()
                        picture.needUpload()
                    }
                }
            }
            ResponseFactory.createSuccess(Unit)
        }
    }


    override suspend fun fetchPictureList(): Result<List<Picture>> = getResult {
        RealmProvider.useDefaultRealm {
            // Both filters must hold: the picture is not deleted and its ossStatus equals
            // OSS_UPLOADED.
            val pictureList = it.where(Picture::class.java).equalTo("isDelete", 0)
                .equalTo("ossStatus", OssStatus.OSS_UPLOADED.value).findAll()
            ResponseFactory.createSuccess(it.copyFromRealm(pictureList))
        }

    }

    /**
     * Returns true only when no stored picture matches on all five fields, and in that case
     * inserts the given picture. For example, a second call with the same creationDate, size and
     * coordinates finds the first record and returns false without writing.
     */
    override suspend fun checkPicture(picture: Picture): Result<Boolean> = getResult {
        RealmProvider.useDefaultRealm {
            val checkExit: Boolean = it.where(Picture::class.java)
                .equalTo("creationDate", picture.creationDate)
                .equalTo("pixelWidth", picture.pixelWidth).equalTo("pixelHeight", picture.pixelHeight)
                .equalTo("lat", picture.lat).equalTo("lon", picture.lon).count() > 0
            if (!checkExit) {
                it.executeTransaction { it.insertOrUpdate(picture) }
            }
            ResponseFactory.createSuccess(!checkExit)
        }
    }

    override suspend fun uploadPicture(
        uuid: String,
        ossPath: String,
        mimeType: String,
        size: Long
    ): Result<Unit> = getResult {
        RealmProvider.useDefaultRealm {
            val picture = it.where(Picture::class.java).equalTo("uuid", uuid).findFirst()
            if (picture != null) {
                // Sets ossStatus to OSS_CALLBACK_FAILED. uploadPictureFile does the same updates
                // but sets OSS_UPLOADED instead.
                it.executeTransaction { _ ->
                    picture.ossPath = ossPath
                    picture.ossStatus = OssStatus.OSS_CALLBACK_FAILED.value
                    picture.mimeType = mimeType
                    picture.size = size
                    picture.needUpload = 1
                }
            }
            ResponseFactory.createSuccess(Unit)
        }
    }

    override suspend fun fetchPicturesPage(): Result<List<Picture>> = getResult {
        RealmProvider.useDefaultRealm {
            val pictureRealmList = it.where(Picture::class.java)
                .equalTo("isDelete", 0)
                .equalTo("ossStatus", OssStatus.OSS_UN_UPLOAD.value)
                .limit(500).findAll()
            if (pictureRealmList.isEmpty()) {
                // When nothing matches, the result is an error carrying an empty list rather than
                // a success.
                ResponseFactory.createError(emptyList())
            } else {
                ResponseFactory.createSuccess(it.copyFromRealm(pictureRealmList))
            }
        }
    }

    override suspend fun uploadPictureFile(
        uuid: String,
        ossPath: String,
        mimeType: String,
        size: Long
    ): Result<Unit> = getResult {
        RealmProvider.useDefaultRealm {
            val picture = it.where(Picture::class.java).equalTo("uuid", uuid).findFirst()
            if (picture != null) {
                it.executeTransaction {
                    picture.ossPath = ossPath
                    picture.ossStatus = OssStatus.OSS_UPLOADED.value
                    picture.mimeType = mimeType
                    picture.size = size
                    picture.needUpload = 1
                }
            }
            ResponseFactory.createSuccess(Unit)
        }
    }

    override suspend fun countPictures(): Result<Int> = getResult {
        RealmProvider.useDefaultRealm {
            // The begin and end group makes this count pictures where isDelete is 0 and ossStatus
            // is either OSS_CALLBACK_FAILED or OSS_UPLOADED.
            val total = it.where(Picture::class.java).equalTo("isDelete", 0).beginGroup()
                .equalTo("ossStatus", OssStatus.OSS_CALLBACK_FAILED.value).or()
                .equalTo("ossStatus", OssStatus.OSS_UPLOADED.value).endGroup().findAll().count()
            ResponseFactory.createSuccess(total)
        }
    }
}
