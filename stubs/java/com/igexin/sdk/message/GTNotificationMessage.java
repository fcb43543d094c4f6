// Stand-in for the Getui push SDK's GTNotificationMessage (the SDK is not served): a shown notification's text.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String title, content;

    public GTNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
}
