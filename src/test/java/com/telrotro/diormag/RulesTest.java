/*
 * Checks small helpers directly, without starting an activity. It covers day.month labels, HTML
 * stripping and entity decoding, image sizes from width, height and screen width, and turning
 * mixed feed JSON into Content items that carry either an ad or an article.
 */
package com.telrotro.diormag;

import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.services.home.HomeDeserializer;
import com.telrotro.diormag.utils.DateUtils;
import com.telrotro.diormag.utils.HtmlStringUtils;
import com.telrotro.diormag.utils.MeasuresUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

    @Test
    public void articleDatesShowAsDayAndMonth() {
        // The inputs are Unix timestamps in seconds, printed as two-digit day and month; the
        // second case shows the leading zeros.
        assertEquals("12.06", DateUtils.articleDateFormat(1434096000L));
        assertEquals("01.01", DateUtils.articleDateFormat(1420070400L));
    }

    @Test
    public void htmlTextsLoseTheirMarkup() {
        // removeParagraph drops only the outer paragraph tag, attributes included, and keeps
        // inline markup. trimHtmlWhiteSpaces also decodes entities and trims the non-breaking
        // spaces and the trailing newline.
        assertEquals("A <b>bold</b> line", HtmlStringUtils.removeParagraph("<p class=\"x\">A <b>bold</b> line</p>"));
        assertEquals("Rouge & noir", HtmlStringUtils.trimHtmlWhiteSpaces("<p>&nbsp;Rouge &amp; noir&nbsp;</p>\n"));
    }

    @Test
    public void imagesTakeTheScreenWidthAtTheirRatio() {
        int screen = MeasuresUtils.getScreenWidth(RuntimeEnvironment.getApplication());
        // A 1000 by 500 image with factor 1 fills the screen width, so its height is half the
        // screen width. With the last flag true, the image's own height of 500 comes back instead.
        // For a fixed height of 100, a 200 by 400 image is 50 wide, and a square counts as
        // portrait while one extra pixel of width does not.
        assertEquals(screen / 2, MeasuresUtils.getFinalImageHeight(1000, 500, RuntimeEnvironment.getApplication(), 1f, false));
        assertEquals(500, MeasuresUtils.getFinalImageHeight(1000, 500, RuntimeEnvironment.getApplication(), 1f, true));
        assertEquals(50, MeasuresUtils.getImageWidthForFixedHeight(200, 400, 100));
        assertTrue(MeasuresUtils.isOrientationPortrait(800, 800));
        assertFalse(MeasuresUtils.isOrientationPortrait(801, 800));
    }

    @Test
    public void feedItemsTypedAdBecomeAdsAndTheOthersArticles() {
        JsonArray items = new JsonParser().parse("[{\"type\":\"ad\",\"linktype\":\"external\"},{\"type\":\"article\",\"nid\":7}]").getAsJsonArray();
        // The type field decides the content: the ad item gets only an Ad and the article item
        // only an Article, with the other side null.
        List<Content> contents = HomeDeserializer.readContents(items);
        assertNull(contents.get(0).getArticle());
        assertEquals("external", contents.get(0).getAd().getLinktype());
        assertEquals(7, contents.get(1).getArticle().getNid());
        assertNull(contents.get(1).getAd());
    }
}
