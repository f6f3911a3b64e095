/*
 * Carries the vocabularies string that Gson writes as the vocabulary request body.
 */
package com.telrotro.diormag.services.vocabulary;

public class VocabularyBody {

    private String vocabularies;

    public VocabularyBody(String vocabularies) {
        this.vocabularies = vocabularies;
    }
}
