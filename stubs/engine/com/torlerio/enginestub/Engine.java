// Stand-in for the native game engine (libgame, libAWPluginManager), which is not rebuilt here:
// the shadows in this folder answer the Java side's native methods under Robolectric.
package com.torlerio.enginestub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The log of the callbacks the Java side made into the engine, and the configuration the engine
 * answers its queries from, as the game's own configuration would.
 */
public final class Engine {
    /** One callback into the engine: "Class.method" and its arguments. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            String list = Arrays.deepToString(args);
            return name + "(" + list.substring(1, list.length() - 1) + ")";
        }
    }

    public static final List<Call> LOG = new ArrayList<>();
    /** Keyed by the query's method name, or by the key given to getStringFromConfig. */
    public static final Map<String, Object> CONFIG = new ConcurrentHashMap<>();

    private Engine() {}

    static void call(String name, Object... args) {
        synchronized (LOG) {
            LOG.add(new Call(name, args));
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T config(String key, T defaultValue) {
        Object value = CONFIG.get(key);
        return value == null ? defaultValue : (T) value;
    }

    /** The calls made under one name, oldest first. */
    public static List<Call> calls(String name) {
        return matching(name::equals);
    }

    /** The calls whose names start with a prefix such as "WebView.", oldest first. */
    public static List<Call> callsStartingWith(String prefix) {
        return matching(name -> name.startsWith(prefix));
    }

    private static List<Call> matching(Predicate<String> test) {
        List<Call> found = new ArrayList<>();
        synchronized (LOG) {
            for (Call call : LOG) {
                if (test.test(call.name)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    public static void reset() {
        synchronized (LOG) {
            LOG.clear();
        }
        CONFIG.clear();
    }
}
