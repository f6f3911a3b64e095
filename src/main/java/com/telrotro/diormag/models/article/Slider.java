package com.telrotro.diormag.models.article;

/**
 * One picture of a slideshow: its full image, its thumbnail and the URL to share.
 */
public class Slider {

    private Original original;
    private Thumbnail thumbnail;
    private String urlSocial;

    public Original getOriginal() {
        return original;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public String getUrlSocial() {
        return urlSocial;
    }
}
