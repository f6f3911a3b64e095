package com.telrotro.diormag.utils;

import android.text.Html;

public class HtmlStringUtils {

    /**
     * Drops the paragraph tags, keeping their text.
     */
    public static String removeParagraph(String html) {
        return html.replaceAll("</?p[^>]*>", "");
    }

    /**
     * The plain text of an HTML string, with non-breaking spaces made plain and both ends trimmed.
     */
    public static String trimHtmlWhiteSpaces(String html) {
        return Html.fromHtml(html).toString().replace('\u00a0', ' ').trim();
    }
}
