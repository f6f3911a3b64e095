package com.telrotro.diormag.models.section;

import com.telrotro.diormag.models.JsonParcelable;

/**
 * A menu entry: "" is favorites, "99" home, "settings" the settings, any other id a section feed.
 */
public class Section extends JsonParcelable {

    public static final Creator<Section> CREATOR = new Creator<>(Section.class);

    private String id;
    private String label;

    public Section(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
