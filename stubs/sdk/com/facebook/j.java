// Stand-in for the Facebook SDK's internal settings class: its background executor and context.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class j {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "facebook-sdk");
        thread.setDaemon(true);
        return thread;
    });

    private j() {}

    /** One background thread, running tasks in the order given. */
    public static Executor o() {
        return EXECUTOR;
    }

    public static Context e() {
        return FacebookSdk.getApplicationContext();
    }
}
