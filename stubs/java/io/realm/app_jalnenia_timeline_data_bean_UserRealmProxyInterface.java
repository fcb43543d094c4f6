// Stand-in for the proxy interface that Realm's annotation processor generates for data.bean.User (the
// processor and runtime are not used here): the realmGet$/realmSet$ accessors the model class implements.
package io.realm;

public interface app_jalnenia_timeline_data_bean_UserRealmProxyInterface {
    String realmGet$areaCode();
    String realmGet$avatar();
    String realmGet$bucket();
    int realmGet$checkFoursquareLocation();
    String realmGet$email();
    int realmGet$isVip();
    long realmGet$loginTime();
    String realmGet$mobile();
    String realmGet$nickname();
    int realmGet$upStatus();
    String realmGet$userId();
    void realmSet$areaCode(String areaCode);
    void realmSet$avatar(String avatar);
    void realmSet$bucket(String bucket);
    void realmSet$checkFoursquareLocation(int checkFoursquareLocation);
    void realmSet$email(String email);
    void realmSet$isVip(int isVip);
    void realmSet$loginTime(long loginTime);
    void realmSet$mobile(String mobile);
    void realmSet$nickname(String nickname);
    void realmSet$upStatus(int upStatus);
    void realmSet$userId(String userId);
}
