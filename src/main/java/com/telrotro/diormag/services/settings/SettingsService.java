/*
 * Posts a SettingsBody to /settings and hands back the offered languages as a List of Language.
 */
package com.telrotro.diormag.services.settings;

import com.telrotro.diormag.models.language.Language;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface SettingsService {

    @POST("/settings")
    void getSettings(@Body SettingsBody body, Callback<List<Language>> callback);
}
