package com.telrotro.diormag;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.tagmanager.TagManager;
import com.squareup.otto.Bus;

import java.util.Locale;

/**
 * Holds what the whole app shares: its context, its locale, the Tag Manager and one event bus.
 * The context is set first, since AppService reads it when the class loads.
 */
public class DiorNewsApplication extends Application {

    public static Context context;
    public static Locale locale;
    public static TagManager tagManager;

    private static Bus eventBus;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        eventBus = new Bus();
        locale = getResources().getConfiguration().locale;
        tagManager = TagManager.getInstance(this);
    }

    public static Bus getEventBus() {
        return eventBus;
    }
}
