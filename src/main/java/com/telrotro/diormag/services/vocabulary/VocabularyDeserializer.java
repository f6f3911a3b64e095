/*
 * Reads each of the vocabulary response's two arrays with a plain Gson and its own TypeToken, and
 * returns them together in one untyped list that fits VocabularyService's raw List callback.
 */
package com.telrotro.diormag.services.vocabulary;

import com.telrotro.diormag.models.section.Section;
import com.telrotro.diormag.models.suggestion.Suggestion;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads {"suggestions": [...], "sections": [...]} as the list [suggestions, sections].
 */
public class VocabularyDeserializer<T> implements JsonDeserializer<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject vocabulary = json.getAsJsonObject();
        Gson gson = new Gson();
        ArrayList<Object> list = new ArrayList<>();
        // The order of the two add calls fixes which slot holds which array; a missing key adds
        // null at its slot rather than an empty list.
        list.add(gson.fromJson(vocabulary.get("suggestions"), new TypeToken<ArrayList<Suggestion>>() {}.getType()));
        list.add(gson.fromJson(vocabulary.get("sections"), new TypeToken<ArrayList<Section>>() {}.getType()));
        // The unchecked cast returns the list as T, whatever type this deserializer was registered
        // for.
        return (T) list;
    }
}
