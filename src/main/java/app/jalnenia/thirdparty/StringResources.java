package app.jalnenia.thirdparty;

import app.jalnenia.timeline.R;

/**
 * The share and pay texts of this package, in the app's string resources.
 */
public final class StringResources {
    public static final int not_installed_wechat = R.string.not_installed_wechat;
    public static final int not_installed_weibo = R.string.not_installed_weibo;
    public static final int text_copy_link = R.string.text_copy_link;
    public static final int text_copy_link_failure = R.string.text_copy_link_failure;
    public static final int text_copy_link_success = R.string.text_copy_link_success;
    public static final int text_pay_cancel = R.string.text_pay_cancel;
    public static final int text_pay_failure = R.string.text_pay_failure;
    public static final int text_pay_success = R.string.text_pay_success;
    public static final int text_pay_wechat = R.string.text_pay_wechat;
    public static final int text_preview = R.string.text_preview;
    public static final int text_save_picture = R.string.text_save_picture;
    public static final int text_save_picture_failure = R.string.text_save_picture_failure;
    public static final int text_save_picture_success = R.string.text_save_picture_success;
    public static final int text_share = R.string.text_share;
    public static final int text_share_cancel = R.string.text_share_cancel;
    public static final int text_share_failure = R.string.text_share_failure;
    public static final int text_share_success = R.string.text_share_success;
    public static final int text_system_image = R.string.text_system_image;
    public static final int text_system_text = R.string.text_system_text;
    public static final int text_try_again = R.string.text_try_again;
    public static final int text_wechat_moment = R.string.text_wechat_moment;
    public static final int text_wechat_moment_image = R.string.text_wechat_moment_image;
    public static final int text_wechat_session = R.string.text_wechat_session;
    public static final int text_wechat_session_image = R.string.text_wechat_session_image;
    public static final int text_weibo = R.string.text_weibo;
    public static final int text_weibo_image = R.string.text_weibo_image;

    private StringResources() {
    }
}
