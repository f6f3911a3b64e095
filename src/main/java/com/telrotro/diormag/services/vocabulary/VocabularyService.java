/*
 * Posts a VocabularyBody to /vocabulary and hands back the parsed vocabulary as a raw List.
 */
package com.telrotro.diormag.services.vocabulary;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface VocabularyService {

    @POST("/vocabulary")
    void getVocabularies(@Body VocabularyBody body, Callback<List> callback);
}
