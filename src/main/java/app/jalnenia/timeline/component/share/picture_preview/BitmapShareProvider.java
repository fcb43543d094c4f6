/*
 * Shares one fixed Bitmap. For every channel, createShareModel returns a builder that carries only
 * that image. It returns at once without suspending, so the continuation goes unused. The
 * constructor rejects a null bitmap.
 */
package app.jalnenia.timeline.component.share.picture_preview;

import android.content.Context;
import android.graphics.Bitmap;

import app.jalnenia.thirdparty.share.ShareChannel;
import app.jalnenia.thirdparty.share.ShareContent;
import app.jalnenia.timeline.component.share.ShareProvider;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapShareProvider extends ShareProvider {
    private final Bitmap bitmap;

    public BitmapShareProvider(Bitmap bitmap) {
        super();
        Intrinsics.checkNotNullParameter(bitmap, "picture");
        this.bitmap = bitmap;
    }

    @Override
    public Object createShareModel(Context context, ShareChannel shareType,
                                   /*suspend*/ Continuation<? super ShareContent.ShareContentBuilder> continuation) {
        // A new builder is made on each call, tagged with the requested channel.
        ShareContent.ShareContentBuilder setImage = new ShareContent.ShareContentBuilder(shareType).setImage(this.bitmap);
        Intrinsics.checkNotNullExpressionValue(setImage, "ShareModel.Builder(shareType).imageBitmap(picture)");
        return setImage;
    }
}
