package app.jalnenia.timeline.api;

import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.data.bean.Picture;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Every method suspends. The three list fetches and both counts take no arguments, so any
 * filtering happens inside the implementation.
 */
public interface PictureApi {

    /**
     * Resolves to a Boolean rather than Unit.
     */
    Object checkPicture(Picture picture, Continuation<? super Result<Boolean>> $completion);

    Object deletePicture(String pictureId, Continuation<? super Result<Unit>> $completion);

    Object uploadPicture(String text, String id, String dateHeader, long userId, Continuation<? super Result<Unit>> $completion);

    Object fetchPictureList(Continuation<? super Result<? extends List<? extends Picture>>> $completion);

    Object fetchPicturesPage(Continuation<? super Result<? extends List<? extends Picture>>> $completion);

    Object fetchPictures(Continuation<? super Result<? extends List<? extends Picture>>> $completion);

    Object countPictures(Continuation<? super Result<Integer>> $completion);

    Object countPicturesTotal(Continuation<? super Result<Integer>> $completion);

    /**
     * contentLength is a long, so files past the int range fit.
     */
    Object uploadPictureFile(String path, String filePath, String contentType, long contentLength, Continuation<? super Result<Unit>> $completion);
}
