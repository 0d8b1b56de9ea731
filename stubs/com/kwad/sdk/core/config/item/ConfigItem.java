// Stand-in for the Kuaishou ad SDK's config item: one keyed value, kept in preferences and read from the config JSON.
package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigItem<T> {
    private final String key;
    private T value;

    public ConfigItem(String key, T defaultValue) {
        this.key = key;
        this.value = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    /** Stored as a one-element JSON array, so that the value keeps its JSON type. */
    public void saveTo(SharedPreferences.Editor editor) {
        editor.putString(key, new JSONArray().put(value).toString());
    }

    @SuppressWarnings("unchecked")
    public void loadFrom(SharedPreferences preferences) {
        String saved = preferences.getString(key, null);
        if (saved != null) {
            try {
                value = (T) new JSONArray(saved).opt(0);
            } catch (JSONException ignored) {
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void parseJson(JSONObject json) {
        if (json.has(key)) {
            value = (T) json.opt(key);
        }
    }
}
