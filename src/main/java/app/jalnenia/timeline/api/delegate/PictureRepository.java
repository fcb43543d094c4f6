/*
 * Forwards picture counting, listing, checking, deleting and uploading to one local PictureApi,
 * and keeps a single shared instance created by Factory.create on the first call. Later calls
 * return that same instance regardless of the argument. Results and coroutine suspension come
 * straight from the delegate, with no caching or mapping.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.api.PictureApi;
import app.jalnenia.timeline.api.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PictureRepository implements PictureApi {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Volatile so the unlocked check in create never sees a half-built repository.
     */
    private static volatile PictureRepository instance;

    public static final PictureRepository getInstance() {
        return instance;
    }

    public static final void setInstance(PictureRepository pictureRepository) {
        instance = pictureRepository;
    }
    private final PictureApi localApi;

    public PictureRepository(PictureApi localApi) {
        this.localApi = localApi;
    }

    @Override
    public Object countPictures(Continuation<? super Result<Integer>> continuation) {
        // There are two separate counts: this and countPicturesTotal each map to their own
        // delegate method, and neither takes arguments.
        return this.localApi.countPictures(continuation);
    }

    @Override
    public Object countPicturesTotal(Continuation<? super Result<Integer>> continuation) {
        return this.localApi.countPicturesTotal(continuation);
    }

    @Override
    public Object deletePicture(String id, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.deletePicture(id, continuation);
    }

    @Override
    public Object fetchPictureList(Continuation<? super Result<? extends List<? extends Picture>>> continuation) {
        return this.localApi.fetchPictureList(continuation);
    }

    /**
     * fetchPictureList, fetchPictures and fetchPicturesPage all take no arguments here, not even a
     * page number; each calls its matching delegate method.
     */
    @Override
    public Object fetchPictures(Continuation<? super Result<? extends List<? extends Picture>>> continuation) {
        return this.localApi.fetchPictures(continuation);
    }

    @Override
    public Object fetchPicturesPage(Continuation<? super Result<? extends List<? extends Picture>>> continuation) {
        return this.localApi.fetchPicturesPage(continuation);
    }

    @Override
    public Object checkPicture(Picture picture, Continuation<? super Result<Boolean>> continuation) {
        // The Result carries a boxed Boolean answer from the delegate for the given picture.
        return this.localApi.checkPicture(picture, continuation);
    }

    @Override
    public Object uploadPicture(String id, String name, String path, long time, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.uploadPicture(id, name, path, time, continuation);
    }

    @Override
    public Object uploadPictureFile(String id, String name, String path, long time, Continuation<? super Result<Unit>> continuation) {
        // Takes the same arguments as uploadPicture but calls a distinct delegate method; both
        // stay on localApi.
        return this.localApi.uploadPictureFile(id, name, path, time, continuation);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking on the class object keeps racing first calls to a single
         * construction.
         */
        public final PictureRepository create(PictureApi localApi) {
            Intrinsics.checkNotNullParameter(localApi, "localApi");
            if (PictureRepository.getInstance() == null) {
                synchronized (PictureRepository.class) {
                    if (PictureRepository.getInstance() == null) {
                        PictureRepository.setInstance(new PictureRepository(localApi));
                    }
                }
            }
            PictureRepository instance = PictureRepository.getInstance();
            // Throws if setInstance cleared the field just after it was set.
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
