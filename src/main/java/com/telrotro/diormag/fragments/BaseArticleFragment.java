/*
 * Shows one article: a header with date, category, favorite and share controls, and a WebView
 * filled from an HTML template asset with the article text. newInstance packs the section and
 * article into arguments and onCreate unpacks them. onCreateView inflates and binds the views,
 * then onViewCreated installs the size listener and calls configureLayout, which needs both the
 * bound views and the article. getArticleFormat sets the shared articlePortrait flag as a side
 * effect, and configureLayout and getRealRatio rely on it. Grid and slideshow subclasses are told
 * apart with instanceof checks to pick a larger bottom allowance.
 */
package com.telrotro.diormag.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.DiorNewsApplication;
import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.FavoritesActivity;
import com.telrotro.diormag.activities.SearchResultsActivity;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Grid;
import com.telrotro.diormag.models.article.Original;
import com.telrotro.diormag.services.AppService;
import com.telrotro.diormag.utils.DateUtils;
import com.telrotro.diormag.utils.HtmlStringUtils;
import com.telrotro.diormag.utils.MeasuresUtils;
import com.telrotro.diormag.utils.customWebview;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class BaseArticleFragment extends Fragment implements ShareActionProvider.OnShareTargetSelectedListener {


    /**
     * Bundle keys shared by newInstance and onCreate; if the two disagree, onCreate reads 0 and
     * null.
     */
    protected static final String ARG_SECTION = "section";
    protected static final String ARG_ARTICLE = "article";

    /**
     * Pixel heights for subclasses. headerHeight is refreshed from headerLayout on each size
     * callback; screenHeight starts at 0 and this class never assigns it.
     */
    protected int slideshowImageHeight = 0;
    protected int imageHeight = 0;
    protected int headerHeight = 0;
    protected int screenHeight = 0;

    @InjectView(R.id.article_description_webview)
    customWebview contentWebView;
    @InjectView(R.id.webview_layout)
    LinearLayout webviewLayout;
    @InjectView(R.id.sep_view)
    View separatorView;
    @InjectView(R.id.favorite)
    TextView favoriteTV;
    @InjectView(R.id.share)
    TextView shareTV;
    @InjectView(R.id.favorite_star)
    ImageView favoriteImageview;
    @InjectView(R.id.favorite_layout)
    LinearLayout favoriteLayout;
    @InjectView(R.id.share_layout)
    LinearLayout shareLayout;
    @InjectView(R.id.article_date_tv)
    TextView dateTV;
    @InjectView(R.id.article_category_tv)
    TextView categoryTV;
    @InjectView(R.id.header_layout)
    LinearLayout headerLayout;

    protected View rootview;

    /**
     * Star state as shown. It is seeded from AppService in configureLayout and flipped on each
     * tap, so it stays null until configureLayout runs.
     */
    private Boolean isFavorite;
    protected int section;
    protected Article article;
    /**
     * Written by getArticleFormat: true when the media counts as portrait, and also left true for
     * media types it does not recognise.
     */
    protected Boolean articlePortrait = false;


    /**
     * Passes the section and article through arguments, so a fragment rebuilt by the platform with
     * the empty constructor gets them back.
     */
    public static BaseArticleFragment newInstance(int section, Article article) {
        BaseArticleFragment fragment = new BaseArticleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION, section);
        args.putParcelable(ARG_ARTICLE, article);
        fragment.setArguments(args);
        return fragment;
    }

    public BaseArticleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, section stays 0 and article stays null.
        if (getArguments() != null) {
            section = getArguments().getInt(ARG_SECTION);
            article = getArguments().getParcelable(ARG_ARTICLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_base_article, container, false);
        // Fills the @InjectView fields from rootview; they are null before this call.
        ButterKnife.inject(this, rootview);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bottom allowance in dp: 90 for grid fragments and for slideshow fragments whose media
        // type is slider, 60 otherwise. It is fixed once per view and captured by the listener
        // below.
        final int margin = (this instanceof  GridArticleFragment || (this instanceof  SlideshowArticleFragment && article.getMediatype().equalsIgnoreCase("slider")))?90:60 ;
        contentWebView.setSizeListener(new customWebview.onSizeCalcultedListener() {
            @Override
            public void sizeCalculated(int height) {


                // Read inside the callback, since getHeight returns 0 for a view that has not been
                // laid out yet.
                headerHeight = headerLayout.getHeight();
                Log.e(article.getTitle(), "webview : \n" + contentWebView.getMeasuredHeight() + "\n" + contentWebView.getLayoutParams().height + "\n" + contentWebView.getContentHeight());

                // Only short content gets padding. When the content height leaves room under
                // screenHeight minus the header, the margin allowance and a further 90 dp, that
                // leftover becomes the separator's top margin and pushes it down. Example: with
                // screenHeight 1920, headerHeight 400, and dpToPx giving 180 for the margin and
                // 270 for 90 dp, the threshold is 1070, and a height of 800 yields a top margin of
                // 270. With screenHeight still 0 the threshold is negative, so no non-negative
                // height changes anything.
                if (height < screenHeight - (headerHeight + MeasuresUtils.dpToPx(margin, getActivity())) - MeasuresUtils.dpToPx(90, getActivity())) {

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) separatorView.getLayoutParams();
                    params.setMargins(0, screenHeight - headerHeight - height - MeasuresUtils.dpToPx(margin, getActivity()) - MeasuresUtils.dpToPx(90, getActivity()), 0, 0);
                    separatorView.setLayoutParams(params);
                }
            }
        });

        // configureLayout loads the HTML, so the size listener is installed before it runs.
        configureLayout();
    }

    protected void configureLayout() {

        // Called only for its side effect on articlePortrait; the returned ratio is discarded
        // here.
        getArticleFormat(article);

        // The initial star icon mirrors the stored favorite state.
        isFavorite = AppService.isObjectFavorite(article);
        if (isFavorite) {
            favoriteImageview.setImageResource(R.drawable.star_black);
        } else {
            favoriteImageview.setImageResource(R.drawable.star_outline);
        }


        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request, then flips the local flag and icon at once without reading
                // the stored state back, so each tap toggles exactly once.
                AppService.requestFavorite(article);
                isFavorite = !isFavorite;
                if (isFavorite) {
                    favoriteImageview.setImageResource(R.drawable.star_black);
                } else {
                    favoriteImageview.setImageResource(R.drawable.star_outline);
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openShareIntent();
            }
        });

        // The section label is upper-cased for display. Its visibility changes only when section
        // is 99; otherwise it keeps the layout's setting.
        dateTV.setText(DateUtils.articleDateFormat(article.getDate()));
        categoryTV.setText(article.getSection().toUpperCase());
        if (section == 99) {
            categoryTV.setVisibility(View.VISIBLE);
        }


        try {
            String htmlTemplate = getHtmlTemplate();

            // escapeHTML(false) inserts the article's HTML fragments as markup rather than escaped
            // text. defaultValue("") renders any missing or null variable as an empty string.
            Template tmpl = Mustache.compiler().escapeHTML(false).defaultValue("").compile(htmlTemplate);

            // These keys must match the placeholders in the template asset; fontSize comes from
            // the text size preference.
            Map<String, String> data = new HashMap<>();
            data.put("fontSize", String.valueOf(AppService.getTextsizePref()));
            data.put("chapo", article.getChapo());
            data.put("content", article.getDescription().getDescription1());
            data.put("title", article.getTitle());

            // JavaScript is turned on before the template page is loaded.
            contentWebView.getSettings().setJavaScriptEnabled(true);
            contentWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            String html = tmpl.execute(data);
            // The asset base URL lets relative references in the template resolve to files under
            // the app's assets. An IOException while reading the template skips loading and only
            // prints the trace.
            contentWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the template asset as UTF-8, line by line. readLine drops line terminators, so the
     * lines are joined with nothing between them.
     */
    private String getHtmlTemplate() throws IOException {
        StringBuilder buf = new StringBuilder();
        InputStream asset = getActivity().getAssets().open("dior.html");
        BufferedReader in =
                new BufferedReader(new InputStreamReader(asset, "UTF-8"));
        String str;

        while ((str = in.readLine()) != null) {
            buf.append(str);
        }

        in.close();
        return buf.toString();
    }


    /**
     * Builds a plain-text ACTION_SEND with the trimmed title as subject and a shareable URL as
     * text, shown through a chooser with the same title. By media type, the URL comes from the
     * image, the first video, the audio's mp3, the first slider item or the first grid item; any
     * other type shares an empty string. The share is then reported with the Home tracking
     * context.
     */
    private void openShareIntent() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        String url = "";
        if (article.getMediatype().equalsIgnoreCase("image") || article.getMediatype().equalsIgnoreCase("fullscreen")) {
            url = article.getMedia().getImage().getUrlSocial();
        } else if (article.getMediatype().equalsIgnoreCase("video")) {
            url = article.getMedia().getVideo().get(0).getUrlSocial();
        } else if (article.getMediatype().equalsIgnoreCase("audio")) {
            url = article.getMedia().getAudio().getMp3().getUrlSocial();
        }else if (article.getMediatype().equalsIgnoreCase("slider")) {
            url = article.getMedia().getSlider().get(0).getUrlSocial();
        }else if (article.getMediatype().equalsIgnoreCase("grid")) {
            url = article.getMedia().getGrid().get(0).getUrlSocial();
        }

        share.putExtra(Intent.EXTRA_SUBJECT, HtmlStringUtils.trimHtmlWhiteSpaces(article.getTitle()));
        share.putExtra(Intent.EXTRA_TEXT, url);

        startActivity(Intent.createChooser(share, HtmlStringUtils.trimHtmlWhiteSpaces(article.getTitle())));
        AppService.sendEventShareArticle(article , AppService.TrackingContext.Home);
    }

    /**
     * Scales width only inside the favorites and search result hosts, and only for portrait media,
     * where 1000 px becomes 330. In those two hosts article.ratio is recomputed and stored even
     * when width is returned unchanged.
     */
    protected int getRealRatio(int width) {
        if (getActivity().getClass() == FavoritesActivity.class || getActivity().getClass() == SearchResultsActivity.class) {
            article.ratio = getArticleFormat(article);
            if (articlePortrait) {
                width = (int) (width * article.ratio);
            }
        }

        return width;
    }

    /**
     * Classifies orientation from source dimensions and returns 0.33 for portrait, 0.66 for
     * landscape. Image and fullscreen use the image original, slider its first item, video the
     * first cover thumbnail, and audio the mp3 cover. A grid counts as portrait only if every item
     * is portrait, so one landscape item out of four gives 0.66, while an empty grid counts as
     * portrait. Other types, including video with a null or empty list, return 0.33 with
     * articlePortrait left true.
     */
    protected float getArticleFormat(Article article) {
        articlePortrait = true;
        if (article.getMediatype().equalsIgnoreCase("image") || article.getMediatype().equalsIgnoreCase("fullscreen")) {
            articlePortrait = MeasuresUtils.isOrientationPortrait(article.getMedia().getImage().getOriginal().getWidth(), article.getMedia().getImage().getOriginal().getHeight());
        } else if (article.getMediatype().equalsIgnoreCase("slider")) {
            Original image = article.getMedia().getSlider().get(0).getOriginal();
            articlePortrait = MeasuresUtils.isOrientationPortrait(image.getWidth(), image.getHeight());
        } else if (article.getMediatype().equalsIgnoreCase("video") && article.getMedia().getVideo() != null && article.getMedia().getVideo().size() > 0) {
            articlePortrait = MeasuresUtils.isOrientationPortrait(article.getMedia().getVideo().get(0).getCoverThumbnail().getWidth(), article.getMedia().getVideo().get(0).getCoverThumbnail().getHeight());
        } else if (article.getMediatype().equalsIgnoreCase("audio")) {
            articlePortrait = MeasuresUtils.isOrientationPortrait(article.getMedia().getAudio().getMp3().getCoverThumbnail().getWidth(), article.getMedia().getAudio().getMp3().getCoverThumbnail().getHeight());
        } else if (article.getMediatype().equalsIgnoreCase("grid")) {
            int portrait = 0;
            for (Grid grid : article.getMedia().getGrid()) {
                if (MeasuresUtils.isOrientationPortrait(grid.getOriginal().getWidth(), grid.getOriginal().getHeight())) {
                    portrait++;
                }
            }
            if (portrait == article.getMedia().getGrid().size()) {
                articlePortrait = true;
            } else {
                articlePortrait = false;
            }
        } else {
            return 0.33f;
        }

        return articlePortrait? 0.33f : 0.66f ;
    }

    /**
     * Starts the chosen intent itself, then returns false.
     */
    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        startActivity(intent);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; onPause unregisters before calling super, so events stop
        // reaching the fragment before it pauses.
        DiorNewsApplication.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        DiorNewsApplication.getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
