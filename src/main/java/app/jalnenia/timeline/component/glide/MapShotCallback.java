/*
 * Adapts a map-shot result to Glide: a delivered stream goes to the fetcher's DataCallback, and a
 * failure becomes a generic Exception because ShotCallback.onFailure carries no cause.
 */
package app.jalnenia.timeline.component.glide;

import app.jalnenia.timeline.ui.module.main.feeds.widget.MapShotView;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.InputStream;

/**
 * 描述: 回调转换, Glide <--> 自定义地图截图方式
 *
 */
public final class MapShotCallback implements MapShotView.ShotCallback {

    final DataFetcher.DataCallback callback;

    MapShotCallback(DataFetcher.DataCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(InputStream result) {
        callback.onDataReady(result);
    }

    @Override
    public void onFailure() {
        callback.onLoadFailed(new Exception("map shot failed"));
    }

}
