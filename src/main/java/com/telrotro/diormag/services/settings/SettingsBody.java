/*
 * Carries the languages string that Gson writes as the settings request body.
 */
package com.telrotro.diormag.services.settings;

public class SettingsBody {

    private String languages;

    public SettingsBody(String languages) {
        this.languages = languages;
    }
}
