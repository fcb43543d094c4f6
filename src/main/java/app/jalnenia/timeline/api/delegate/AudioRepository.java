/*
 * Passes every audio operation, uploads included, to one local AudioApi and keeps a single shared
 * instance of itself. Factory.create makes that instance on first use and returns it on every
 * later call; getInstance yields null until then. The delegate's return value, a Result or a
 * suspension marker, is returned as is.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.data.bean.Audio;
import app.jalnenia.timeline.api.AudioApi;
import app.jalnenia.timeline.api.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudioRepository implements AudioApi {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Volatile so readers outside the lock never see a partly constructed repository.
     */
    private static volatile AudioRepository instance;

    public static final AudioRepository getInstance() {
        return instance;
    }

    public static final void setInstance(AudioRepository audioRepository) {
        instance = audioRepository;
    }
    private final AudioApi localApi;

    public AudioRepository(AudioApi localApi) {
        this.localApi = localApi;
    }

    @Override
    public Object saveAudio(String id, String name, String path, long time, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.saveAudio(id, name, path, time, continuation);
    }

    @Override
    public Object deleteAudio(String id, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.deleteAudio(id, continuation);
    }

    /**
     * Takes the same parameters as saveAudio but calls a separate delegate method; the call stays
     * on localApi, and there is no remote delegate here.
     */
    @Override
    public Object uploadAudio(String id, String name, String path, long time, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.uploadAudio(id, name, path, time, continuation);
    }

    /**
     * The id array reference is passed through with no copy and no empty or null-element check.
     */
    @Override
    public Object deleteAudios(String[] ids, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.deleteAudios(ids, continuation);
    }

    @Override
    public Object fetchAudioList(Continuation<? super Result<? extends List<? extends Audio>>> continuation) {
        return this.localApi.fetchAudioList(continuation);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking on the class object means racing first calls build only one
         * repository; a localApi passed on any later call is ignored.
         */
        public final AudioRepository create(AudioApi localApi) {
            Intrinsics.checkNotNullParameter(localApi, "localApi");
            if (AudioRepository.getInstance() == null) {
                synchronized (AudioRepository.class) {
                    if (AudioRepository.getInstance() == null) {
                        AudioRepository.setInstance(new AudioRepository(localApi));
                    }
                }
            }
            AudioRepository instance = AudioRepository.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
