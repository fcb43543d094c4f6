// Stand-in for the Weibo SDK's WebpageObject (the served SDK loads native code and lacks shareMessage(msg, boolean)).
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String actionUrl;
    public String title;
    public String description;
    public String defaultText;
    public byte[] thumbData;
}
