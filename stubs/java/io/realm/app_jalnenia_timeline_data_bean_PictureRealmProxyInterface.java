// Stand-in for the proxy interface that Realm's annotation processor generates for data.bean.Picture (the
// processor and runtime are not used here): the realmGet$/realmSet$ accessors the model class implements.
package io.realm;

public interface app_jalnenia_timeline_data_bean_PictureRealmProxyInterface {
    long realmGet$creationDate();
    String realmGet$deviceId();
    int realmGet$isDelete();
    int realmGet$isSynced();
    double realmGet$lat();
    double realmGet$lon();
    String realmGet$mimeType();
    int realmGet$needUpload();
    String realmGet$ossPath();
    int realmGet$ossStatus();
    RealmResults realmGet$owners();
    String realmGet$path();
    int realmGet$pixelHeight();
    int realmGet$pixelWidth();
    long realmGet$size();
    long realmGet$sortTime();
    long realmGet$startTime();
    String realmGet$storyUuid();
    String realmGet$uuid();
    void realmSet$creationDate(long creationDate);
    void realmSet$deviceId(String deviceId);
    void realmSet$isDelete(int isDelete);
    void realmSet$isSynced(int isSynced);
    void realmSet$lat(double lat);
    void realmSet$lon(double lon);
    void realmSet$mimeType(String mimeType);
    void realmSet$needUpload(int needUpload);
    void realmSet$ossPath(String ossPath);
    void realmSet$ossStatus(int ossStatus);
    void realmSet$owners(RealmResults owners);
    void realmSet$path(String path);
    void realmSet$pixelHeight(int pixelHeight);
    void realmSet$pixelWidth(int pixelWidth);
    void realmSet$size(long size);
    void realmSet$sortTime(long sortTime);
    void realmSet$startTime(long startTime);
    void realmSet$storyUuid(String storyUuid);
    void realmSet$uuid(String uuid);
}
