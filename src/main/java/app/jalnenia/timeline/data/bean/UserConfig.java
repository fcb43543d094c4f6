/*
 * Holds a user's settings and counters as a Realm model: sync and upload flags, one-time status
 * flags, and totals such as notes, footprints, locations, cities and countries. Flags use 1 for
 * on, the constructor sets some flags to -1, and notUpload writes 0. The is... helpers treat only
 * exactly 1 as true. The companion builds old-user and new-user defaults, each with a fresh random
 * id, and hands out a shared NULL placeholder that isNull compares against. As in User, the public
 * accessors go through realmGet$/realmSet$ so a Realm proxy can override them.
 */
package app.jalnenia.timeline.data.bean;

import com.google.gson.annotations.SerializedName;

import app.jalnenia.timeline.annotation.FieldAnnotation;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_jalnenia_timeline_data_bean_UserConfigRealmProxyInterface;

import java.io.Serializable;
import java.util.UUID;

public class UserConfig extends RealmObject implements Serializable, app_jalnenia_timeline_data_bean_UserConfigRealmProxyInterface {

	public static final Companion Companion = new Companion();

	public final int getDays() {
		return realmGet$days();
	}

	public final void setDays(int days) {
		realmSet$days(days);
	}

	public final int getCities() {
		return realmGet$cities();
	}

	public final int getCountries() {
		return realmGet$countries();
	}

	public final int getFootprints() {
		return realmGet$footprints();
	}

	public final int getImportHistoryPhotoStatus() {
		return realmGet$importHistoryPhotoStatus();
	}

	public final int getLocations() {
		return realmGet$locations();
	}

	public final int getNeedUpload() {
		return realmGet$needUpload();
	}

	public final int getNotes() {
		return realmGet$notes();
	}

	public final int getOssPictures() {
		return realmGet$ossPictures();
	}

	public final int getSyncAudio() {
		return realmGet$syncAudio();
	}

	public final int getSyncPicture() {
		return realmGet$syncPicture();
	}

	public final int getSyncPictureOnWifiAndMobile() {
		return realmGet$syncPictureOnWifiAndMobile();
	}

	public final int getUnlockAnalysisStatus() {
		return realmGet$unlockAnalysisStatus();
	}

	public final String getUserConfigId() {
		return realmGet$userConfigId();
	}

	public final int getWeekFootprints() {
		return realmGet$weekFootprints();
	}

	public final int getWeekNotes() {
		return realmGet$weekNotes();
	}

	/**
	 * Marks the history-photo import as done by writing 1, the only value isImportHistoryPhoto
	 * accepts.
	 */
	public final void importedHistoryPhoto() {
		realmSet$importHistoryPhotoStatus(1);
	}

	/**
	 * True only for exactly 1, so both the default -1 and 0 read as not imported.
	 */
	public final boolean isImportHistoryPhoto() {
		return realmGet$importHistoryPhotoStatus() == 1;
	}

	/**
	 * Compares this object with the shared placeholder using equals; User puts that same
	 * placeholder in switchConfig by default.
	 */
	public final boolean isNull() {
		return equals(NULL);
	}

	public final boolean isUnlockAnalysis() {
		return realmGet$unlockAnalysisStatus() == 1;
	}

	/**
	 * needUpload writes 1 and notUpload writes 0; the constructor starts at 1.
	 */
	public final void needUpload() {
		realmSet$needUpload(1);
	}

	public final void notUpload() {
		realmSet$needUpload(0);
	}

	public final void setCities(int cities) {
		realmSet$cities(cities);
	}

	public final void setCountries(int countries) {
		realmSet$countries(countries);
	}

	public final void setFootprints(int footprints) {
		realmSet$footprints(footprints);
	}

	public final void setImportHistoryPhotoStatus(int importHistoryPhotoStatus) {
		realmSet$importHistoryPhotoStatus(importHistoryPhotoStatus);
	}

	public final void setLocations(int locations) {
		realmSet$locations(locations);
	}

	public final void setNeedUpload(int needUpload) {
		realmSet$needUpload(needUpload);
	}

	public final void setNotes(int notes) {
		realmSet$notes(notes);
	}

	public final void setOssPictures(int ossPictures) {
		realmSet$ossPictures(ossPictures);
	}

