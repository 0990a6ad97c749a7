/*
 * Gives the ad, analytics and attribution integrations their ids, keys, placements and debug
 * flags, all read from native configuration. Every member is a static native method and the class
 * stores nothing, so each call goes into native code. For that reason the native library must be
 * loaded first; otherwise the call throws UnsatisfiedLinkError.
 */
package com.torlerio.pluginmanager;

public class PluginManagerKeys
{
	// common
	public static native boolean isTestMode();
	/**
	 * A plain count, not tied to any particular network.
	 */
	public static native int getVideoReward();

	// AdMob
	public static native String getAdMobVideoId();
	public static native String getAdMobInterstitialId();
	/**
	 * Each network has its own test or debug flag next to the common isTestMode.
	 */
	public static native boolean isAdMobTestMode();
	public static native int getAdMobTestDevicesCount();
	/**
	 * The count and the id array come from separate native calls, so they are not tied together
	 * here.
	 */
	public static native String[] getAdMobTestDevicesIds();

	// AppLovin
	public static native String getAppLovinId();

	// NativeX
	public static native String getNativeXAppId();
	public static native boolean isNativeXTestMode();

	public static native String getNativeXVideoPlacement();
	public static native String getNativeXOfferwallPlacement();
	/**
	 * Placements are separate strings for video, offerwall and interstitial.
	 */
	public static native String getNativeXInterstitialPlacement();

	// AdColony
	public static native String getAdColonyAppId();
	public static native String getAdColonyZoneId();
	public static native boolean isAdColonyTestMode();

	// Tapjoy
    public static native String getTapjoyKey();
    public static native boolean isTapjoyDebugMode();

    public static native String getTapjoyVideoPlacement();
    public static native String getTapjoyOfferwallPlacement();
    public static native String getTapjoyInterstialPlacement();

	// Vungle
    public static native String getVungleKey();
    public static native String getVunglePlacement();
    public static native boolean isVungleDebugMode();

	// Chartboost
    public static native String getChartboostId();
    /**
     * Id and signature are read separately and are used as a pair.
     */
    public static native String getChartboostSignature();

	// FAN
    public static native boolean isFacebookANDebugMode();
    /**
     * Test devices come back as an array, with no count getter as there is for the other network.
     */
    public static native String[] getFacebookANTestDevices();
    public static native String getFacebookANVideoPlacement();
    public static native String getFacebookANInterstitialPlacement();
    
	// Flurry
    public static native String getFlurryAppId();
    public static native String getFlurryVideoAdSpace();
    public static native boolean isFlurryTestMode();

	// IronSource
    public static native String getIronSourceAppKey();
    public static native boolean isIronSourceDebugMode();
    
	// UnityAds
    public static native String getUnityGameId();
    public static native boolean isUnityTestMode();
	public static native String getUnityPlacement();

	// GameAnalytics
	public static native String getGameAnalyticsGameKey();
	/**
	 * The secret key is supplied at runtime by the native side rather than stored in Java.
	 */
	public static native String getGameAnalyticsSecretKey();
	public static native boolean isGameAnalyticsVerboseLog();
	/**
	 * Verbose and info logging are separate flags.
	 */
	public static native boolean isGameAnalyticsInfoLog();

	// AppsFlyer
	public static native String getAppsFlyerDevKey();
	public static native boolean isAppsFlyerTestMode();
	
	/**
	 * These two getters follow the same pattern with no group heading.
	 */
	public static native String getExponeaProjectToken();
	public static native String getExponeaApiInstance();
}
