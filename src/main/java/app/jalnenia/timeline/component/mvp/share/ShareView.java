package app.jalnenia.timeline.component.mvp.share;

import app.jalnenia.thirdparty.share.ShareChannel;

import app.mvp.MvpView;

/**
 * Content, image and link sharing, each sent to a chosen channel.
 */
public interface ShareView extends MvpView {
    void shareContent(ShareChannel channel);

    void shareImage(ShareChannel channel);

    void shareLink(ShareChannel channel);
}
