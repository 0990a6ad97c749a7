// Stand-in for the Facebook SDK's login result.
package com.facebook.login;

public final class LoginResult {
    LoginResult() {}
}
