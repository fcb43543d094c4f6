/*
 * Downloads one object from an OSS bucket for Glide and passes its content stream to the request.
 * loadData validates the key, keeps Glide's callback and starts an asynchronous get on the
 * anonymous client, with this object as the completion listener, and the SDK then calls onSuccess
 * or onFailure. cancel stops the running task. cleanup drops the callback and closes any stream
 * that was handed out, so results arriving after cleanup are ignored.
 */
package app.jalnenia.timeline.component.glide;

import app.jalnenia.timeline.application.JalneniaApplication;
import app.jalnenia.timeline.image.ImageUrlBuilder;
import app.jalnenia.timeline.image.SimpleImageSpec;
import app.jalnenia.timeline.oss.OssClientManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

public final class OssStreamFetcher implements DataFetcher<InputStream>, OSSCompletedCallback<GetObjectRequest, GetObjectResult> {

    private final PathCacheKey model;

    private final int width;

    private final int height;

    /**
     * Set by loadData and cleared by cleanup. The OSS callbacks treat null as a finished request
     * and do nothing.
     */
    private DataCallback<? super InputStream> callback;

    private OSSAsyncTask<GetObjectResult> task;

    private InputStream stream;

    public OssStreamFetcher(PathCacheKey model, int width, int height) {
        super();
        this.model = model;
        this.width = width;
        this.height = height;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        callback = null;
        task = null;
        // The field is cleared before closing, so a second cleanup call finds nothing to close.
        InputStream objectStream = stream;
        stream = null;
        if (objectStream != null) {
            try {
                objectStream.close();
            } catch (IOException ignored) {
                // Nothing more to release.
            }
        }
    }

    @Override
    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // A client error takes precedence when both are present, and if both are null no failure
        // is reported.
        if (clientException != null) {
            DataCallback<? super InputStream> dataCallback = callback;
            if (dataCallback != null) {
                dataCallback.onLoadFailed(clientException);
            }
        } else if (serviceException != null) {
            DataCallback<? super InputStream> dataCallback = callback;
            if (dataCallback != null) {
                dataCallback.onLoadFailed(serviceException);
            }
        }
    }

    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        DataCallback<? super InputStream> dataCallback = callback;
        if (dataCallback != null) {
            // Keeping the stream lets cleanup close it after Glide has read it. With no callback
            // the stream is neither stored nor delivered.
            stream = result.getObjectContent();
            dataCallback.onDataReady(stream);
        }
    }

    @Override
    public void cancel() {
        // Before loadData has started a task, or after cleanup has cleared it, there is nothing to
        // cancel.
        OSSAsyncTask<GetObjectResult> ossTask = task;
        if (ossTask != null) {
            ossTask.cancel();
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        // Fails without a network call when either part is empty, and the callback is not kept in
        // that case.
        if (model.getBucket().length() == 0 || model.getPath().length() == 0) {
            callback.onLoadFailed(new IllegalArgumentException("Bucket or path is empty."));
            return;
        }
        // The callback is stored before the task starts because the SDK completes asynchronously
        // and onSuccess reads this field.
        this.callback = callback;
        task = OssClientManager.INSTANCE.getAnonymousClient(JalneniaApplication.Companion.getInstance())
                .asyncGetObject(applyImageProcess(new GetObjectRequest(model.getBucket(), model.getPath())), this);
    }

    // Integer.MIN_VALUE means the original size was requested, so no resize is applied
    private GetObjectRequest applyImageProcess(GetObjectRequest req) {
        // A resize is added only when at least one side differs from MIN_VALUE and neither side is
        // zero. 300 by 200 adds a process string, MIN_VALUE by MIN_VALUE or 300 by 0 leaves the
        // request as is, and 300 by MIN_VALUE builds a spec from both values.
        if ((width != Integer.MIN_VALUE || height != Integer.MIN_VALUE)
                && width != 0 && height != 0) {
            SimpleImageSpec imageSpec = new SimpleImageSpec(width, height);
            // Quality and format come from the spec built from width and height alone, and
            // ImageUrlBuilder combines the four values into the request's process parameter.
            req.setxOssProcess(ImageUrlBuilder.INSTANCE.buildResizeUrl(
                    imageSpec.getWidth(),
                    imageSpec.getHeight(),
                    imageSpec.getQuality(),
                    imageSpec.getFormat()));
        }
        return req;
    }
}
