package com.telrotro.diormag.models.article;

/**
 * A video of the Mmm player: its id and its subtitles URL.
 */
public class Mmm {

    private String id;
    private String subtitle;

    public String getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
