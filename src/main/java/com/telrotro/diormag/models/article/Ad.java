package com.telrotro.diormag.models.article;

import com.telrotro.diormag.models.JsonParcelable;

/**
 * An ad page: its image on its background colour (hex without '#'), and a link of type "video",
 * "external" or "internal".
 */
public class Ad extends JsonParcelable {

    public static final Creator<Ad> CREATOR = new Creator<>(Ad.class);

    public float ratio;

    private Original image;
    private String backgroundColor;
    private String linktype;
    private Link link;

    public Original getImage() {
        return image;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getLinktype() {
        return linktype;
    }

    public Link getLink() {
        return link;
    }
}
