/*
 * Unwraps the article envelope of the response into an Article model.
 */
package com.telrotro.diormag.services.article;

import com.telrotro.diormag.models.article.Article;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads {"article": {...}} as an Article.
 */
public class ArticleDeserializer implements JsonDeserializer<Article> {

    @Override
    public Article deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A fresh Gson reads the inner object, so a deserializer registered for Article is not run
        // on it again; a missing "article" key gives null.
        return new Gson().fromJson(json.getAsJsonObject().get("article"), Article.class);
    }
}
