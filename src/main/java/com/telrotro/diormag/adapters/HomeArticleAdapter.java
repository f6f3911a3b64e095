/*
 * Fills a sticky-header list with one row per Content article and groups rows under date headers.
 * getView inflates a new row on each call, sets the section and title, and loads the article's
 * main image through PicassoWithHeaders, hiding the progress bar once loading ends or is skipped.
 * getHeaderView and getHeaderId both pass the article date through DateUtils.articleDateFormat, so
 * rows whose formatted day and month match share one header. The section label appears only in the
 * section whose id is "99".
 */
package com.telrotro.diormag.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.models.section.Section;
import com.telrotro.diormag.utils.DateUtils;
import com.telrotro.diormag.utils.HtmlStringUtils;
import com.telrotro.diormag.utils.PicassoWithHeaders;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HomeArticleAdapter extends ArrayAdapter<Content> implements StickyListHeadersAdapter {

    /**
     * getCount, getView and the header methods read this field. setArticles replaces only this
     * reference, not the list given to the superclass.
     */
    private List<Content> articles;
    private Activity context;
    private Section section;

    public HomeArticleAdapter(Activity context, List<Content> articles, Section section) {
        super(context, R.layout.articles_list_layout, articles);
        this.articles = articles;
        this.context = context;
        this.section = section;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Article article = articles.get(position).getArticle();


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rawview;

        // convertView is ignored, so every call inflates a fresh row and no visibility state
        // carries over between rows.
        rawview = inflater.inflate(R.layout.home_list_layout, parent, false);

        final ImageView picture = (ImageView) rawview.findViewById(R.id.home_article_image);
        TextView sectionTV = (TextView) rawview.findViewById(R.id.home_section_tv);
        TextView title = (TextView) rawview.findViewById(R.id.home_title_tv);
        View separator = rawview.findViewById(R.id.home_separator_view);
        final ProgressBar progress = (ProgressBar) rawview.findViewById(R.id.home_article_progress);


        sectionTV.setText(article.getSection());
        title.setText(HtmlStringUtils.trimHtmlWhiteSpaces(article.getTitle()));

        Log.e("Article Title", article.getTitle());

        // The section label and its separator show only for section id "99" when the article's
        // section text is non-empty. Everywhere else they are removed from the layout.
        if (section.getId().equalsIgnoreCase("99") && article.getSection().length() != 0) {
            sectionTV.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        } else {
            sectionTV.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }


        Picasso picasso = PicassoWithHeaders.getImageLoader(context);

        // With no main image URL nothing loads and the progress bar is hidden.
        if (article.getMain_image() == null || article.getMain_image().getUrl() == null || article.getMain_image().getUrl().equalsIgnoreCase("")) {
            Log.e("article", article.toString());
            progress.setVisibility(View.GONE);
        } else {
            // Both callbacks hide the progress bar, so it disappears whether the download succeeds
            // or fails.
            picasso.load(article.getMain_image().getUrl())
                    .into(picture, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                            Log.e("SUCCESS", "SUCCESS");
                        }

                        @Override
                        public void onError() {
                            progress.setVisibility(View.GONE);
                            Log.e("FAIL", "FAIL");
                        }
                    });

        }

        return rawview;
    }

    /**
     * Picks a thumbnail URL from the first media item for each known type, or returns an empty
     * string for any other type. The video, slider and grid branches index element 0 without a
     * size check.
     */
    private String getImageUrlForArticle(Article article) {
        String url = "";
        if (article.getMediatype().equalsIgnoreCase("video")) {
            url = article.getMedia().getVideo().get(0).getCoverThumbnail().getUrl();
        } else if (article.getMediatype().equalsIgnoreCase("slider")) {
            url = article.getMedia().getSlider().get(0).getThumbnail().getUrl();
        } else if (article.getMediatype().equalsIgnoreCase("audio")) {
            url = article.getMedia().getAudio().getMp3().getCoverThumbnail().getUrl();
        } else if (article.getMediatype().equalsIgnoreCase("image")) {
            url = article.getMedia().getImage().getThumbnail().getUrl();
        } else if (article.getMediatype().equalsIgnoreCase("grid")) {
            url = article.getMedia().getGrid().get(0).getThumbnail().getUrl();
        }

        return url;
    }


    public void setArticles(List<Content> articles) {
        this.articles = articles;
    }

    @Override
    public int getCount() {
        // Counts the field list, which must not be null.
        return articles.size();
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        String headerText = "";
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A header view is inflated only when none is offered for reuse. The holder stored in the
        // tag avoids a repeated findViewById.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.home_section_layout, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.home_section_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // header shows the article's formatted date

        headerText = DateUtils.articleDateFormat(articles.get(position).getArticle().getDate());
        holder.text.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        long headerId = 0;

        try {
            // Parsing with "dd.MM" keeps only day and month, and the year falls back to 1970.
            // Example: a formatted date of "05.03" becomes 5 March 1970 in the default time zone,
            // so articles from 5 March of different years share a header.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM");
            Date d = sdf.parse(DateUtils.articleDateFormat(articles.get(position).getArticle().getDate()));

            headerId = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            // Every unparseable date gets id 1, so all such rows are grouped under a single
            // header.
            headerId = 1;
        }
        // articles of the same day share a header

        return headerId;
    }

    /**
     * Caches the header's TextView between reuses.
     */
    class HeaderViewHolder {
        TextView text;
    }

}
