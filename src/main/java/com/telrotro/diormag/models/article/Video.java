package com.telrotro.diormag.models.article;

/**
 * A video: an Mmm player id with its subtitles, or an mp4 URL.
 */
public class Video {

    private String credit;
    private Original coverOriginal;
    private Thumbnail coverThumbnail;
    private Mmm mmm;
    private String mp4;
    private String urlSocial;

    public String getCredit() {
        return credit;
    }

    public Original getCoverOriginal() {
        return coverOriginal;
    }

    public Thumbnail getCoverThumbnail() {
        return coverThumbnail;
    }

    public Mmm getMmm() {
        return mmm;
    }

    public String getMp4() {
        return mp4;
    }

    public String getUrlSocial() {
        return urlSocial;
    }
}
