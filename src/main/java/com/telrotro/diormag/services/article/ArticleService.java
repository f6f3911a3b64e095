/*
 * Retrofit interface that posts an ArticleBody to /article and hands back the Article through the
 * callback.
 */
package com.telrotro.diormag.services.article;

import com.telrotro.diormag.models.article.Article;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface ArticleService {

    @POST("/article")
    void getArticle(@Body ArticleBody body, Callback<Article> callback);
}
