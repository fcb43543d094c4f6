/*
 * Uploads each file of an upload-service request to object storage, with FileType supplying the
 * client, bucket, object key, request and URL. performInitialization sets the progress total and
 * restores the fileType that UploadRequest.getAdditionalParameters saved. upload then walks the
 * files in order, skips those already uploaded, puts the rest, and at the end sends an empty
 * success response if the task should still continue.
 */
package app.jalnenia.timeline.upload;

import android.graphics.BitmapFactory;

import app.jalnenia.timeline.user.UserLoader;
import app.jalnenia.timeline.util.UploadExtensionsKt;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import app.media.FileUtils;

import net.gotev.uploadservice.UploadTask;
import net.gotev.uploadservice.data.UploadFile;
import net.gotev.uploadservice.network.HttpStack;
import net.gotev.uploadservice.network.ServerResponse;

public final class OssUploadTask extends UploadTask {
    private FileType fileType = FileType.IMAGE;

    @Override
    public void performInitialization() {
        resetUploadedBytes();
        // Progress is counted in files, not bytes: with three files the total is 3, and each
        // updateProgress adds 1, including for files already uploaded on an earlier run.
        setTotalBytes(getParams().getFiles().size());
        // Enum.valueOf throws if the saved string names no FileType constant.
        this.fileType = FileType.valueOf(getParams().getAdditionalParameters().getString("fileType"));
    }

    @Override
    protected void upload(HttpStack httpStack) throws ClientException, IOException {
        Intrinsics.checkNotNullParameter(httpStack, "httpStack");
        String dir = this.fileType.getUploadDir(getContext());
        int len = getParams().getFiles().size();
        for (int i = 0; i < len; i++) {
            Object item = getParams().getFiles().get(i);
            Intrinsics.checkNotNullExpressionValue(item, "params.files[i]");
            UploadFile file = (UploadFile) item;
            // && binds tighter than ||, so this branch and the next one stop the task when it
            // should no longer continue. They also stop it when a file with a non-empty id has the
            // matching type and the user's setting disallows syncing that type.
            if ((UploadExtensionsKt.getFileId(file).length() > 0)
                    && !UserLoader.Companion.getInstance(getContext()).getCanSyncPicture()
                    && this.fileType == FileType.IMAGE || !getShouldContinue()) {
                cancel();
                break;
            } else if ((UploadExtensionsKt.getFileId(file).length() > 0)
                    && !UserLoader.Companion.getInstance(getContext()).getCanSyncAudio()
                    && this.fileType == FileType.AUDIO || !getShouldContinue()) {
                cancel();
                break;
            } else if (file.getSuccessfullyUploaded()) {
                updateProgress();
            } else {
                BitmapFactory.Options options = UploadExtensionsKt.getImageFileOptions(file);
                String path = this.fileType.buildObjectKey(getContext(), file, dir,
                        options);
                String mimeType = options.outMimeType;
                // When the decoded options carry no MIME type, the type is looked up from the file
                // path.
                if (mimeType == null) {
                    mimeType = FileUtils.INSTANCE.getMimeType(file.getPath());
                }
                // Key, MIME type and bucket are saved on the file before the put, so they are
                // present whether or not it succeeds.
                UploadExtensionsKt.saveMimeType(file, mimeType);
                UploadExtensionsKt.saveAliOssFilePath(file, path);
                UploadExtensionsKt.saveAliOssBucket(file, this.fileType.getBucket(getContext()));
                try {
                    this.fileType.getOssClient(getContext())
                            .putObject(this.fileType.buildPutObjectRequest(getContext(), file, options));
                    String url = this.fileType.getObjectUrl(getContext(), path);
                    if (url != null) {
                        UploadExtensionsKt.saveUrl(file, url);
                    }
                    file.setSuccessfullyUploaded(true);
                } catch (ServiceException e) {
                    // Status 203 still counts the file as uploaded but flags it with
                    // serverCallbackFailed, while any other status leaves it not uploaded and the
                    // loop moves on.
                    if (e.getStatusCode() == 203) {
                        file.setSuccessfullyUploaded(true);
                        UploadExtensionsKt.serverCallbackFailed(file);
                    } else {
                        file.setSuccessfullyUploaded(false);
                    }
                }
                updateProgress();
            }
        }
        if (getShouldContinue()) {
            onResponseReceived(ServerResponse.Companion.successfulEmpty());
        }
    }

    private void updateProgress() {
        onProgress(1L);
    }
}
