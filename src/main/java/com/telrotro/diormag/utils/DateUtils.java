package com.telrotro.diormag.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Formats an article date, in seconds since the epoch, as "dd.MM".
     */
    public static String articleDateFormat(long date) {
        return new SimpleDateFormat("dd.MM").format(new Date(date * 1000L));
    }
}
