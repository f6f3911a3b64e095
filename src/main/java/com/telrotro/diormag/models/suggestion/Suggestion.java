package com.telrotro.diormag.models.suggestion;

/**
 * A search suggestion from the vocabulary.
 */
public class Suggestion {

    private String label;

    public String getLabel() {
        return label;
    }
}
