package com.telrotro.diormag.services.home;

import com.telrotro.diormag.models.article.Content;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads a feed page, {"contents": [...]}, as a List of Content.
 */
public class HomeDeserializer<T> implements JsonDeserializer<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return (T) readContents(json.getAsJsonObject().getAsJsonArray("contents"));
    }

    /**
     * Items whose "type" is "ad" become ads, all others articles. A plain Gson reads them, since
     * the registered List adapter would otherwise take the media lists too.
     */
    public static ArrayList<Content> readContents(JsonArray items) {
        Gson gson = new Gson();
        ArrayList<Content> contents = new ArrayList<>();
        for (JsonElement item : items) {
            JsonObject content = new JsonObject();
            String type = item.getAsJsonObject().get("type").getAsString();
            content.add(type.equalsIgnoreCase("ad") ? "ad" : "article", item);
            contents.add(gson.fromJson(content, Content.class));
        }
        return contents;
    }
}
