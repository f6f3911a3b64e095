package com.telrotro.diormag.models.article;

import com.telrotro.diormag.models.JsonParcelable;

/**
 * One item of a feed: an article, or else an ad.
 */
public class Content extends JsonParcelable {

    public static final Creator<Content> CREATOR = new Creator<>(Content.class);

    private Article article;
    private Ad ad;

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public Ad getAd() {
        return ad;
    }
}
