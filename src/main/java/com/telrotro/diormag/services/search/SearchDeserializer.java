/*
 * Turns a search response into an untyped two-slot list, which suits the raw ArrayList that
 * SearchService's callback receives.
 */
package com.telrotro.diormag.services.search;

import com.telrotro.diormag.services.home.HomeDeserializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads {"total": n, "contents": [...]} as the list [Integer total, List of Content].
 */
public class SearchDeserializer implements JsonDeserializer<ArrayList> {

    @Override
    public ArrayList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject results = json.getAsJsonObject();
        ArrayList<Object> list = new ArrayList<>();
        // Slot 0 is the total as an Integer; a missing "total" throws before the contents are
        // read.
        list.add(results.get("total").getAsInt());
        // Slot 1 uses the home feed's item reader, so "ad" items become ads here too.
        list.add(HomeDeserializer.readContents(results.getAsJsonArray("contents")));
        return list;
    }
}
