package com.telrotro.diormag.services.search;

/**
 * A search by typed text, or by a chosen suggestion, from page "0" unless a page is given.
 */
public class SearchBody {

    private String device;
    private String search;
    private String page;
    private Boolean suggestion;

    public SearchBody(String device, String search, Boolean suggestion) {
        this(device, search, "0", suggestion);
    }

    public SearchBody(String device, String search, String page, Boolean suggestion) {
        this.device = device;
        this.search = search;
        this.page = page;
        this.suggestion = suggestion;
    }
}
