package app.jalnenia.timeline.component.share.feeds;

import app.mvp.MvpView2;

/**
 * Callbacks a share screen implements: preview size, showing the sheet and a share result.
 */
public interface ShareView extends MvpView2 {
    void setPreviewSize(int imageWidth, int imageHeight);

    void showShareSheet();

    void showShareContent(String statusCode, String errorMsg);
}
