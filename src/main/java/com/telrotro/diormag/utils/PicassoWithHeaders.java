/*
 * Lazily builds one Picasso whose downloader wraps each connection it opens and adds a Basic
 * Authorization header before the request is sent.
 */
package com.telrotro.diormag.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * One Picasso for the app, sending the media server's credentials with every image request.
 */
public class PicassoWithHeaders {

    private static final String CREDENTIALS = "USERNAME:PASSWORD";

    private static Picasso picasso;

    /**
     * Synchronized so two threads cannot both see null and build two instances; the application
     * context is kept because the instance outlives any activity that asks for it.
     */
    public static synchronized Picasso getImageLoader(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext())
                    .downloader(new UrlConnectionDownloader(context.getApplicationContext()) {
                        @Override
                        protected HttpURLConnection openConnection(Uri uri) throws IOException {
                            HttpURLConnection connection = super.openConnection(uri);
                            // NO_WRAP keeps the base64 on one line, since a line break would cut
                            // off the header value.
                            connection.setRequestProperty("Authorization",
                                    "Basic " + Base64.encodeToString(CREDENTIALS.getBytes(), Base64.NO_WRAP));
                            return connection;
                        }
                    })
                    .build();
        }
        return picasso;
    }
}
