package com.telrotro.diormag.services.home;

import com.telrotro.diormag.models.article.Content;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The home feed and the section feeds, a page at a time.
 */
public interface HomeService {

    @POST("/home")
    void getHomeArticles(@Body HomeBody body, Callback<List<Content>> callback);

    @POST("/section")
    void getSectionHomeArticles(@Body HomeSectionBody body, Callback<List<Content>> callback);
}
