/*
 * Shows Content articles as rows with a thumbnail, a date and section line, the title and, on
 * tablets, the summary text, plus a favorite icon or a delete button. setDeleteEnabled toggles
 * delete mode and redraws the list. Pressing a row's delete button records the article in
 * itemsToDelete, removes it from the list and refreshes the display, and a caller can read
 * itemsToDelete afterwards. Thumbnails come from the first media item that matches the article's
 * media type.
 */
package com.telrotro.diormag.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.services.AppService;
import com.telrotro.diormag.utils.DateUtils;
import com.telrotro.diormag.utils.HtmlStringUtils;
import com.telrotro.diormag.utils.PicassoWithHeaders;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ListArticleAdapter extends ArrayAdapter<Content> {

    private List<Content> articles;
    private Context context;
    /**
     * When true, every row shows the favorite icon without asking AppService.
     */
    private Boolean favorites = false;
    private Boolean deleteEnabled = false;
    /**
     * Articles removed through delete buttons. An article is added at most once, and the list is
     * never cleared in this class.
     */
    private ArrayList<Article> itemsToDelete = new ArrayList<Article>();


    public ListArticleAdapter(Context context, List<Content> articles, Boolean favorites) {
        super(context, R.layout.articles_list_layout, articles);
        this.articles = articles;
        this.context = context;
        this.favorites = favorites;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowview;

        rowview = inflater.inflate(R.layout.articles_list_layout, parent, false);

        final ImageView favIcn = (ImageView) rowview.findViewById(R.id.article_fav_icon);
        ImageView picture = (ImageView) rowview.findViewById(R.id.article_list_miniature);
        TextView category = (TextView) rowview.findViewById(R.id.article_list_category);
        TextView title = (TextView) rowview.findViewById(R.id.article_list_title);
        ImageButton deleteButton = (ImageButton) rowview.findViewById(R.id.favorite_delete_button);

        final Article article = articles.get(position).getArticle();

        // The listener captures the position and article as they were when the row was built.
        // After a removal, notifyDataSetChanged rebuilds the rows so later rows get their shifted
        // positions.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!itemsToDelete.contains(article)) {
                    itemsToDelete.add(article);
                }
                // Removes by the captured position from the adapter's field list.
                articles.remove(position);
                ListArticleAdapter.this.notifyDataSetChanged();
            }
        });

        // A row whose article is already marked for deletion is hidden instead of being dropped
        // from the count.
        if (itemsToDelete.contains(article))
            rowview.setVisibility(View.GONE);


        // Delete mode takes priority and makes the favorite icon INVISIBLE, so it keeps its space
        // beside the button. Otherwise the icon is shown for favorites lists or articles that
        // AppService reports as favorite, and otherwise it keeps its layout default.
        if (deleteEnabled) {
            deleteButton.setVisibility(View.VISIBLE);
            favIcn.setVisibility(View.INVISIBLE);
        } else if (favorites) {
            favIcn.setVisibility(View.VISIBLE);
        } else if (AppService.isObjectFavorite(article)) {
            favIcn.setVisibility(View.VISIBLE);
        }

        category.setText(DateUtils.articleDateFormat(article.getDate())+" "+article.getSection());
        title.setText(HtmlStringUtils.trimHtmlWhiteSpaces(article.getTitle()));
        // The summary text is filled only on tablets.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            TextView chapo = (TextView) rowview.findViewById(R.id.article_list_chapo);
            chapo.setText(HtmlStringUtils.trimHtmlWhiteSpaces(article.getChapo()));
        }

        Picasso picasso = PicassoWithHeaders.getImageLoader(context);

        // Unknown media types, and empty video, slider or grid lists, give an empty URL and no
        // image loads.
        if (getImageUrlForArticle(article).equalsIgnoreCase("")) {
            Log.e("article", article.toString());
        } else {
            // The URL is computed a second time here rather than reused from the check above.
            picasso.load(getImageUrlForArticle(article)).into(picture, new Callback() {
                @Override
                public void onSuccess() {
                    Log.e("SUCCESS", "SUCCESS");
                }

                @Override
                public void onError() {
                    Log.e("FAIL", "FAIL");
                }
            });
        }


        return rowview;
    }

    /**
     * The video, slider and grid branches match only when their list is non-empty. Audio and image
     * read their thumbnails directly.
     */
    private String getImageUrlForArticle(Article article) {
        String url = "";
        if (article.getMediatype().equalsIgnoreCase("video") && !article.getMedia().getVideo().isEmpty()) {
            url = article.getMedia().getVideo().get(0).getCoverThumbnail().getUrl();
        } else if (article.getMediatype().equalsIgnoreCase("slider") && !article.getMedia().getSlider().isEmpty()) {
            url = article.getMedia().getSlider().get(0).getThumbnail().getUrl();
        } else if (article.getMediatype().equalsIgnoreCase("audio")) {
            url = article.getMedia().getAudio().getMp3().getCoverThumbnail().getUrl();
        } else if (article.getMediatype().equalsIgnoreCase("image")) {
            url = article.getMedia().getImage().getThumbnail().getUrl();
        } else if (article.getMediatype().equalsIgnoreCase("grid") && !article.getMedia().getGrid().isEmpty()) {
            url = article.getMedia().getGrid().get(0).getThumbnail().getUrl();
        }

        return url;
    }


    public Boolean getDeleteEnabled() {
        return deleteEnabled;
    }

    /**
     * Redraws all rows so that delete buttons appear or vanish together.
     */
    public void setDeleteEnabled(Boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
        notifyDataSetChanged();
    }

    public ArrayList<Article> getItemsToDelete() {
        return itemsToDelete;
    }

    /**
     * Replaces the list without notifying the view.
     */
    public void setArticles(List<Content> articles) {
        this.articles = articles;
    }
}
