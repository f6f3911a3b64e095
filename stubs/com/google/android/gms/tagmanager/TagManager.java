/*
 * Stand-in for Google Tag Manager, which no registry here serves: only the members the app calls.
 * It sends nothing anywhere; its data layer keeps and logs what the app pushes.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

public class TagManager {

    private static TagManager instance;

    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLogging = false;

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        if (enableVerboseLogging != verboseLogging) {
            Log.i(DataLayer.TAG, "verbose logging " + (enableVerboseLogging ? "on" : "off"));
        }
        verboseLogging = enableVerboseLogging;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }
}
