/*
 * Declares a realmGet$/realmSet$ accessor pair for each stored property. These are a String
 * userConfigId plus int counters such as cities, countries, days, notes and footprints, and
 * int-valued status and switch fields.
 */
package io.realm;

public interface l1 {
    String realmGet$userConfigId();
    void realmSet$userConfigId(String userConfigId);
    int realmGet$cities();
    void realmSet$cities(int cities);
    int realmGet$countries();
    void realmSet$countries(int countries);
    int realmGet$days();
    void realmSet$days(int days);
    int realmGet$notes();
    void realmSet$notes(int notes);
    // 本周新增笔记
    int realmGet$weekNotes();
    void realmSet$weekNotes(int weekNotes);
    // 行程数
    int realmGet$footprints();
    void realmSet$footprints(int footprints);
    // 本周新增行程
    int realmGet$weekFootprints();
    void realmSet$weekFootprints(int weekFootprints);
    int realmGet$locations();
    void realmSet$locations(int locations);
    /**
     * needUpload, the status fields and the sync switches below are int rather than boolean, so
     * their meaning rests on the numeric values callers store.
     */
    int realmGet$needUpload();
    void realmSet$needUpload(int needUpload);
    int realmGet$importHistoryPhotoStatus();
    void realmSet$importHistoryPhotoStatus(int importHistoryPhotoStatus);
    // 数据同步 开关
    int realmGet$syncPicture();
    void realmSet$syncPicture(int syncPicture);
    /**
     * Has its own getter and setter, separate from syncPicture, so the two can hold different
     * values.
     */
    int realmGet$syncPictureOnWifiAndMobile();
    void realmSet$syncPictureOnWifiAndMobile(int syncPictureOnWifiAndMobile);
    // 语音同步开关
    int realmGet$syncAudio();
    void realmSet$syncAudio(int syncAudio);
    int realmGet$unlockAnalysisStatus();
    void realmSet$unlockAnalysisStatus(int unlockAnalysisStatus);
    int realmGet$ossPictures();
    void realmSet$ossPictures(int ossPictures);

}
