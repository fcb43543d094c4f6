// Stand-in for the proxy interface that Realm's annotation processor generates for data.bean.NoticeMessage (the
// processor and runtime are not used here): the realmGet$/realmSet$ accessors the model class implements.
package io.realm;

public interface app_jalnenia_timeline_data_bean_NoticeMessageRealmProxyInterface {
    String realmGet$enUsTitle();
    long realmGet$endTime();
    String realmGet$id();
    String realmGet$imageUrl();
    boolean realmGet$isClosed();
    boolean realmGet$isFromLocal();
    RealmList realmGet$options();
    int realmGet$priority();
    int realmGet$showType();
    long realmGet$startTime();
    int realmGet$type();
    String realmGet$zhCnTitle();
    void realmSet$enUsTitle(String enUsTitle);
    void realmSet$endTime(long endTime);
    void realmSet$id(String id);
    void realmSet$imageUrl(String imageUrl);
    void realmSet$isClosed(boolean isClosed);
    void realmSet$isFromLocal(boolean isFromLocal);
    void realmSet$options(RealmList options);
    void realmSet$priority(int priority);
    void realmSet$showType(int showType);
    void realmSet$startTime(long startTime);
    void realmSet$type(int type);
    void realmSet$zhCnTitle(String zhCnTitle);
}
