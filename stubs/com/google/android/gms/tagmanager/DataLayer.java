/*
 * Stand-in for Google Tag Manager's data layer: each push is merged into one model, as the real
 * one does, and logged under the tag "DataLayer" so that a run shows what was tracked.
 */
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    static final String TAG = "DataLayer";

    private final Map<String, Object> model = new HashMap<>();

    public static Map<String, Object> mapOf(Object... objects) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < objects.length; i += 2) {
            map.put(String.valueOf(objects[i]), objects[i + 1]);
        }
        return map;
    }

    public void push(String key, Object value) {
        push(mapOf(key, value));
    }

    public void pushEvent(String eventName, Map<String, ?> update) {
        Map<String, Object> map = new HashMap<>(update);
        map.put("event", eventName);
        push(map);
    }

    public synchronized void push(Map<String, ?> update) {
        model.putAll(update);
        Log.i(TAG, "push " + update);
    }

    /**
     * The last value pushed under the key, or null.
     */
    public synchronized Object get(String key) {
        return model.get(key);
    }
}
