/*
 * Builds an upload-service request from local files, each tagged with an id, and runs it with
 * OssUploadTask under one FileType shared by all of its files. register stores the caller's
 * delegate and creates the GlobalRequestObserver that feeds upload events back to this object. It
 * must be called before any callback arrives, because each callback throws while the delegate is
 * still null. The FileType reaches the task as a string in the additional parameters.
 */
package app.jalnenia.timeline.upload;

import android.app.Application;
import android.content.Context;

import app.jalnenia.timeline.util.UploadExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import net.gotev.uploadservice.UploadTask;
import net.gotev.uploadservice.data.UploadFile;
import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.GlobalRequestObserver;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.persistence.PersistableData;

/**
 * Every callback override forwards to the delegate passed to register. onCompleted also unregisters the
 * object that register created.
 */
public final class UploadRequest extends net.gotev.uploadservice.UploadRequest<UploadRequest>
        implements RequestObserverDelegate {

    /**
     * Null until register runs; each callback checks it and throws
     * UninitializedPropertyAccessException naming requestObserverDelegate if it is missing.
     */
    private RequestObserverDelegate delegate;

    /**
     * One value covers the whole request, and each addFile overwrites it: addFile(a, id1, IMAGE)
     * followed by addFile(b, id2, AUDIO) sends both files as AUDIO.
     */
    private FileType fileType = FileType.IMAGE;

    /**
     * Set by register and read only by onCompleted, which unregisters it.
     */
    private GlobalRequestObserver observerRequest;

    public UploadRequest(Context context) {
        // OssUploadTask's upload does not read this value; the bucket, key and client come from
        // FileType.
        super(context, "anonymous");
    }

    public final UploadRequest addFile(String filePath, String fileId, FileType fileType) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        Intrinsics.checkNotNullParameter(fileType, "fileType");
        UploadFile file = new UploadFile(filePath);
        // The id is kept on the file itself, and in OssUploadTask only files with a non-empty id
        // are checked against the user's picture and audio sync settings.
        UploadExtensionsKt.saveFileId(file, fileId);
        // Paths are not checked for duplicates, so adding the same path twice queues it twice.
        getFiles().add(file);
        this.fileType = fileType;
        return this;
    }

    public final boolean hasFiles() {
        return !getFiles().isEmpty();
    }

    // Applies the default arguments selected by the mask bits.
    public static UploadRequest addFileDefaults(UploadRequest uploadRequest,
                                                String str, String fileId,
                                                FileType fileType,
                                                int i, Object obj) {
        // With mask 6 both defaults apply, giving an empty fileId and FileType.IMAGE; with mask 2
        // only fileId is replaced and the passed fileType is kept.
        return uploadRequest.addFile(str, (i & 2) != 0 ? "" : fileId,
                (i & 4) != 0 ? FileType.IMAGE : fileType);
    }

    @Override
    protected Class<? extends UploadTask> getTaskClass() {
        // OssUploadTask.performInitialization reads back the "fileType" value written in getAdditionalParameters().
        return OssUploadTask.class;
    }

    /**
     * A second call replaces both the delegate and observerRequest, so onCompleted unregisters
     * only the latest observer.
     */
    public final GlobalRequestObserver register(Application application, RequestObserverDelegate delegate2) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(delegate2, "delegate");
        delegate = delegate2;
        GlobalRequestObserver register = new GlobalRequestObserver(application, this);
        observerRequest = register;
        Intrinsics.checkNotNull(register);
        return register;
    }

    @Override
    protected PersistableData getAdditionalParameters() {
        PersistableData params = new PersistableData();
        // The constant's name is stored, so it must match a FileType constant when OssUploadTask
        // calls valueOf on it.
        params.putString("fileType", this.fileType.name());
        return params;
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uploadInfo, "uploadInfo");
        if (delegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestObserverDelegate");
        }
        // The delegate hears of completion before the observer is unregistered, and an exception
        // from unregister is swallowed, so it never reaches the caller.
        delegate.onCompleted(context, uploadInfo);
        try {
            if (observerRequest != null) {
                observerRequest.unregister();
            }
        } catch (Exception e) {
            // failures while unregistering are ignored
        }
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uploadInfo, "uploadInfo");
        if (delegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestObserverDelegate");
        }
        delegate.onProgress(context, uploadInfo);
    }

    @Override
    public void onCompletedWhileNotObserving() {
        if (delegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestObserverDelegate");
        }
        delegate.onCompletedWhileNotObserving();
    }

    @Override
    public void onSuccess(Context context, UploadInfo uploadInfo,
                   ServerResponse serverResponse) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uploadInfo, "uploadInfo");
        Intrinsics.checkNotNullParameter(serverResponse, "serverResponse");
        if (delegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestObserverDelegate");
        }
        delegate.onSuccess(context, uploadInfo, serverResponse);
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uploadInfo, "uploadInfo");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (delegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestObserverDelegate");
        }
        delegate.onError(context, uploadInfo, exception);
    }
}
