// Stand-in for the proxy interface that Realm's annotation processor generates for data.bean.Option (the
// processor and runtime are not used here): the realmGet$/realmSet$ accessors the model class implements.
package io.realm;

import app.jalnenia.timeline.data.bean.NoticeMessage;

public interface app_jalnenia_timeline_data_bean_OptionRealmProxyInterface {
    String realmGet$action();
    String realmGet$enUsText();
    NoticeMessage realmGet$next();
    int realmGet$noticeMessagePriority();
    String realmGet$optionId();
    String realmGet$zhCnText();
    void realmSet$action(String action);
    void realmSet$enUsText(String enUsText);
    void realmSet$next(NoticeMessage next);
    void realmSet$noticeMessagePriority(int noticeMessagePriority);
    void realmSet$optionId(String optionId);
    void realmSet$zhCnText(String zhCnText);
}
