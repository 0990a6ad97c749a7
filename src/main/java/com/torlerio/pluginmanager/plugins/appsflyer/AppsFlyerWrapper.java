/*
 * Configures the AppsFlyer SDK for attribution and reports in-app events to it. getInstance lazily
 * creates the single wrapper, and onDestroy clears the static reference so the next call builds a
 * fresh one. setup must run before any events are tracked: it does nothing without a dev key;
 * otherwise it passes test-mode and Android ID settings to the SDK, registers a ConversionListener
 * and calls init with the application context. Each logEvent method packs its arguments into a map
 * under fixed af_ keys and calls trackEvent with the current activity.
 */
package com.torlerio.pluginmanager.plugins.appsflyer;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.torlerio.pluginmanager.PluginManagerKeys;
import com.torlerio.pluginmanager.plugins.PluginWrapperBase;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerWrapper extends PluginWrapperBase {

    // Debug-only callbacks: messages are built but not emitted
    private static class ConversionListener implements AppsFlyerConversionListener {

        /**
         * Both the global test mode and the AppsFlyer test mode must be on; if either is off,
         * every callback body is skipped.
         */
        private boolean isDebugEnabled()
        {
            return PluginManagerKeys.isTestMode() && PluginManagerKeys.isAppsFlyerTestMode();
        }

        @Override
        public void b( String errorMessage )
        {
            if ( isDebugEnabled() )
            {
                String message = "onInstallConversionFailure: " + errorMessage;
            }
        }

        @Override
        public void a(Map<String, String> conversionData)
        {
            if ( isDebugEnabled() )
            {
                // Visits every attribute key and reads its value, so an empty map produces no
                // message.
                for ( String attrName : conversionData.keySet() )
                {
                    String message = "onInstallConversionDataLoaded: " + attrName + " = " + conversionData.get(attrName);
                }
            }
        }

        @Override
        public void b( Map<String, String> conversionData )
        {
            if ( isDebugEnabled() )
            {
                for ( String attrName : conversionData.keySet() )
                {
                    String message = "onAppOpenAttribution: " + attrName + " = " + conversionData.get(attrName);
                }
            }
        }

        @Override
        public void a( String errorMessage )
        {
            if ( isDebugEnabled() )
            {
                String message = "onAttributionFailure: " + errorMessage;
            }
        }
    }

    /**
     * Null before the first getInstance call, and null again after onDestroy.
     */
    private static AppsFlyerWrapper instance = null;

    /**
     * Synchronized on the class, so two threads calling at once cannot each create an instance.
     */
    public static synchronized AppsFlyerWrapper getInstance() {
        if (instance == null) {
            instance = new AppsFlyerWrapper();
        }
        return instance;
    }

    /**
     * Private, so instances can only come from getInstance.
     */
    private AppsFlyerWrapper() {}

    @Override
    public void setup() {
        String appsFlyerDevKey = PluginManagerKeys.getAppsFlyerDevKey();
        // TextUtils.isEmpty treats null and empty alike, so a missing dev key skips all SDK
        // configuration below.
        if ( TextUtils.isEmpty(appsFlyerDevKey) )
            return;

        // Passes true only when both test flags are on, the same condition that ConversionListener
        // checks.
        AppsFlyerLib.getInstance().c(PluginManagerKeys.isTestMode() && PluginManagerKeys.isAppsFlyerTestMode());

        AppsFlyerLib.getInstance().b(false);

        // The application context outlives the activity, so the SDK calls below are not handed an
        // activity reference.
        Context applicationContext = getActivity().getApplicationContext();

        // Pass the device Android ID when one is available
        String advertisingId = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null, so both null and empty IDs take the else
        // branch, which passes false and sends no ID.
        if ( advertisingId != null && !advertisingId.isEmpty() ) {
            AppsFlyerLib.getInstance().a(true);
            AppsFlyerLib.getInstance().a(advertisingId);
        }
        else {
            AppsFlyerLib.getInstance().a(false);
        }

        // Each run of setup registers a new ConversionListener instance.
        AppsFlyerLib.getInstance().init( appsFlyerDevKey, new ConversionListener(), applicationContext);
        AppsFlyerLib.getInstance().a( applicationContext, appsFlyerDevKey );
    }

    /**
     * Forwards the id unchanged; no null or empty check is made here.
     */
    public void setCustomerUserId( String id ) {
        AppsFlyerLib.getInstance().b(id);
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void logEventInvite(String channel) {
        HashMap< String, Object > eventValue = new HashMap<>(1);
        eventValue.put( "af_description", channel );
        AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_invite", eventValue);
    }

    public void logEventShare(String channel) {
        HashMap< String, Object > eventValue = new HashMap<>(1);
        eventValue.put( "af_description", channel );
        AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_share", eventValue);
    }

    public void logEventLevelAchieved(int level, int score) {
        HashMap< String, Object > eventValue = new HashMap<>(2);
        eventValue.put( "af_level", level );
        eventValue.put( "af_score", score );
        AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_level_achieved", eventValue);
    }

    public void logEventTutorialCompletion(boolean success, String name) {
        HashMap< String, Object > eventValue = new HashMap<>(2);
        eventValue.put( "af_success", success );
        eventValue.put( "af_content_id", name );
        AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_tutorial_completion", eventValue);
    }

    /**
     * The same value is sent as both af_revenue and af_price, and af_quantity is fixed at 1. For
     * example, value 0.99 with currency USD reports revenue 0.99, price 0.99 and quantity 1.
     */
    public void logEventPurchase(float value, String name, String id, String currency)
    {
        HashMap< String, Object > eventValue = new HashMap<>(6);
        eventValue.put( "af_revenue", value );
        eventValue.put( "af_content_type", name );
        eventValue.put( "af_content_id", id );
        eventValue.put( "af_currency", currency );
        eventValue.put( "af_price", value );
        eventValue.put( "af_quantity", 1 );
        AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_purchase", eventValue);
    }

    /**
     * rating and maxRating are sent as given, with no check that rating stays within maxRating.
     */
    public void logEventRate(String type, String id, int rating, int maxRating) {
        HashMap< String, Object > eventValue = new HashMap<>(4);
        eventValue.put( "af_content_type", type );
        eventValue.put( "af_content_id", id );
        eventValue.put( "af_rating_value", rating );
        eventValue.put( "af_max_rating_value", maxRating );
        AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_rate", eventValue);
    }

    /**
     * Sends the name with an empty value map, for events that carry no parameters.
     */
    public void logEvent(String name) {
        HashMap< String, Object > eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().trackEvent(getActivity(), name, eventValue);
    }

}
