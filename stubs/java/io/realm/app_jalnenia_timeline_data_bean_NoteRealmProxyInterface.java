// Stand-in for the proxy interface that Realm's annotation processor generates for data.bean.Note (the
// processor and runtime are not used here): the realmGet$/realmSet$ accessors the model class implements.
package io.realm;

public interface app_jalnenia_timeline_data_bean_NoteRealmProxyInterface {
    String realmGet$content();
    long realmGet$createTime();
    int realmGet$isDelete();
    int realmGet$needUpload();
    RealmResults realmGet$owners();
    long realmGet$time();
    String realmGet$timelineId();
    long realmGet$updateTime();
    String realmGet$uuid();
    void realmSet$content(String content);
    void realmSet$createTime(long createTime);
    void realmSet$isDelete(int isDelete);
    void realmSet$needUpload(int needUpload);
    void realmSet$owners(RealmResults owners);
    void realmSet$time(long time);
    void realmSet$timelineId(String timelineId);
    void realmSet$updateTime(long updateTime);
    void realmSet$uuid(String uuid);
}
