/*
 * JUnit tests of WebRequest. They cover the XML action string it writes, a hash that depends only
 * on the id and the sorted params, and a file to which requests are appended and from which the
 * last one is read back. The TemporaryFolder rule gives each test a new directory and deletes it
 * afterwards.
 */
package redshift.tools.objects;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;

import redshift.tools.Cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WebRequestTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads the arguments as alternating keys and values, so params("b", "2", "a", "1") gives
     * {b=2, a=1}; an odd count throws on the last key.
     */
    private static Hashtable<String, String> params(String... pairs) {
        Hashtable<String, String> params = new Hashtable<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    @Test
    public void theActionXmlCarriesTheParamsAndTheLastDate() {
        WebRequest request = new WebRequest("12", "articles", params("a", "1"));
        // A fixed instant, with the expected "last" attribute formatted by Cam.formater itself,
        // keeps the assertion independent of that formatter's pattern and time zone.
        Date date = new Date(1434096000000L);
        request.setDate(date);
        // setCheckOnly shows up in the XML as checkupdate="1".
        request.setCheckOnly();

        String xml = request.getWebRequestStr(";", "online");
        assertTrue(xml.startsWith("<action name=\"WEBREQUEST\" id=\"12\" last=\"" + Cam.formater.format(date)
                + "\" delimiter=\";\" userstate=\"online\" checkupdate=\"1\" >"));
        // Each param becomes a param element named after its key, with the value wrapped in CDATA.
        assertTrue(xml.endsWith("<param name=\"a\"><![CDATA[1]]></param></action>"));
    }

    @Test
    public void theHashIsTheMd5OfIdAndSortedParams() {
        String hash = new WebRequest("12", "articles", params("b", "2", "a", "1")).getHash();
        assertEquals("3e363a32942b29a7ae0305df0baf22da", hash);
        // A different request name and a different insertion order give the same hash, so the name
        // is left out and the params are ordered before hashing.
        assertEquals(hash, new WebRequest("12", "other", params("a", "1", "b", "2")).getHash());
    }

    @Test
    public void appendedRequestsReadBackAsOneStreamGivingTheLast() throws Exception {
        String file = new File(folder.getRoot(), "requests.bin").getPath();
        // A file that does not exist yet reads back as null.
        assertNull(WebRequest.readWebRequests(file));
        for (String content : new String[]{"first", "second", "third"}) {
            WebRequest request = new WebRequest("1", "name");
            request.content = content;
            request.setDate(new Date(1434096000000L));
            // Each write appends to the same file, and reading it back yields only the last
            // request written, "third".
            WebRequest.writeWebRequest(request, file);
        }
        WebRequest last = WebRequest.readWebRequests(file);
        assertEquals("third", last.content);
        assertEquals(new Date(1434096000000L), last.date);

        // The file is closed once read.
        File[] open = new File("/proc/self/fd").listFiles();
        // Each entry under Linux's /proc/self/fd links to the file that an open descriptor of this
        // process refers to, so its canonical path is the path of that file.
        for (File fd : open) {
            assertNotEquals(new File(file).getCanonicalPath(), fd.getCanonicalPath());
        }
    }
}
