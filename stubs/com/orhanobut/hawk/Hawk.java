package com.orhanobut.hawk;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Hawk's static store: values are kept in SharedPreferences as Gson JSON together
 * with their class name (and a list's element class name), so get gives back the stored type.
 */
public final class Hawk {

    /**
     * This is null until HawkBuilder.build runs, so an earlier call throws NullPointerException
     * here, while Hawk itself throws IllegalStateException.
     */
    static SharedPreferences prefs;
    private static final Gson GSON = new Gson();

    private Hawk() {
    }

    public static HawkBuilder init(android.content.Context context) {
        return new HawkBuilder(context);
    }

    /** A null value deletes the key. */
    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return prefs.edit().remove(key).commit();
        }
        JsonObject entry = new JsonObject();
        Class<?> type = value instanceof List ? ArrayList.class : value.getClass();
        entry.addProperty("type", type.getName());
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item != null) {
                    entry.addProperty("item", item.getClass().getName());
                    break;
                }
            }
        }
        entry.add("value", GSON.toJsonTree(value));
        // The entry is stored as plain JSON, without the encryption Hawk applies by default.
        return prefs.edit().putString(key, entry.toString()).commit();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            JsonObject entry = JsonParser.parseString(stored).getAsJsonObject();
            Type type = Class.forName(entry.get("type").getAsString());
            if (entry.has("item")) {
                type = TypeToken.getParameterized(type, Class.forName(entry.get("item").getAsString())).getType();
            }
            return (T) GSON.fromJson(entry.get("value"), type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean deleteAll() {
        return prefs.edit().clear().commit();
    }
}
