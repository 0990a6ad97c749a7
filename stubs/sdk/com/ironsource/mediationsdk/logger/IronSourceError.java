// Stand-in for IronSource's error object: its message.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String message;

    public IronSourceError(String message) {
        this.message = message;
    }

    /** The error's message. */
    public String b() {
        return message;
    }
}
