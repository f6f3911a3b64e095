/*
 * Holds an article's media, read by Gson. It is parcelled as a single JSON string, so the nested
 * Image, Slider, Video, Audio and Grid objects need not be Parcelable.
 */
package com.telrotro.diormag.models.article;

import com.telrotro.diormag.models.JsonParcelable;

import java.util.List;

/**
 * An article's media; which part is filled depends on the article's media type.
 */
public class Media extends JsonParcelable {

    public static final Creator<Media> CREATOR = new Creator<>(Media.class);

    private Image image;
    /**
     * slider and grid are lists of pictures, and video is a list of videos; image and audio are
     * single objects.
     */
    private List<Slider> slider;
    private List<Video> video;
    private Audio audio;
    private List<Grid> grid;

    public Image getImage() {
        return image;
    }

    public List<Slider> getSlider() {
        return slider;
    }

    public List<Video> getVideo() {
        return video;
    }

    public Audio getAudio() {
        return audio;
    }

    public List<Grid> getGrid() {
        return grid;
    }
}
