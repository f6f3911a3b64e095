/*
 * Pairs a list of loaded Content items with the section number they belong to; both are set once
 * at construction and only read afterwards.
 */
package com.telrotro.diormag.events;

import com.telrotro.diormag.models.article.Content;

import java.util.List;

public class ArticlesLoadedEvent {

    private List<Content> articles;
    private int section;

    public ArticlesLoadedEvent( List<Content> articles, int section ) {
        this.articles = articles;
        this.section = section;
    }

    public List<Content> getArticles() {
        return articles;
    }

    public int getSection() {
        return section;
    }
}
