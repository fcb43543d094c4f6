/*
 * Holds the WeChat app id passed to the WeChat SDK and builds timestamped JPEG file names for
 * saved images and thumbnails.
 */
package app.jalnenia.thirdparty;

public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();
    
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    
    private AppConfig() {
    }
    
    /**
     * The name embeds System.currentTimeMillis(), giving Jalnenia_image_<millis>.jpg; two calls in
     * the same millisecond return the same name, and thumbFileName follows the same rule.
     */
    public static final String imageFileName() {
        return "Jalnenia_image_"
            + System.currentTimeMillis()
            + ".jpg";
    }
    
    public static final String thumbFileName() {
        return "Jalnenia_thumb_"
            + System.currentTimeMillis()
            + ".jpg";
    }
    
    public final String getWechatAppId() {
        return wechatAppId;
    }
    
}
