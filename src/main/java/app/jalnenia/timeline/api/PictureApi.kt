package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.Picture

/**
 * Every method suspends. The three list fetches and both counts take no arguments, so any
 * filtering happens inside the implementation.
 */
interface PictureApi {

    /**
     * Resolves to a Boolean rather than Unit.
     */
    suspend fun checkPicture(picture: Picture): Result<Boolean>

    suspend fun deletePicture(pictureId: String): Result<Unit>

    suspend fun uploadPicture(text: String, id: String, dateHeader: String, userId: Long): Result<Unit>

    suspend fun fetchPictureList(): Result<out List<Picture>>

    suspend fun fetchPicturesPage(): Result<out List<Picture>>

    suspend fun fetchPictures(): Result<out List<Picture>>

    suspend fun countPictures(): Result<Int>

    suspend fun countPicturesTotal(): Result<Int>

    /**
     * contentLength is a long, so files past the int range fit.
     */
    suspend fun uploadPictureFile(path: String, filePath: String, contentType: String, contentLength: Long): Result<Unit>
}
