package com.telrotro.diormag.services.home;

/**
 * Asks for a page of a section's feed, the first one ("0") unless a page is given.
 */
public class HomeSectionBody {

    private String device;
    private String section;
    private String page;

    public HomeSectionBody(String device, String section) {
        this(device, section, "0");
    }

    public HomeSectionBody(String device, String section, String page) {
        this.device = device;
        this.section = section;
        this.page = page;
    }
}
