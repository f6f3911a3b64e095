package com.telrotro.diormag.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.BaseActivity;

/**
 * Update flow: onUpdate starts DiorWidgetFetchService, which broadcasts WIDGET_DATA_FETCHED once
 * articles arrive. Only then is the list adapter bound to the widget.
 */
public class DiorAppWidget extends AppWidgetProvider {

    public static final String WIDGET_ACTION = "com.telrotro.diormag.WIDGET_ACTION";
    public static final String WIDGET_DATA_FETCHED = "com.telrotro.diormag.WIDGET_DATA_FETCHED";
    public static final String ARTICLE_ID = "PUSH_ID";

    /**
     * Only starts a fetch for one widget. The views are set later, when WIDGET_DATA_FETCHED comes
     * back with the same appWidgetId.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        Intent intent = new Intent(context,
                DiorWidgetFetchService.class);
        intent.putExtra("appWidgetId", appWidgetId);
        context.startService(intent);
    }

    private RemoteViews updateWidgetListView(Context context,
            int appWidgetId) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.dior_app_widget);

        // Set up the intent that starts the DiorWidgetService, which will
        // provide the views for this collection.
        Intent intent = new Intent(context, DiorWidgetService.class);
        // Add the app widget ID to the intent extras.
        intent.putExtra("appWidgetId", appWidgetId);
        // Copying the extras into the data URI makes each widget's intent differ under
        // Intent.filterEquals. The system then binds a separate factory per appWidgetId instead of
        // reusing one.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        // Set up the RemoteViews object to use a RemoteViews adapter.
        // This adapter connects
        // to a RemoteViewsService  through the specified intent.
        // This is how you populate the data.
        remoteViews.setRemoteAdapter(R.id.widget_listview,
                intent);

        Intent articleIntent = new Intent(context, BaseActivity.class);
        articleIntent.putExtra("appWidgetId", appWidgetId);

        // Individual items of a collection cannot set up their own pending
        // intents. Instead, the collection as a whole sets up a pending intent
        // template, and the individual items set a fillInIntent.

        articleIntent.setData(Uri.parse(articleIntent
                .toUri(Intent.URI_INTENT_SCHEME)));

        // Every widget uses request code 0. The data URI carrying appWidgetId keeps their
        // PendingIntents apart, and FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
        PendingIntent articlePendingIntent = PendingIntent.getActivity(context, 0,
                articleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.widget_listview,
                articlePendingIntent);

        return remoteViews;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("widget intent", intent.toString());
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        if (intent.getAction().equals(WIDGET_ACTION)) {
            int viewIndex;
            // ARTICLE_ID is the key "PUSH_ID"; a missing extra shows 0.
            viewIndex = intent.getIntExtra(ARTICLE_ID, 0);
            Toast.makeText(context, "line number : " + viewIndex,
                    Toast.LENGTH_SHORT).show();
        }
        else if (intent.getAction().equals(WIDGET_DATA_FETCHED)) {

            // A broadcast without the extra falls back to widget id 0.
            int appWidgetId = intent.getIntExtra("appWidgetId", 0);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews remoteViews = updateWidgetListView(context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
        else if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                && intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            // Wraps the single "appWidgetId" extra in an array so onUpdate can be reused; the
            // standard broadcast, with its ids in EXTRA_APPWIDGET_IDS, is left to super.
            int[] appWidgetIds = {intent.getIntExtra("appWidgetId", 0)};
            onUpdate(context, mgr, appWidgetIds);
        }
        // Runs after every branch. For the standard update broadcast, AppWidgetProvider dispatches
        // to onUpdate with the ids in EXTRA_APPWIDGET_IDS.
        super.onReceive(context, intent);
    }
}
