/*
 * Holds VIP details (available and used space, space unit, type mark, expiry) mapped from JSON
 * keys by Gson, with one shared default instance that User assigns to new users.
 */
package app.jalnenia.timeline.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipInfo implements Serializable {

	public static final Companion Companion = new Companion();

	@SerializedName("availableSpace")
	private final String availableSpace;

	public final String getAvailableSpace() {
		return this.availableSpace;
	}

	public final long getExpire() {
		return this.expire;
	}

	public final String getSpaceUnit() {
		return this.spaceUnit;
	}

	public final String getUsedSpace() {
		return this.usedSpace;
	}

	public final String getVipTypeMark() {
		return this.vipTypeMark;
	}

	@SerializedName("usedSpace")
	private final String usedSpace;

	@SerializedName("spaceUnit")
	private final String spaceUnit;

	@SerializedName("vip_type_mark")
	private final String vipTypeMark;

	@SerializedName("expire")
	private long expire;

	public static final class Companion {

		private Companion() {
		}

		public final VipInfo getNULL() {
			return NULL;
		}
	}

	/**
	 * The strings start as "" rather than null; expire keeps the long default of 0.
	 */
	public VipInfo() {
		String str = "";
		this.availableSpace = str;
		this.usedSpace = str;
		this.spaceUnit = str;
		this.vipTypeMark = str;
	}

	/**
	 * The single shared instance returned by Companion.getNULL().
	 */
	private static final VipInfo NULL = new VipInfo();
}
