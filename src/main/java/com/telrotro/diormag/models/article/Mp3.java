/*
 * Describes an audio track inside an article's Audio. Gson fills it from JSON keys that match the
 * field names.
 */
package com.telrotro.diormag.models.article;

/**
 * An audio track: its URL, title, credit and cover.
 */
public class Mp3 {

    private String url;
    private String title;
    private String credit;
    /**
     * The cover comes in two sizes: the full Original and its Thumbnail, each with a URL and a
     * pixel size.
     */
    private Original coverOriginal;
    private Thumbnail coverThumbnail;
    private String urlSocial;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getCredit() {
        return credit;
    }

    public Original getCoverOriginal() {
        return coverOriginal;
    }

    public Thumbnail getCoverThumbnail() {
        return coverThumbnail;
    }

    public String getUrlSocial() {
        return urlSocial;
    }
}