	public final void setSyncAudio(int syncAudio) {
		realmSet$syncAudio(syncAudio);
	}

	public final void setSyncPicture(int syncPicture) {
		realmSet$syncPicture(syncPicture);
	}

	public final void setSyncPictureOnWifiAndMobile(int syncPictureOnWifiAndMobile) {
		realmSet$syncPictureOnWifiAndMobile(syncPictureOnWifiAndMobile);
	}

	public final void setUnlockAnalysisStatus(int unlockAnalysisStatus) {
		realmSet$unlockAnalysisStatus(unlockAnalysisStatus);
	}

	public final void setUserConfigId(String userConfigId) {
		realmSet$userConfigId(userConfigId);
	}

	public final void setWeekFootprints(int weekFootprints) {
		realmSet$weekFootprints(weekFootprints);
	}

	public final void setWeekNotes(int weekNotes) {
		realmSet$weekNotes(weekNotes);
	}

	/**
	 * Writes 1, which isUnlockAnalysis treats as unlocked; the constructor leaves -1.
	 */
	public final void unlockAnalysis() {
		realmSet$unlockAnalysisStatus(1);
	}

	/**
	 * The constructor leaves this "", and both companion builders replace it with a random UUID.
	 */
	@SerializedName("user_config_id")
	@FieldAnnotation
	private String userConfigId;

	@SerializedName("week_notes")
	private int weekNotes;

	@SerializedName("week_footprints")
	private int weekFootprints;

	@SerializedName("notes")
	private int notes;

	@SerializedName("footprints")
	private int footprints;

	@SerializedName("locations")
	private int locations;

	@SerializedName("days")
	private int days;

	@SerializedName("cities")
	private int cities;

	@SerializedName("countries")
	private int countries;

	@SerializedName("oss_pictures")
	private int ossPictures;

	@SerializedName("import_history_photo_status")
	private int importHistoryPhotoStatus;

	/**
	 * -1 by default and 1 after unlockAnalysis(); no other value is written in this class except
	 * through the plain setter.
	 */
	@SerializedName("unlock_analysis_status")
	private int unlockAnalysisStatus;

	/**
	 * 是否需要同步至后台数据库
	 */
	@SerializedName("need_upload")
	@FieldAnnotation
	private int needUpload;

	/**
	 * 同步图片信息
	 */
	@SerializedName("sync_picture")
	private int syncPicture;

	/**
	 * 同步音频类信息
	 */
	@SerializedName("sync_audio")
	private int syncAudio;

	/**
	 * 是否在wifi和移动网络下同步图片信息
	 */
	@SerializedName("syn_picture_wwan_enable")
	private int syncPictureOnWifiAndMobile;

	/**
	 * Companion object
	 */
	public static final class Companion {

		private Companion() {
		}

		/**
		 * 获取旧的Config的默认设置
		 */
		public final UserConfig buildOldUserConfig() {
			// Old-user defaults differ from new-user defaults only in the import status: 1 here
			// marks history photos as already imported, so isImportHistoryPhoto() returns true.
			UserConfig useConfig = new UserConfig();
			String uuid = UUID.randomUUID().toString();
			useConfig.setUserConfigId(uuid);
			// The unlock and upload values repeat what the constructor already set.
			useConfig.setUnlockAnalysisStatus(-1);
			useConfig.setImportHistoryPhotoStatus(1);
			useConfig.setNeedUpload(1);
			return useConfig;
		}

		/**
		 * 获取新的的Config的默认设置
		 */
		public final UserConfig buildNewUserConfig() {
			// New-user defaults leave the import status at -1, so isImportHistoryPhoto() stays
			// false until importedHistoryPhoto() runs.
			UserConfig useConfig = new UserConfig();
			String uuid = UUID.randomUUID().toString();
			useConfig.setUserConfigId(uuid);
			useConfig.setUnlockAnalysisStatus(-1);
			useConfig.setImportHistoryPhotoStatus(-1);
			useConfig.setNeedUpload(1);
			return useConfig;
		}

		/**
		 * Gets null user config
		 *
		 * @return the null user config
		 */
		public final UserConfig getNULL() {
			// Always returns the one instance created at class load, so a change made to it is
			// seen by every holder.
			return NULL;
		}
	}

