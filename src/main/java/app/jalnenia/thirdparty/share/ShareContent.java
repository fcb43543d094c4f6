/*
 * Parcelable share payload: title, description, text, URL, channel and two image file paths. The
 * builder writes its bitmaps to JPEG files in the share temp directory when build runs, so only
 * paths go through a Parcel. getImage and getThumbnail decode those files and then delete them, so
 * each image can be read only once.
 */
package app.jalnenia.thirdparty.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import app.jalnenia.thirdparty.AppConfig;
import app.jalnenia.timeline.R;
import app.jalnenia.thirdparty.image.ImageUtils;

public final class ShareContent implements Parcelable {
    private final String description;
    private final String text;
    private final String thumbPath;
    private final String imagePath;
    private final String title;
    private final String url;
    private final ShareChannel channel;
    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<ShareContent> CREATOR = new Parcelable.Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel source) {
            return new ShareContent(source);
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };

    public final String getDescription() {
        return this.description;
    }

    /**
     * Decodes the thumbnail file downsampled to roughly the 1024 x 1024 pixel budget and deletes
     * it; if nothing decodes (no path, unreadable or already read), the share logo drawn on white
     * is used instead.
     */
    public final Bitmap getThumbnail(Context context) {

        Bitmap bitmap = ImageUtils.decodeSampled(this.thumbPath);
        if (bitmap == null) {
            Bitmap share_logo = ImageUtils.flattenOnWhite(
                    android.graphics.BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_logo));
            bitmap = share_logo;
        }

        return bitmap;
    }

    public final String getImagePath() {
        return this.imagePath;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Full-size decode that deletes the file, so a second call returns null.
     */
    public final Bitmap getImage() {
        return ImageUtils.decodeAndDelete(this.imagePath);
    }

    public final ShareChannel getChannel() {
        return this.channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; the channel goes first as
     * its ordinal, with -1 for null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channel == null ? -1 : this.channel.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.thumbPath);
        dest.writeString(this.imagePath);
        dest.writeString(this.text);
        dest.writeString(this.url);
    }

    /**
     * File writes happen here: thumbPath comes from a centre-square crop and imagePath from the
     * flattened image, and either path is null when its bitmap is null or saving fails.
     */
    private ShareContent(Context context, ShareContentBuilder builder) {
        this.channel = builder.channel;
        this.title = builder.title;
        this.description = builder.description;
        this.thumbPath = builder.buildThumbPath(context);
        this.imagePath = builder.buildImagePath(context);
        this.text = builder.text;
        this.url = builder.url;
    }

    /**
     * Reads the fields back in writeToParcel order; a -1 channel becomes null.
     */
    protected ShareContent(final Parcel source) {
        int tmpChannel = source.readInt();
        this.channel = tmpChannel == -1 ? null : ShareChannel.values()[tmpChannel];
        this.title = source.readString();
        this.description = source.readString();
        this.thumbPath = source.readString();
        this.imagePath = source.readString();
        this.text = source.readString();
        this.url = source.readString();
    }

    public static class ShareContentBuilder {
        private final ShareChannel channel;
        private String title;
        private String description;
        private Bitmap thumbBitmap;
        private Bitmap imageBitmap;
        private String text;
        private String url;

        public ShareContentBuilder(ShareChannel channel) {
            this.channel = channel;
        }

        private String buildImagePath(Context context) {
            return ImageUtils.saveBitmapToCache(context, this.imageBitmap, AppConfig.imageFileName());
        }

        private String buildThumbPath(Context context) {
            Bitmap squareBitmap = ImageUtils.cropToSquare(this.thumbBitmap);
            String path = ImageUtils.saveBitmapToCache(context, squareBitmap, AppConfig.thumbFileName());
            return path;
        }

        public ShareContentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareContentBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Flattening happens before saving because the JPEG file cannot keep transparency.
         */
        public ShareContentBuilder setImage(Bitmap bitmap) {
            this.imageBitmap = ImageUtils.flattenOnWhite(bitmap);
            return this;
        }

        public ShareContentBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * A Context is needed to reach the external cache, and each call saves the bitmaps again.
         */
        public ShareContent build(Context context) {
            return new ShareContent(context, this);
        }
    }
}
