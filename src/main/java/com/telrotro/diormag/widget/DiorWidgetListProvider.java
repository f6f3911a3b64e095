/*
 * Supplies the widget's list rows. Each instance keeps its own list of the fetched entries that
 * carry an article, built from DiorWidgetFetchService.warticles when constructed and again on
 * every onDataSetChanged. getCount and getViewAt read only that list; each row shows the article
 * date and title, a thumbnail fetched synchronously through Picasso, and a click intent that
 * carries the article's nid. Row ids are simply positions.
 */
package com.telrotro.diormag.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.BaseActivity;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.utils.DateUtils;
import com.telrotro.diormag.utils.HtmlStringUtils;
import com.telrotro.diormag.utils.PicassoWithHeaders;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class DiorWidgetListProvider implements
        RemoteViewsService.RemoteViewsFactory {

    private ArrayList<Content> articles = new ArrayList<>();
    private Context context = null;
    private int appWidgetId;


    public DiorWidgetListProvider(Context context, Intent intent) {
        this.context = context;
        // Defaults to 0 when the binding intent has no id.
        appWidgetId = intent.getIntExtra("appWidgetId",0);
        populateArticles();
    }

    private void populateArticles() {
        // warticles is public and static, so it is checked for null; a null value gives an empty
        // list.
        if (DiorWidgetFetchService.warticles != null) {
            // A list of the feed's articles alone, as ads have none to show: the list belongs to
            // this factory, but the Content objects are shared with the service.
            articles = new ArrayList<>();
            for (Content content : DiorWidgetFetchService.warticles) {
                if (content.getArticle() != null) {
                    articles.add(content);
                }
            }
        }
        else{
            articles = new ArrayList<>();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // The position ranges from 0 to getCount() - 1. Since the list is only rebuilt in
        // onDataSetChanged, it holds still between the count and these calls.
        Article article = articles.get(position).getArticle();

        final RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.dior_widget_item_layout);

        Picasso picasso = PicassoWithHeaders.getImageLoader(context);

        // Two lines of text: the formatted article date, then the title passed through
        // HtmlStringUtils.removeParagraph.
        remoteView.setTextViewText(R.id.widget_title_tv, DateUtils.articleDateFormat(article.getDate()) + "\n" + HtmlStringUtils.removeParagraph(article.getTitle()));
        // An empty thumbnail URL sets no bitmap, so the row shows whatever image the item layout
        // defines.
        if (article.getMain_image_thumbnail().getUrl().equalsIgnoreCase("")){
            Log.e("article", article.toString());
        }
        else{
            try {
                // get() blocks until the image loads, which a RemoteViewsFactory may do because
                // getViewAt runs off the main thread; an IOException leaves the image unset.
                Bitmap bitmap = picasso.load(article.getMain_image_thumbnail().getUrl()).get();
                remoteView.setImageViewBitmap(R.id.dior_widget_image, bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }



        // The nid goes in as a String extra under ARTICLE_ID and is merged into the pending intent
        // template that DiorAppWidget sets on the list.
        Intent articleIntent = new Intent(context, BaseActivity.class);
        articleIntent.putExtra(DiorAppWidget.ARTICLE_ID,String.valueOf(article.getNid()));
        Bundle extras = new Bundle();
        extras.putInt(DiorAppWidget.ARTICLE_ID, article.getNid());
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        remoteView.setOnClickFillInIntent(R.id.dior_widget_article, articleIntent);

        return remoteView;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public void onDataSetChanged() {
        // Runs after DiorWidgetFetchService calls notifyAppWidgetViewDataChanged, picking up the
        // new warticles.
        populateArticles();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
