// Stand-in for AppsFlyer's conversion listener interface.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    /** Install conversion data loaded. */
    void a(Map<String, String> conversionData);

    /** Install conversion failed. */
    void b(String errorMessage);

    /** App open attribution. */
    void b(Map<String, String> attributionData);

    /** Attribution failed. */
    void a(String errorMessage);
}
