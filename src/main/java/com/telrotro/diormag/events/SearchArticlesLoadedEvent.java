/*
 * Carries search result items plus a result count that is passed in separately, so the count need
 * not equal the size of the list.
 */
package com.telrotro.diormag.events;

import com.telrotro.diormag.models.article.Content;

import java.util.List;

public class SearchArticlesLoadedEvent {

    private List<Content> articles;
    private int resultsCount = 0;

    public SearchArticlesLoadedEvent(List<Content> articles, int resultsCount) {
        this.articles = articles;
        this.resultsCount = resultsCount;
    }

    public List<Content> getArticles() {
        return articles;
    }

    public int getResultsCount() {
        return resultsCount;
    }
}
