/*
 * Holds one article as Gson reads it from JSON and as JsonParcelable passes it between screens.
 * Gson fills each field from the JSON key with the same name, so renaming a field breaks parsing
 * of that key. Its media and images are nested objects that travel with it.
 */
package com.telrotro.diormag.models.article;

import com.telrotro.diormag.models.JsonParcelable;

public class Article extends JsonParcelable {

    public static final Creator<Article> CREATOR = new Creator<>(Article.class);

    /**
     * Page width ratio, set by the pager adapter.
     */
    public float ratio;

    private int nid;
    private String title;
    private String chapo;
    /**
     * Publication time, in seconds since the epoch.
     */
    private long date;
    private String section;
    private String mediatype;
    /**
     * Which parts of media are set depends on mediatype.
     */
    private Media media;
    private Description description;
    /**
     * The full-size lead image; the field below holds its smaller Thumbnail.
     */
    private Original main_image;
    private Thumbnail main_image_thumbnail;
    private String global_credit;
    private String trackingPath;

    public int getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getChapo() {
        return chapo;
    }

    public long getDate() {
        return date;
    }

    public String getSection() {
        return section;
    }

    public String getMediatype() {
        return mediatype;
    }

    public Media getMedia() {
        return media;
    }

    public Description getDescription() {
        return description;
    }

    public Original getMain_image() {
        return main_image;
    }

    public Thumbnail getMain_image_thumbnail() {
        return main_image_thumbnail;
    }

    public String getGlobal_credit() {
        return global_credit;
    }

    public String getTrackingPath() {
        return trackingPath;
    }
}
