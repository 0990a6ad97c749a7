/*
 * Holds the numeric codes and native entry points shared by the ad plugins. Each enum gives its
 * constants explicit int values, which are what cross into native code. The static native methods
 * report cache and show results, rewards and cancellation checks to the native side, and read
 * sound, consent and config state from it. The class holds no state.
 */
package com.torlerio.pluginmanager;

public class PluginManager
{

	public enum AdShowCode
	{
		FAILED(-1),
		EMPTY(0),
		LOADING(1);

		/**
		 * Use value rather than ordinal(): EMPTY has ordinal 1 but value 0.
		 */
		public int value;

		AdShowCode(int value) {
			this.value = value;
		}
	}

	public enum CacheCode
	{
		/**
		 * Renumbering any value changes the number native code receives, because only ints cross
		 * the boundary.
		 */
		FAILED(-1),
		CACHED(0),
		CACHING_STARTED(1),
		CACHING_IN_PROGRESS(2);

		public int value;

		CacheCode(int value) {
			this.value = value;
		}
	}

	public enum Plugin
	{
		/**
		 * Values match ordinals here, but value is the number that crosses to native code.
		 */
		UNKNOWN(0),
		ADCOLONY(1),
		ADMOB(2),
		APPLOVIN(3),
		CHARTBOOST(4),
		FAN(5),
		FLURRYADS(6),
		IAD(7),
		INMOBI(8),
		LEADBOLT(9),
		MDOTM(10),
		MNECTAR(11),
		NATIVEX(12),
		PLAYHAVEN(13),
		IRONSOURCE(14),
		TAPJOY(15),
		UNITYADS(16),
		VUNGLE(17),
		CROSSPROMO(18),
		APPONBOARD(19);

		public int value;

		Plugin(int value) {
			this.value = value;
		}
	}

	public enum SequenceType
	{
		ADS(0),
		BANNERS(1),
		VIDEOS(2),
		MORE_GAMES(3),
		OFFERWALLS(4);

		public int value;

		SequenceType(int value) {
			this.value = value;
		}
	}


	// callbacks
	public static native void onCacheFail(int plugin, int type);
	/**
	 * Plugin and type are passed as plain ints.
	 */
	public static native void onCacheSuccess(int plugin, int type);

	public static native void onSuccessBanner();
	public static native void onSuccessAd();
	public static native void onStartVideo();
	public static native void onSuccessVideo();
	public static native void onSuccessMoreGames();
	public static native void onSuccessOfferwall();

	public static native void onFailBanner();
	public static native void onFailAd();
	public static native void onFailVideo();
	public static native void onFailMoreGames();
	public static native void onFailOfferwall();

	public static native void onCancelBanner();
	public static native void onCancelAd();
	public static native void onCancelVideo();
	public static native void onCancelMoreGames();
	public static native void onCancelOfferwall();

	public static native void setWillLeaveApplication(boolean willLeave);
	public static native void onVideoReward(boolean success, int count);
	public static native void onOfferwallReward(boolean success, int count);
	/**
	 * Ask the native side whether a pending video or ad should be aborted.
	 */
	public static native boolean shouldCancelVideo();
	public static native boolean shouldCancelAd();

	// environment
	public static native boolean isGDPRSubject();
	public static native boolean hasConsentForProfiledAds();
	public static native void muteSound();
	public static native void unmuteSound();
	/**
	 * The caller supplies its own fallback value with each lookup.
	 */
	public static native String getStringFromConfig(String key, String defaultVal);

}
