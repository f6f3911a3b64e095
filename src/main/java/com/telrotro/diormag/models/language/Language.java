package com.telrotro.diormag.models.language;

/**
 * One language of the settings: its locale prefix, legal notice URL and content endpoint.
 */
public class Language {

    private String prefix;
    private String URL_legal;
    private String endpoint;

    public String getPrefix() {
        return prefix;
    }

    public String getURL_legal() {
        return URL_legal;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