	/**
	 * Instantiates a new User config.
	 */
	public UserConfig() {
		// On a proxy, the Realm context is injected first so the realmSet$ calls below reach it.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy)this).realm$injectObjectContext();
		}
		// Fields not set here, such as the counters, start at the Java int default of 0.
		realmSet$userConfigId("");
		realmSet$unlockAnalysisStatus(-1);
		realmSet$importHistoryPhotoStatus(-1);
		realmSet$needUpload(1);
		realmSet$syncPicture(1);
		realmSet$syncAudio(1);
		// Picture and audio sync start on (1), while picture sync over both Wi-Fi and mobile
		// starts off (-1).
		realmSet$syncPictureOnWifiAndMobile(-1);
	}

	/**
	 * Built with the plain constructor defaults and shared by getNULL, isNull and every new User.
	 */
	private static final UserConfig NULL = new UserConfig();

	/**
	 * Each realmGet$/realmSet$ pair reads or writes its plain field to satisfy the Realm proxy
	 * interface; the public accessors route through them.
	 */
	@Override
	public int realmGet$cities() {
		return this.cities;
	}

	@Override
	public int realmGet$countries() {
		return this.countries;
	}

	@Override
	public int realmGet$days() {
		return this.days;
	}

	@Override
	public int realmGet$footprints() {
		return this.footprints;
	}

	@Override
	public int realmGet$importHistoryPhotoStatus() {
		return this.importHistoryPhotoStatus;
	}

	@Override
	public int realmGet$locations() {
		return this.locations;
	}

	@Override
	public int realmGet$needUpload() {
		return this.needUpload;
	}

	@Override
	public int realmGet$notes() {
		return this.notes;
	}

	@Override
	public int realmGet$ossPictures() {
		return this.ossPictures;
	}

	@Override
	public int realmGet$syncAudio() {
		return this.syncAudio;
	}

	@Override
	public int realmGet$syncPicture() {
		return this.syncPicture;
	}

	@Override
	public int realmGet$syncPictureOnWifiAndMobile() {
		return this.syncPictureOnWifiAndMobile;
	}

	@Override
	public int realmGet$unlockAnalysisStatus() {
		return this.unlockAnalysisStatus;
	}

	@Override
	public String realmGet$userConfigId() {
		return this.userConfigId;
	}

	@Override
	public int realmGet$weekFootprints() {
		return this.weekFootprints;
	}

	@Override
	public int realmGet$weekNotes() {
		return this.weekNotes;
	}

	@Override
	public void realmSet$cities(int cities) {
		this.cities = cities;
	}

	@Override
	public void realmSet$countries(int countries) {
		this.countries = countries;
	}

	@Override
	public void realmSet$days(int days) {
		this.days = days;
	}

	@Override
	public void realmSet$footprints(int footprints) {
		this.footprints = footprints;
	}

	@Override
	public void realmSet$importHistoryPhotoStatus(int importHistoryPhotoStatus) {
		this.importHistoryPhotoStatus = importHistoryPhotoStatus;
	}

	@Override
	public void realmSet$locations(int locations) {
		this.locations = locations;
	}

	@Override
	public void realmSet$needUpload(int needUpload) {
		this.needUpload = needUpload;
	}

	@Override
	public void realmSet$notes(int notes) {
		this.notes = notes;
	}

	@Override
	public void realmSet$ossPictures(int ossPictures) {
		this.ossPictures = ossPictures;
	}

	@Override
	public void realmSet$syncAudio(int syncAudio) {
		this.syncAudio = syncAudio;
	}

	@Override
	public void realmSet$syncPicture(int syncPicture) {
		this.syncPicture = syncPicture;
	}

	@Override
	public void realmSet$syncPictureOnWifiAndMobile(int syncPictureOnWifiAndMobile) {
		this.syncPictureOnWifiAndMobile = syncPictureOnWifiAndMobile;
	}

	@Override
	public void realmSet$unlockAnalysisStatus(int unlockAnalysisStatus) {
		this.unlockAnalysisStatus = unlockAnalysisStatus;
	}

	@Override
	public void realmSet$userConfigId(String userConfigId) {
		this.userConfigId = userConfigId;
	}

	@Override
	public void realmSet$weekFootprints(int weekFootprints) {
		this.weekFootprints = weekFootprints;
	}

	@Override
	public void realmSet$weekNotes(int weekNotes) {
		this.weekNotes = weekNotes;
	}
}
