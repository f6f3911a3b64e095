package redshift.tools;

import java.text.SimpleDateFormat;

/**
 * What the library's requests share: their status, and the format of the dates they send.
 */
public class Cam {

    public enum Status {
        PENDING,
        DONE,
        FAILED
    }

    /**
     * The format of a request's "last" attribute, e.g. "2015-06-12 09:30:00".
     */
    public static final SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
