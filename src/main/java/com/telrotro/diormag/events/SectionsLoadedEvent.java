/*
 * Carries the loaded list of Section objects as a concrete ArrayList, set at construction and read
 * through getSections.
 */
package com.telrotro.diormag.events;

import com.telrotro.diormag.models.section.Section;

import java.util.ArrayList;

public class SectionsLoadedEvent {

    private ArrayList<Section> sections;

    public SectionsLoadedEvent( ArrayList<Section> sections ) {
        this.sections = sections;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }
}
