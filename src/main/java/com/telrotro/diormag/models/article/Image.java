package com.telrotro.diormag.models.article;

/**
 * The picture of an image or fullscreen article, with its credit.
 */
public class Image extends Slider {

    private String credit;

    public String getCredit() {
        return credit;
    }
}
