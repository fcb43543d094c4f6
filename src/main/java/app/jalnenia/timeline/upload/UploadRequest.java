package app.jalnenia.timeline.upload;

import android.app.Application;
import android.content.Context;

import app.jalnenia.timeline.util.UploadExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import net.gotev.uploadservice.d_2;
import net.gotev.uploadservice.observer.request.c_2;
import net.gotev.uploadservice.observer.request.e_2;

/**
 * Every callback override forwards to the delegate passed to register. C also unregisters the
 * object that register created.
 */
public final class UploadRequest extends net.gotev.uploadservice.a<UploadRequest>
        implements e_2 {

    private e_2 delegate;

    private FileType fileType = FileType.IMAGE;

    private c_2 observerRequest;

    public UploadRequest(Context context) {
        super(context, "anonymous");
    }

    /**
     * Each call overwrites fileType, so the last file added sets the type sent for the whole
     * request.
     */
    public final UploadRequest addFile(String filePath, String fileId, FileType fileType) {
        Intrinsics.f(filePath, "filePath");
        Intrinsics.f(fileId, "fileId");
        Intrinsics.f(fileType, "fileType");
        net.gotev.uploadservice.f.d_2 file = new net.gotev.uploadservice.f.d_2(filePath, null, 2, null);
        UploadExtensionsKt.saveFileId(file, fileId);
        b().add(file);
        this.fileType = fileType;
        return this;
    }

    public final boolean hasFiles() {
        return !b().isEmpty();
    }

    // Applies the default arguments selected by the mask bits.
    public static UploadRequest addFileDefaults(UploadRequest uploadRequest,
                                                String str, String fileId,
                                                FileType fileType,
                                                int i, Object obj) {
        // Mask bit 2 replaces fileId with "" and bit 4 replaces fileType with IMAGE. For example,
        // i = 6 applies both defaults.
        return uploadRequest.addFile(str, (i & 2) != 0 ? "" : fileId,
                (i & 4) != 0 ? FileType.IMAGE : fileType);
    }

    @Override
    protected Class<? extends d_2> c() {
        // OssUploadTask.r reads back the "fileType" value written in a().
        return OssUploadTask.class;
    }

    /**
     * Call this before any callback can arrive, because until then delegate is null.
     */
    public final c_2 register(Application application, e_2 delegate2) {
        Intrinsics.f(application, "application");
        Intrinsics.f(delegate2, "delegate");
        delegate = delegate2;
        c_2 register = new c_2(application, this, null, 4, null);
        observerRequest = register;
        Intrinsics.d(register);
        return register;
    }

    @Override
    protected net.gotev.uploadservice.l.a a() {
        net.gotev.uploadservice.l.a params = new net.gotev.uploadservice.l.a();
        // Stored by enum name because OssUploadTask parses it with FileType.valueOf, so the key
        // and the name() form must stay in step.
        params.c("fileType", this.fileType.name());
        return params;
    }

    @Override
    public void C(Context context, net.gotev.uploadservice.f.e_2 uploadInfo) {
        Intrinsics.f(context, "context");
        Intrinsics.f(uploadInfo, "uploadInfo");
        if (delegate == null) {
            Intrinsics.r("requestObserverDelegate");
        }
        // The delegate is notified before unregistering, so a failing unregister cannot keep the
        // result from it.
        delegate.C(context, uploadInfo);
        try {
            // observerRequest is null when register was never called. Any exception from
            // unregister is swallowed.
            if (observerRequest != null) {
                observerRequest.unregister();
            }
        } catch (Exception e) {
            // failures while unregistering are ignored
        }
    }

    @Override
    public void F0(Context context, net.gotev.uploadservice.f.e_2 uploadInfo) {
        Intrinsics.f(context, "context");
        Intrinsics.f(uploadInfo, "uploadInfo");
        if (delegate == null) {
            Intrinsics.r("requestObserverDelegate");
        }
        delegate.F0(context, uploadInfo);
    }

    @Override
    public void i1() {
        if (delegate == null) {
            Intrinsics.r("requestObserverDelegate");
        }
        delegate.i1();
    }

    @Override
    public void u0(Context context, net.gotev.uploadservice.f.e_2 uploadInfo,
                   net.gotev.uploadservice.j.b_2 serverResponse) {
        Intrinsics.f(context, "context");
        Intrinsics.f(uploadInfo, "uploadInfo");
        Intrinsics.f(serverResponse, "serverResponse");
        if (delegate == null) {
            Intrinsics.r("requestObserverDelegate");
        }
        delegate.u0(context, uploadInfo, serverResponse);
    }

    @Override
    public void d1(Context context, net.gotev.uploadservice.f.e_2 uploadInfo, Throwable exception) {
        Intrinsics.f(context, "context");
        Intrinsics.f(uploadInfo, "uploadInfo");
        Intrinsics.f(exception, "exception");
        if (delegate == null) {
            Intrinsics.r("requestObserverDelegate");
        }
        delegate.d1(context, uploadInfo, exception);
    }
}
