/*
 * Has the same shape as ArticlesLoadedEvent, a Content list plus its section number, but is a
 * separate type so handlers can tell the two events apart.
 */
package com.telrotro.diormag.events;

import com.telrotro.diormag.models.article.Content;

import java.util.List;

public class NextArticlesLoadedEvent {

    private List<Content> articles;
    private int section;

    public NextArticlesLoadedEvent( List<Content> articles, int section ) {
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
