package com.telrotro.diormag.models.article;

/**
 * An image URL with its size in pixels.
 */
public class Original {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
