// Stand-in for the proxy interface that Realm's annotation processor generates for data.bean.UserConfig (the
// processor and runtime are not used here): the realmGet$/realmSet$ accessors the model class implements.
package io.realm;

public interface app_jalnenia_timeline_data_bean_UserConfigRealmProxyInterface {
    int realmGet$cities();
    int realmGet$countries();
    int realmGet$days();
    int realmGet$footprints();
    int realmGet$importHistoryPhotoStatus();
    int realmGet$locations();
    int realmGet$needUpload();
    int realmGet$notes();
    int realmGet$ossPictures();
    int realmGet$syncAudio();
    int realmGet$syncPicture();
    int realmGet$syncPictureOnWifiAndMobile();
    int realmGet$unlockAnalysisStatus();
    String realmGet$userConfigId();
    int realmGet$weekFootprints();
    int realmGet$weekNotes();
    void realmSet$cities(int cities);
    void realmSet$countries(int countries);
    void realmSet$days(int days);
    void realmSet$footprints(int footprints);
    void realmSet$importHistoryPhotoStatus(int importHistoryPhotoStatus);
    void realmSet$locations(int locations);
    void realmSet$needUpload(int needUpload);
    void realmSet$notes(int notes);
    void realmSet$ossPictures(int ossPictures);
    void realmSet$syncAudio(int syncAudio);
    void realmSet$syncPicture(int syncPicture);
    void realmSet$syncPictureOnWifiAndMobile(int syncPictureOnWifiAndMobile);
    void realmSet$unlockAnalysisStatus(int unlockAnalysisStatus);
    void realmSet$userConfigId(String userConfigId);
    void realmSet$weekFootprints(int weekFootprints);
    void realmSet$weekNotes(int weekNotes);
}
