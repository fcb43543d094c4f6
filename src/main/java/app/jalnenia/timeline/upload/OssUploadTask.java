package app.jalnenia.timeline.upload;

import android.graphics.BitmapFactory;

import app.jalnenia.timeline.user.UserLoader;
import app.jalnenia.timeline.util.UploadExtensionsKt;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import app.media.FileUtils;

import net.gotev.uploadservice.d_2;

public final class OssUploadTask extends d_2 {
    private FileType fileType = FileType.IMAGE;

    @Override
    public void r() {
        t();
        u(h().i().size());
        // valueOf throws if the stored name is missing or is not a FileType constant.
        this.fileType = FileType.valueOf(h().a().a("fileType"));
    }

    @Override
    protected void w(net.gotev.uploadservice.j.a httpStack) throws ClientException, IOException {
        Intrinsics.f(httpStack, "httpStack");
        // The directory is resolved once and shared by every file in this request.
        String dir = this.fileType.getUploadDir(g());
        int len = h().i().size();
        for (int i = 0; i < len; i++) {
            Object item = h().i().get(i);
            Intrinsics.e(item, "params.files[i]");
            net.gotev.uploadservice.f.d_2 file = (net.gotev.uploadservice.f.d_2) item;
            // A file with a fileId whose type may not sync stops the whole loop, not just that
            // file, and later files are not processed.
            if ((UploadExtensionsKt.getFileId(file).length() > 0)
                    && !UserLoader.factory.getInstance(g()).canSyncPicture()
                    && this.fileType == FileType.IMAGE || !i()) {
                f();
                break;
            } else if ((UploadExtensionsKt.getFileId(file).length() > 0)
                    && !UserLoader.factory.getInstance(g()).canSyncAudio()
                    && this.fileType == FileType.AUDIO || !i()) {
                f();
                break;
            } else if (file.m()) {
                updateProgress();
            } else {
                BitmapFactory.Options options = UploadExtensionsKt.getImageFileOptions(file);
                String path = this.fileType.buildObjectKey(g(), file, dir,
                        options);
                // The type decoded from the image header is preferred. When decoding yields none,
                // the type derived from the path is used instead.
                String mimeType = options.outMimeType;
                if (mimeType == null) {
                    mimeType = FileUtils.INSTANCE.getMimeType(file.c());
                }
                // Metadata is saved before putObject, so it is present even when the upload fails.
                UploadExtensionsKt.saveMimeType(file, mimeType);
                UploadExtensionsKt.saveAliOssFilePath(file, path);
                UploadExtensionsKt.saveAliOssBucket(file, this.fileType.getBucket(g()));
                try {
                    this.fileType.getOssClient(g())
                            .putObject(this.fileType.buildPutObjectRequest(g(), file, options));
                    String url = this.fileType.getObjectUrl(g(), path);
                    if (url != null) {
                        UploadExtensionsKt.saveUrl(file, url);
                    }
                    file.r(true);
                } catch (ServiceException e) {
                    // Status 203 still counts the file as stored but flags the server callback as
                    // failed. Any other ServiceException marks the file failed. ClientException is
                    // not caught and ends the whole loop.
                    if (e.getStatusCode() == 203) {
                        file.r(true);
                        UploadExtensionsKt.markServerCallbackFailed(file);
                    } else {
                        file.r(false);
                    }
                }
                // Adds one step per processed file, whatever the outcome.
                updateProgress();
            }
        }
        if (i()) {
            p(net.gotev.uploadservice.j.b_2.a.a());
        }
    }

    private void updateProgress() {
        o(1L);
    }
}
