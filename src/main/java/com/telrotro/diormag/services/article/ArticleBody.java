/*
 * Holds the device and nid that Gson writes as the body of the article request.
 */
package com.telrotro.diormag.services.article;

public class ArticleBody {

    private String device;
    private String nid;

    public ArticleBody(String device, String nid) {
        this.device = device;
        this.nid = nid;
    }
}
