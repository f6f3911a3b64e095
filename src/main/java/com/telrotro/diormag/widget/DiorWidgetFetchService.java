/*
 * Fetches the article list for the widget and hands it to the widget's list. Each start reads the
 * chosen section from the default preferences, builds a Retrofit client whose Gson turns responses
 * into List<Content>, and makes an asynchronous request for either the home feed or one section.
 * On success the static warticles list, which DiorWidgetListProvider reads when building rows, is
 * replaced with a copy of the result. The service then broadcasts WIDGET_DATA_FETCHED with the
 * widget id, stops itself and marks the widget's list data as changed. A failed request only logs,
 * so the previous list and widget contents remain.
 */
package com.telrotro.diormag.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telrotro.diormag.DiorNewsApplication;
import com.telrotro.diormag.R;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.services.AppService;
import com.telrotro.diormag.services.home.HomeBody;
import com.telrotro.diormag.services.home.HomeDeserializer;
import com.telrotro.diormag.services.home.HomeSectionBody;
import com.telrotro.diormag.services.home.HomeService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Fetches articles from the Dior API and stores them in warticles, then
 * notifies the widget that its data has been fetched.
 */
public class DiorWidgetFetchService extends Service {

    // Articles shown in the widget.
    public static ArrayList<Content> warticles = new ArrayList<>();

    /**
     * Rebuilt on every start before fetchArticles runs, since fetchArticles calls it directly.
     */
    private HomeService service;

    /**
     * Set only by a start that carries the extra. Starts without it reuse the previous value,
     * initially 0. Each fetch keeps the id it was started for.
     */
    private int appWidgetId = 0;
    /**
     * Taken from the application's static context when the service is constructed, then used for
     * preferences and resources.
     */
    private final Context context = DiorNewsApplication.context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("WIDGET", "START");
        // The null check covers a start without an intent, such as a system restart, which keeps
        // the previous id.
        if (intent != null && intent.hasExtra("appWidgetId")) {
            this.appWidgetId = intent.getIntExtra("appWidgetId",AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // "99" selects the home feed; any other stored value is sent as a section id, so "12"
        // leads to getSectionHomeArticles with HomeSectionBody(device, "12").
        String sectionID = PreferenceManager.getDefaultSharedPreferences(context).getString("com.telrotro.diormag.widget_category", "99");

        // HomeDeserializer is registered for List so the response body converts to the
        // List<Content> that both callbacks receive.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(List.class, new HomeDeserializer<List<Content>>())
                .create();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(AppService.dior_endpoint)
                .setConverter(new GsonConverter(gson)).build();

        service = restAdapter.create(HomeService.class);

        // The id is passed by value, so each callback reports to the widget this start was for
        // even if a later start changes the field.
        fetchArticles(sectionID, appWidgetId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void fetchArticles(String sectionID, final int appWidgetId) {
        SharedPreferences settings = DiorNewsApplication.context.getSharedPreferences(DiorNewsApplication.context.getPackageName() + ".textsize", Context.MODE_PRIVATE);
        int textsize = settings.getInt("textsize", 0);
        Log.e("TEXTPREF", "" +textsize);
        Log.e("WIDGET", "STARTFETCH");
        String device;
        // The tablet flag comes from a boolean resource, so the device string follows the resource
        // qualifiers that match the current screen.
        if (context.getResources().getBoolean(R.bool.isTablet)){
            device = "tab";
        }
        else{
            device = "mobile";
        }
        // The comparison ignores case, though "99" has no letters, so only that exact string picks
        // the home request.
        if (sectionID.equalsIgnoreCase("99")) {
            service.getHomeArticles(new HomeBody(device), new Callback<List<Content>>() {
                @Override
                public void success(List<Content> articles, Response response) {
                    Log.e("WIDGET", "FETCH OK");
                    // A new list is assigned instead of clearing and refilling the shared one, so
                    // a reader already looping over the old list is not disturbed.
                    warticles = new ArrayList<>(articles);
                    populateWidget(appWidgetId);
                }

                @Override
                public void failure(RetrofitError error) {
                    // No broadcast is sent on failure, so the widget keeps showing its last list.
                    Log.e("WS_Home", error.toString());
                }
            });
        } else {
            service.getSectionHomeArticles(new HomeSectionBody(device,sectionID), new Callback<List<Content>>() {
                @Override
                public void success(List<Content> articles, Response response) {
                    Log.e("WIDGET", "FETCH OK");
                    warticles = new ArrayList<>(articles);
                    populateWidget(appWidgetId);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("WS_Articles", error.toString());
                }
            });
        }
    }

    /**
     * Tells the widget that new articles are available and refreshes its list.
     */
    private void populateWidget(int appWidgetId) {
        Log.e("WIDGET", "POPULATE");
        // Only the action and the widget id are set; DiorAppWidget.onReceive matches
        // WIDGET_DATA_FETCHED and rebuilds that widget's list views.
        Intent widgetUpdateIntent = new Intent();
        widgetUpdateIntent.setAction(DiorAppWidget.WIDGET_DATA_FETCHED);
        widgetUpdateIntent.putExtra("appWidgetId",appWidgetId);
        sendBroadcast(widgetUpdateIntent);

        // Stop the service when we are finished.
        DiorWidgetFetchService.this.stopSelf();
        // This makes the list's factory run onDataSetChanged, which copies the new warticles into
        // its own list.
        AppWidgetManager.getInstance(getApplication())
                .notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_listview);
    }
}
