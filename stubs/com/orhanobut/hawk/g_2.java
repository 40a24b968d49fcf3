package com.orhanobut.hawk;

/**
 * Stand-in for Hawk under its shrunk name: c = get, e = put.
 */
public final class g_2 {

    private g_2() {
    }

    public static <T> T c(String key) {
        return Hawk.get(key);
    }

    public static <T> boolean e(String key, T value) {
        return Hawk.put(key, value);
    }
}
