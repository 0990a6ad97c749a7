// Stand-in for the Facebook SDK's graph request error.
package com.facebook;

public final class FacebookRequestError {
    FacebookRequestError() {}
}
