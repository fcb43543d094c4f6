/*
 * Stores a user profile as a Realm model and maps its fields to JSON keys through Gson
 * annotations. The public getters and setters for scalar fields call the realmGet$/realmSet$
 * accessors, which read and write the fields directly on a plain instance and which a Realm proxy
 * subclass can override to reach stored data. The three nested objects (switch config, STS config
 * and VIP info) are held in plain fields instead. Two shared users are created at class load: one
 * with a fixed id and one with a random id.
 */
package app.jalnenia.timeline.data.bean;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_jalnenia_timeline_data_bean_UserRealmProxyInterface;

import java.io.Serializable;
import java.util.UUID;

public class User extends RealmObject implements Serializable, app_jalnenia_timeline_data_bean_UserRealmProxyInterface {

    /**
     * Id of DEFAULT_USER; as a compile-time constant it is ready before the static block runs.
     */
    private static final String DEFAULT_USER_ID = "Jalnenia";

    public static final Companion Companion = new Companion();

    public static final User DEFAULT_USER;

    public static final User NICK_USER;

    public final String getAreaCode() {
        return realmGet$areaCode();
    }

    public final String getAvatar() {
        return realmGet$avatar();
    }

    public final String getBucket() {
        return realmGet$bucket();
    }

    public final int getCheckFoursquareLocation() {
        return realmGet$checkFoursquareLocation();
    }

    public final String getEmail() {
        return realmGet$email();
    }

    public final long getLoginTime() {
        return realmGet$loginTime();
    }

    public final String getMobile() {
        return realmGet$mobile();
    }

    public final String getNickname() {
        return realmGet$nickname();
    }

    /**
     * Reads the field directly, unlike the scalar getters, so it does not go through a Realm
     * accessor.
     */
    public final StsConfig getStsConfig() {
        return stsConfig;
    }

    public final UserConfig getSwitchConfig() {
        return switchConfig;
    }

    public final int getUpStatus() {
        return realmGet$upStatus();
    }

    public final String getUserId() {
        return realmGet$userId();
    }

    public final int isVip() {
        return realmGet$isVip();
    }

    public final void setAreaCode(String areaCode) {
        realmSet$areaCode(areaCode);
    }

    public final void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public final void setBucket(String bucket) {
        realmSet$bucket(bucket);
    }

    public final void setCheckFoursquareLocation(int checkFoursquareLocation) {
        realmSet$checkFoursquareLocation(checkFoursquareLocation);
    }

    public final void setEmail(String email) {
        realmSet$email(email);
    }

    public final void setLoginTime(long loginTime) {
        realmSet$loginTime(loginTime);
    }

    public final void setMobile(String mobile) {
        realmSet$mobile(mobile);
    }

    public final void setNickname(String nickname) {
        realmSet$nickname(nickname);
    }

    public final void setStsConfig(StsConfig stsConfig) {
        this.stsConfig = stsConfig;
    }

    public final void setSwitchConfig(UserConfig userConfig) {
        this.switchConfig = userConfig;
    }

    public final void setUpStatus(int upStatus) {
        realmSet$upStatus(upStatus);
    }

    public final void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public final void setVip(int isVip) {
        realmSet$isVip(isVip);
    }

    public final void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public final VipInfo getVipInfo() {
        return vipInfo;
    }

    /**
     * The JSON key "uuid" fills this field, not a key named userId.
     */
    @SerializedName("uuid")
    private String userId;

    @SerializedName("email")
    private String email;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("area_code")
    private String areaCode;

    /**
     * The constructor sets this to 1; both shared users use 0.
     */
    @SerializedName("up_status")
    private int upStatus;

    @SerializedName("bucket")
    private String bucket;

    /**
     * Starts at -1 from the constructor until set.
     */
    @SerializedName("check_foursquare_location")
    private int checkFoursquareLocation;

    /**
     * Starts as UserConfig's shared NULL instance rather than null, and that same object is given
     * to every new User.
     */
    @SerializedName("switch_config")
    private UserConfig switchConfig;

    @SerializedName("sts_config")
    private StsConfig stsConfig;

    @SerializedName("vip_info")
    private VipInfo vipInfo;

    /**
     * Milliseconds since the epoch, stamped at construction.
     */
    @SerializedName("login_time")
    private long loginTime;

    @SerializedName("is_vip")
    private int isVip;

    static {
        // Each shared user first gets every constructor default; only the id, upStatus (0) and
        // nickname are then overwritten.
        User user = new User();
        user.realmSet$userId(DEFAULT_USER_ID);
        user.realmSet$upStatus(0);
        user.realmSet$nickname("默认用户");
        DEFAULT_USER = user;
        User user2 = new User();
        // A new random UUID is drawn on each class load, so NICK_USER's id stays the same within
        // one process but differs between runs.
        String uuid = UUID.randomUUID().toString();
        user2.realmSet$userId(uuid);
        user2.realmSet$upStatus(0);
        user2.realmSet$nickname("点书用户");
        NICK_USER = user2;
    }

    public User() {
        // On a Realm proxy subclass this runs first, so the proxy has its object context before
        // the realmSet$ calls below.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Strings start as "" rather than null, so getters never return null until a caller sets
        // null.
        realmSet$userId("");
        realmSet$email("");
        realmSet$nickname("");
        realmSet$avatar("");
        realmSet$mobile("");
        realmSet$areaCode("");
        realmSet$upStatus(1);
        realmSet$bucket("");
        realmSet$checkFoursquareLocation(-1);
        // Each of these nested fields gets the shared NULL object from its companion, so every new
        // User points at the same three placeholder instances until they are replaced.
        this.switchConfig = UserConfig.Companion.getNULL();
        realmSet$loginTime(System.currentTimeMillis());
        this.vipInfo = VipInfo.Companion.getNULL();
        this.stsConfig = StsConfig.Companion.getNULL();
    }

    /**
     * Each realmGet$/realmSet$ pair reads or writes its plain field to satisfy the Realm proxy
     * interface; the public accessors above call these.
     */
    @Override
    public String realmGet$areaCode() {
        return this.areaCode;
    }

    @Override
    public String realmGet$avatar() {
        return this.avatar;
    }

    @Override
    public String realmGet$bucket() {
        return this.bucket;
    }

    @Override
    public int realmGet$checkFoursquareLocation() {
        return this.checkFoursquareLocation;
    }

    @Override
    public String realmGet$email() {
        return this.email;
    }

    @Override
    public int realmGet$isVip() {
        return this.isVip;
    }

    @Override
    public long realmGet$loginTime() {
        return this.loginTime;
    }

    @Override
    public String realmGet$mobile() {
        return this.mobile;
    }

    @Override
    public String realmGet$nickname() {
        return this.nickname;
    }

    @Override
    public int realmGet$upStatus() {
        return this.upStatus;
    }

    @Override
    public String realmGet$userId() {
        return this.userId;
    }

    @Override
    public void realmSet$areaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$bucket(String bucket) {
        this.bucket = bucket;
    }

    @Override
    public void realmSet$checkFoursquareLocation(int checkFoursquareLocation) {
        this.checkFoursquareLocation = checkFoursquareLocation;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$isVip(int isVip) {
        this.isVip = isVip;
    }

    @Override
    public void realmSet$loginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    @Override
    public void realmSet$mobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$upStatus(int upStatus) {
        this.upStatus = upStatus;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    /**
     * Gives access to the two shared users created in the static block.
     */
    public static final class Companion {

        private Companion() {
        }

        public final User getDEFAULT_USER() {
            return User.DEFAULT_USER;
        }

        public final User getNICK_USER() {
            return User.NICK_USER;
        }
    }


}
