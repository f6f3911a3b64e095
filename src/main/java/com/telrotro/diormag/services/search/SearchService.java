/*
 * Posts a SearchBody to /search and hands back the result as a raw ArrayList.
 */
package com.telrotro.diormag.services.search;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface SearchService {

    @POST("/search")
    void getArticles(@Body SearchBody body, Callback<ArrayList> callback);
}
