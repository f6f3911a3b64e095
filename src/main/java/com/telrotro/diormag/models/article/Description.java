package com.telrotro.diormag.models.article;

/**
 * An article's body text, as HTML.
 */
public class Description {

    private String description1;

    public String getDescription1() {
        return description1;
    }
}
