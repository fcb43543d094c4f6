package app.jalnenia.timeline.upload;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.jalnenia.timeline.graphql.UploadConfigQuery;
import app.jalnenia.timeline.oss.OssClientManager;
import app.jalnenia.timeline.user.UserLoader;
import app.jalnenia.timeline.util.UploadExtensionsKt;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.gotev.uploadservice.data.UploadFile;

/**
 * What an upload carries and where it goes in OSS: pictures and audio go to the user's cloud
 * storage through the STS client, with the server callback; the Dig avatar goes to the "avatar"
 * zone of the Dig upload config through the anonymous client, and has a public URL.
 */
public enum FileType {
    IMAGE, AUDIO, DIG_AVATAR;

    private UploadConfigQuery.UploadConfig avatarZone(Context context) {
        return UserLoader.Companion.getInstance(context).getDigZoneConfig("avatar");
    }

    public String getUploadDir(Context context) {
        return this == DIG_AVATAR ? avatarZone(context).getPath() : UserLoader.Companion.getInstance(context).getCloudStoragePath();
    }

    public String getBucket(Context context) {
        return this == DIG_AVATAR ? avatarZone(context).getBucket() : UserLoader.Companion.getInstance(context).getBucket();
    }

    public OSSClient getOssClient(Context context) {
        return this == DIG_AVATAR ? OssClientManager.INSTANCE.getAnonymousClient(context) : OssClientManager.INSTANCE.getAuthenticatedClient(context);
    }

    /**
     * The object key: the folder, then the record's file id (a new one when the file has none)
     * and the file's suffix.
     */
    public String buildObjectKey(Context context, UploadFile file, String dir, BitmapFactory.Options options) {
        String name = UploadExtensionsKt.getFileId(file).isEmpty() ? UUID.randomUUID().toString() : UploadExtensionsKt.getFileId(file);
        String suffix = UploadExtensionsKt.getFileSuffix(file);
        return dir + name + (suffix.isEmpty() ? "" : "." + suffix);
    }

    /**
     * Puts the file under the key and type saved on it; pictures and audio ask OSS to call the
     * server's callback URL with the object, its size and type, the file id and the image size.
     */
    public PutObjectRequest buildPutObjectRequest(Context context, UploadFile file, BitmapFactory.Options options) {
        PutObjectRequest request = new PutObjectRequest(getBucket(context), UploadExtensionsKt.getAliOssFilePath(file), file.getPath());
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(UploadExtensionsKt.getMimeType(file));
        request.setMetadata(metadata);
        if (this != DIG_AVATAR) {
            Map<String, String> callback = new HashMap<>();
            callback.put("callbackUrl", UserLoader.Companion.getInstance(context).getCallbackUrl());
            callback.put("callbackBody", "bucket=${bucket}&object=${object}&size=${size}&mimeType=${mimeType}&file_id=${x:file_id}&width=${x:width}&height=${x:height}");
            request.setCallbackParam(callback);
            Map<String, String> vars = new HashMap<>();
            vars.put("x:file_id", UploadExtensionsKt.getFileId(file));
            vars.put("x:width", String.valueOf(options.outWidth));
            vars.put("x:height", String.valueOf(options.outHeight));
            request.setCallbackVars(vars);
        }
        return request;
    }

    /**
     * Only the Dig avatar has a public URL; pictures and audio are read back through the STS client.
     */
    public String getObjectUrl(Context context, String path) {
        return this == DIG_AVATAR ? getOssClient(context).presignPublicObjectURL(getBucket(context), path) : null;
    }
}
