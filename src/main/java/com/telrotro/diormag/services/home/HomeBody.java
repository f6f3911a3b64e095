package com.telrotro.diormag.services.home;

/**
 * Asks for a page of the home feed, the first one ("0") unless a page is given.
 */
public class HomeBody {

    private String device;
    private String page;

    public HomeBody(String device) {
        this(device, "0");
    }

    public HomeBody(String device, String page) {
        this.device = device;
        this.page = page;
    }
}
