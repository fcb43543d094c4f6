// Stand-in for the Weibo SDK's TextObject (the served SDK loads native code and lacks shareMessage(msg, boolean)).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
