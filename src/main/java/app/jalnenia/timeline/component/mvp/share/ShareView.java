/*
 * View contract for sharing to a ShareChannel, as content, an image or a link.
 */
package app.jalnenia.timeline.component.mvp.share;

import app.jalnenia.thirdparty.share.ShareChannel;

import app.mvp.MvpView2;

public interface ShareView extends MvpView2 {
    void shareContent(ShareChannel channel);

    void shareImage(ShareChannel channel);

    void shareLink(ShareChannel channel);
}
