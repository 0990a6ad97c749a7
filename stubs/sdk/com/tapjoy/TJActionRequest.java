// Stand-in for Tapjoy's purchase/reward action request: its request id.
package com.tapjoy;

public interface TJActionRequest {
    String getRequestId();
}
