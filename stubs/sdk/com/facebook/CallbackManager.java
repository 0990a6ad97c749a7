// Stand-in for the Facebook SDK's callback manager: routes activity results to the dialogs' callbacks.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManager {
    /** Reads a dialog's answer from an OK result; null when the result carries none. */
    public interface Reader<T> {
        T read(Intent data);
    }

    private interface Handler {
        void handle(int resultCode, Intent data);
    }

    private final Map<Integer, Handler> handlers = new HashMap<>();

    private CallbackManager() {}

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * Registers callback for results of requestCode, replacing an earlier one: a result with an
     * "error" extra fails, an OK result the reader finds an answer in succeeds, any other is a cancel.
     */
    public synchronized <T> void register(int requestCode, FacebookCallback<T> callback, Reader<T> reader) {
        handlers.put(requestCode, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
                return;
            }
            T result = resultCode == Activity.RESULT_OK && data != null ? reader.read(data) : null;
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onCancel();
            }
        });
    }

    /** True when a callback was registered for requestCode. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler;
        synchronized (this) {
            handler = handlers.get(requestCode);
        }
        if (handler == null) {
            return false;
        }
        handler.handle(resultCode, data);
        return true;
    }
}
