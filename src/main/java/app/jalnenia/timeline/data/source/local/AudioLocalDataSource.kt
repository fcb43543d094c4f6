/*
 * Keeps local Realm Audio records in step with their upload state through the AudioApi calls. Each
 * method runs inside the inherited getResult and RealmProvider.useDefaultRealm, finds Audio rows
 * by their uuid field and changes them inside executeTransaction. The two upload methods differ
 * only in the OSS status they store. Deletes flag rows, or for drafts only call deleted(), and
 * fetchAudioList returns detached copies of rows still waiting for upload.
 */
package app.jalnenia.timeline.data.source.local

import app.jalnenia.timeline.api.AudioApi
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.cache.realm.RealmProvider
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.data.bean.OssStatus

/**
 *
 * Audio本地数据的控制
 *
 */
class AudioLocalDataSource private constructor() : BaseLocalDataSource(), AudioApi {

    companion object {

        @Volatile
        private var instance: AudioLocalDataSource? = null

        fun getInstance(): AudioLocalDataSource {
            return instance ?: synchronized(AudioLocalDataSource::class.java) {
                instance ?: AudioLocalDataSource().apply {
                    instance = this
                }
            }
        }
    }

    /**
     * Records the upload on the row whose uuid equals path, storing hash in ossPath and setting
     * OSS_UPLOADED. If no row matches, nothing is written and success is still returned.
     */
    override suspend fun uploadAudio(path: String, hash: String, mimeType: String, size: Long): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                realm.where(Audio::class.java)
                        .equalTo("uuid", path)
                        .findFirst()
                        ?.let {
                            realm.executeTransaction { _ ->
                                it.ossPath = hash
                                it.ossStatus = OssStatus.OSS_UPLOADED.value
                                it.mimeType = mimeType
                                it.size = size
                                it.needUpload = 1
                            }
                        }
                ResponseFactory.createSuccess(Unit)
            }
        }
    }

    override suspend fun deleteAudios(audioUuid: Array<String>): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                realm.where(Audio::class.java)
                        .`in`("uuid", audioUuid)
                        .findAll()
                        ?.let {
                            // setValue on the query results writes the field on every matched row,
                            // so both flags change in one transaction for all the uuids given.
                            realm.executeTransaction { _ ->
                                it.setValue("isDelete", 1)
                                it.setValue("needUpload", 1)
                            }
                            ResponseFactory.createSuccess(Unit)
                        }
                        ?: ResponseFactory.createError(Unit)
            }
        }
    }

    override suspend fun deleteAudio(audioUuid: String): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                realm.where(Audio::class.java)
                        .equalTo("uuid", audioUuid)
                        .findFirst()
                        ?.let {
                            realm.executeTransaction { _ ->
                                if (it.isDraft) {
                                    it.deleted()
                                } else {
                                    it.deleted()
                                    it.needUpload()
                                }
                            }
                        }
                ResponseFactory.createSuccess(Unit)
            }
        }
    }

    /**
     * Makes the same update as uploadAudio but stores OSS_CALLBACK_FAILED as the status. A missing
     * row is again skipped, and success is still returned.
     */
    override suspend fun saveAudio(path: String, hash: String, mimeType: String, size: Long): Result<Unit> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                realm.where(Audio::class.java)
                        .equalTo("uuid", path)
                        .findFirst()
                        ?.let {
                            realm.executeTransaction { _ ->
                                it.ossPath = hash
                                it.ossStatus = OssStatus.OSS_CALLBACK_FAILED.value
                                it.mimeType = mimeType
                                it.size = size
                                it.needUpload = 1
                            }
                        }
                ResponseFactory.createSuccess(Unit)
            }
        }
    }

    override suspend fun fetchAudioList(): Result<List<Audio>> {
        return getResult {
            RealmProvider.useDefaultRealm { realm ->
                realm.where(Audio::class.java)
                        .equalTo("isDelete", 0)
                        .equalTo("ossStatus", OssStatus.OSS_UN_UPLOAD.value)
                        .limit(500)
                        .findAll()
                        .let {
                            // nothing waiting for upload is reported as an error
                            if (it.isEmpty()) {
                                ResponseFactory.createError(emptyList())
                            } else {
                                // copyFromRealm makes unmanaged copies, so the returned list does
                                // not depend on the realm that useDefaultRealm opened.
                                ResponseFactory.createSuccess(realm.copyFromRealm(it))
                            }
                        }
            }
        }
    }

}
