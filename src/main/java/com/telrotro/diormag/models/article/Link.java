package com.telrotro.diormag.models.article;

/**
 * An ad's target: a video URL, an external URL or the nid of an internal article.
 */
public class Link {

    private String video;
    private String external;
    private String internal;

    public String getVideo() {
        return video;
    }

    public String getExternal() {
        return external;
    }

    public String getInternal() {
        return internal;
    }
}
