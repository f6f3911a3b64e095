/*
 * Unwraps the languages array of the settings response into Language objects.
 */
package com.telrotro.diormag.services.settings;

import com.telrotro.diormag.models.language.Language;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads {"languages": [...]} as a List of Language.
 */
public class SettingsDeserializer<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The TypeToken keeps the element type, so items become Language rather than maps; a fresh
        // Gson keeps this deserializer out of the inner read, and the result comes back as T
        // unchecked.
        return new Gson().fromJson(json.getAsJsonObject().get("languages"), new TypeToken<ArrayList<Language>>() {}.getType());
    }
}
