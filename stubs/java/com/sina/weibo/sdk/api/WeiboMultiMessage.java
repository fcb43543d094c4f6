// Stand-in for the Weibo SDK's WeiboMultiMessage (the served SDK loads native code and lacks
// shareMessage(msg, boolean)): the parts of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
