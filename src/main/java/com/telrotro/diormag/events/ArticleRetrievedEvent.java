/*
 * Wraps a single Article as an event payload, set once in the constructor and read back through
 * getArticle.
 */
package com.telrotro.diormag.events;

import com.telrotro.diormag.models.article.Article;

public class ArticleRetrievedEvent {

    private Article article;

    public ArticleRetrievedEvent( Article article ) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
