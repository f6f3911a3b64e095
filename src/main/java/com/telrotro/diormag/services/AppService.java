/*
 * Acts as one static service for the app. It pushes analytics screen and event maps to the Tag
 * Manager data layer. It issues Retrofit calls against the content endpoint and posts each result
 * as an event on the application event bus. It also stores bookmarks and the text size on the
 * device. The statics locale, dior_endpoint, dior_legals, ready, sections and suggestions are
 * shared by all calls; getSettings rewrites locale and dior_endpoint, so only requests started
 * after its callback use the values it sets. A bookmark lives in two places: a JSON file named
 * "fav::<nid>" in the files directory, and a key in the ".favorites" preferences that drives
 * listing and membership checks.
 */
package com.telrotro.diormag.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.telrotro.diormag.DiorNewsApplication;
import com.telrotro.diormag.R;
import com.telrotro.diormag.events.ArticleRetrievedEvent;
import com.telrotro.diormag.events.ArticlesLoadedEvent;
import com.telrotro.diormag.events.NextArticlesLoadedEvent;
import com.telrotro.diormag.events.SearchArticlesLoadedEvent;
import com.telrotro.diormag.events.SectionsLoadedEvent;
import com.telrotro.diormag.events.SettingsEvent;
import com.telrotro.diormag.fragments.SettingsFragment;
import com.telrotro.diormag.models.article.Article;
import com.telrotro.diormag.models.article.Content;
import com.telrotro.diormag.models.article.Video;
import com.telrotro.diormag.models.language.Language;
import com.telrotro.diormag.models.section.Section;
import com.telrotro.diormag.models.suggestion.Suggestion;
import com.telrotro.diormag.services.article.ArticleBody;
import com.telrotro.diormag.services.article.ArticleDeserializer;
import com.telrotro.diormag.services.article.ArticleService;
import com.telrotro.diormag.services.home.HomeBody;
import com.telrotro.diormag.services.home.HomeDeserializer;
import com.telrotro.diormag.services.home.HomeSectionBody;
import com.telrotro.diormag.services.home.HomeService;
import com.telrotro.diormag.services.search.SearchBody;
import com.telrotro.diormag.services.search.SearchDeserializer;
import com.telrotro.diormag.services.search.SearchService;
import com.telrotro.diormag.services.settings.SettingsBody;
import com.telrotro.diormag.services.settings.SettingsDeserializer;
import com.telrotro.diormag.services.settings.SettingsService;
import com.telrotro.diormag.services.vocabulary.VocabularyBody;
import com.telrotro.diormag.services.vocabulary.VocabularyDeserializer;
import com.telrotro.diormag.services.vocabulary.VocabularyService;
import com.telrotro.diormag.utils.ReadSectionsFileTask;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * The Class AppService.
 */
public class AppService {

    /**  Default number of items per page, set at 5 */
    public static final int DEFAULT_ITEM_PER_PAGE = 5;
    /**
     * Replaced, not cleared, by a successful getSections with element 0 of the vocabulary data, so
     * a reference taken earlier keeps pointing at the old list.
     */
    public static ArrayList<Suggestion> suggestions = new ArrayList<Suggestion>();
    /**
     * Cleared and refilled by a successful getSections, and this same instance is handed to
     * SectionsLoadedEvent, so subscribers see later refills through the reference they hold.
     */
    public static ArrayList<Section> sections = new ArrayList<Section>();
    /**
     * Sent as appLanguage in every analytics push. getSettings sets it to the lowercased prefix of
     * the matching language, and its failure path substitutes it into the endpoint.
     */
    public static String locale = "en_int";
    /**
     * Set to true by both the success and the failure callback of getSettings, so it means the
     * settings request has finished, not that it succeeded.
     */
    public static Boolean ready = false;
    /**
     * Read from a string resource when the class is first loaded, so DiorNewsApplication.context
     * must already be set by then; each request reads the current value when it builds its
     * RestAdapter.
     */
    public static String dior_endpoint = DiorNewsApplication.context.getString(R.string.dior_endpoint);
    /**
     * Stays null until a successful getSettings finds a language that matches the app locale.
     */
    public static String dior_legals = null;

    /**
     * Origin of the current open article.
     */
    public enum TrackingContext {
        /**
         * screenNameForArticle maps each constant to a path segment: Home to /home, Bookmarks to
         * /bookmarks, Section to the article's own section, Search to /search, and Standalone to
         * no segment.
         */
        Home,
        Bookmarks,
        Section,
        Search,
        Standalone,
    }

    /**
     * Makes two pushes through the TagManager singleton, then a third map that carries
     * appLanguage; that third push goes only through DiorNewsApplication.tagManager, and only when
     * it is non-null.
     */
    public static void sendScreen(String screenName) {
        TagManager tagManager = TagManager.getInstance(DiorNewsApplication.context);
        tagManager.setVerboseLoggingEnabled(true);

        DataLayer dataLayer = tagManager.getDataLayer();
        // The first push is an event with a screenName map, and the next line pushes the screen
        // name under the key openScreen; both run even when the application tagManager is null.
        dataLayer.pushEvent("openScreen", DataLayer.mapOf("screenName", screenName));
        dataLayer.push("openScreen", screenName);

        // Adding "appLanguage"
        HashMap<String, Object> values = new HashMap<String, Object>();
        // This map repeats the screen event and adds the current locale, which the two pushes
        // above do not carry.
        values.put("event", "openScreen");
        values.put("screenName", screenName);
        values.put("appLanguage", locale);

        // The application tagManager may not be set yet; in that case this push is skipped
        // silently, and nothing is queued for later.
        if (DiorNewsApplication.tagManager != null) {
            DiorNewsApplication.tagManager.getDataLayer().push(values);
        }
    }

    /**
     * Send event.
     *
     * @param target the target
     * @param category the category
     * @param action the action
     * @param label the label
     */
    public static void sendEvent(String target, String category, String action, String label) {
        // Every custom event uses the event name "triggerEvent", with screenName and appLanguage
        // added alongside the given category, action and label.
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("event", "triggerEvent");
        values.put("eventCategory", category);
        values.put("eventAction", action);
        values.put("eventLabel", label);
        values.put("screenName", target);
        values.put("appLanguage", locale);

        // As in sendScreen, an event is dropped without notice while the application tagManager is
        // null.
        if (DiorNewsApplication.tagManager != null) {
            DiorNewsApplication.tagManager.getDataLayer().push(values);
        }
    }

    //----------------------------------------------------------------
    // Screens
    //----------------------------------------------------------------

    /**
     * Send screen home.
     */
    public static void sendScreenHome() {
        // The screen helpers below pass fixed paths under "/diormag", so analytics screen names
        // share one prefix.
        AppService.sendScreen("/diormag/home");
    }

    /**
     * Send screen settings.
     */
    public static void sendScreenSettings() {
        AppService.sendScreen("/diormag/settings");
    }

    /**
     * Send screen legal.
     */
    public static void sendScreenLegal() {
        AppService.sendScreen("/diormag/settings/legal");
    }

    /**
     * Send screen bookmarks.
     */
    public static void sendScreenBookmarks() {
        AppService.sendScreen("/diormag/bookmarks");
    }

    /**
     * Send screen article.
     *
     * @param article the article
     * @param context the context
     */
    public static void sendScreenArticle(Article article, TrackingContext context) {
        // For example, Home with nid 42 and tracking path "look" gives "/diormag/home/article/42 -
        // look".
        String screenName = screenNameForArticle(article, context);
        AppService.sendScreen(screenName);
    }

    //----------------------------------------------------------------
    // Events
    //----------------------------------------------------------------

    /**
     * Send event share article.
     *
     * @param article the article
     * @param context the context
     */
    public static void sendEventShareArticle(Article article, TrackingContext context) {
        String screenName = screenNameForArticle(article, context);
        // The article helpers each derive the screen from the tracking context and use the article
        // tracking path as the label; only the category and action differ between them.
        AppService.sendEvent(screenName, "Share", "Share", article.getTrackingPath());
    }

    /**
     * Send event open slide show.
     *
     * @param article the article
     * @param context the context
     */
    public static void sendEventOpenSlideShow(Article article, TrackingContext context) {
        String screenName = screenNameForArticle(article, context);
        AppService.sendEvent(screenName, "Visionneuse", "Trigger", article.getTrackingPath());
    }

    /**
     * Send event scroll article.
     *
     * @param article the article
     * @param context the context
     */
    public static void sendEventScrollArticle(Article article, TrackingContext context) {
        String screenName = screenNameForArticle(article, context);
        AppService.sendEvent(screenName, "Scroll", "Trigger", article.getTrackingPath());
    }

    /**
     * Send event open video.
     *
     * @param article the article
     * @param video the video
     * @param context the context
     */
    public static void sendEventOpenVideo(Article article, Video video, TrackingContext context) {
        String screenName = AppService.screenNameForArticle(article, context);
        // Only the article reaches the payload, so two videos in one article produce identical
        // events.
        AppService.sendEvent(screenName, "Play", "Video", article.getTrackingPath());
    }

    /**
     * Send event bookmark add article.
     *
     * @param article the article
     * @param context the context
     */
    public static void sendEventBookmarkAddArticle(Article article, TrackingContext context) {
        String screenName = screenNameForArticle(article, context);
        AppService.sendEvent(screenName, "Bookmark", "Save", article.getTrackingPath());
    }

    /**
     * Send event open article from bookmark.
     *
     * @param article the article
     */
    public static void sendEventOpenArticleFromBookmark(Article article) {
        // Uses the fixed bookmarks screen rather than screenNameForArticle, because the article is
        // being opened from the list.
        AppService.sendEvent("/diormag/bookmarks", "Bookmark", "Use", article.getTrackingPath());
    }

    /**
     * Send event open paper play from home.
     */
    public static void sendEventOpenPaperPlayFromHome() {
        sendEvent("/diormag/home", "PaperPlay", "Scan", "Scan");
    }

    /**
     * Send event open paper play from section.
     *
     * @param section the section
     */
    public static void sendEventOpenPaperPlayFromSection(Section section) {
        // The screen is always "/diormag/section", whichever section is open; only the screen
        // differs from the home variant.
        sendEvent("/diormag/section", "PaperPlay", "Scan", "Scan");
    }

    /**
     * Send event scan paper play marker.
     *
     * @param item the item
     */
    public static void sendEventScanPaperPlayMarker(String item) {
        // The scanned item string becomes the event label.
        sendEvent("/diormag/paperplay", "PaperPlay", "Scan", item);
    }

    /**
     * Send event open section from menu.
     *
     * @param section the section
     */
    public static void sendEventOpenSectionFromMenu(Section section) {
        // The section label, not its id, is the label, so renaming a section changes its analytics
        // label.
        sendEvent("/diormag/menu", "Section", "Filter", section.getLabel());
    }

    /**
     * Send event update font size.
     *
     * @param fontSize the font size
     */
    public static void sendEventUpdateFontSize(float fontSize) {
        // The float is sent as text, e.g. 1.5f becomes "1.5".
        AppService.sendEvent("/diormag/settings", "Parameters", "Text", String.valueOf(fontSize));
    }

    /**
     * Builds "/diormag", then the context segment, then "/article/<nid> - <trackingPath>". With
     * the Section context and section "beauty", nid 7 and path "p", the result is
     * "/diormag/beauty/article/7 - p".
     */
    private static String screenNameForArticle(Article article, TrackingContext context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("/diormag");
        switch (context) {
            case Home:
                stringBuilder.append("/home");
                break;
            case Bookmarks:
                stringBuilder.append("/bookmarks");
                break;
            case Section:
                stringBuilder.append("/" + article.getSection());
                break;
            case Search:
                stringBuilder.append("/search");
                break;
            case Standalone:
                // With no segment, Standalone gives "/diormag/article/...".
                break;
        }
        stringBuilder.append("/article");
        stringBuilder.append("/" + article.getNid() + " - " + article.getTrackingPath());

        String screenName = stringBuilder.toString();
        // Every computed name is logged at error level.
        Log.e("SCREENNAME", screenName);
        return screenName;
    }

	/**
	 * Requests an article asynchronously.
	 */
	public static void getArticle(final String articleId) {
        Log.e("GET ARTICLE","NID: " + articleId);
        // The isTablet boolean resource chooses "tab" or "mobile", and that value is sent in the
        // request body.
        String formFactor;
        if (DiorNewsApplication.context.getResources().getBoolean(R.bool.isTablet)) {
            formFactor = "tab";
        } else {
            formFactor = "mobile";
        }

        // Registers ArticleDeserializer so the response body converts to an Article; a new
        // RestAdapter is built on each call so it picks up the current dior_endpoint.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Article.class, new ArticleDeserializer())
                .create();

        // setup retrofit
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(dior_endpoint)
                .setConverter(new GsonConverter(gson))
                .build();

        // create instance of interface
        ArticleService articleService = restAdapter.create(ArticleService.class);

        // execute actual HTTP call
        articleService.getArticle(new ArticleBody(formFactor, articleId), new Callback<Article>() {
            @Override
            public void success(Article article, Response response) {
                // Notify that the article is retrieved
                ArticleRetrievedEvent event = new ArticleRetrievedEvent(article);
                // Subscribers receive the article through ArticleRetrievedEvent; this method
                // returns nothing.
                DiorNewsApplication.getEventBus().post(event);

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the error is only logged and no event is posted, so subscribers
                // waiting for the article receive nothing.
                Log.e("ERROR GET ARTICLE", error.toString());
            }
        });
    }


    /**
     * First-page search: SearchBody is built without a page number.
     */
    public static void getSearchResults(String search, Boolean isSuggestion) {
        String formFactor;
        if (DiorNewsApplication.context.getResources().getBoolean(R.bool.isTablet)) {
            formFactor = "tab";
        } else {
            formFactor = "mobile";
        }

        final Context context = DiorNewsApplication.context;

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ArrayList.class, new SearchDeserializer())
                .create();

        // setup retrofit
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(dior_endpoint)
                .setConverter(new GsonConverter(gson))
                .build();

        // create instance of interface
        SearchService searchService = restAdapter.create(SearchService.class);

        // execute actual HTTP call
        searchService.getArticles(new SearchBody(formFactor, search, isSuggestion), new Callback<ArrayList>() {
            @Override
            public void success(ArrayList list, Response response) {
                // SearchDeserializer is expected to yield a list holding the total count at index
                // 0 and the Content list at index 1; the cast requires index 0 to be an Integer,
                // or a ClassCastException is thrown in the callback.
                int articlesCount = (int) list.get(0);
                List<Content> articles = (List<Content>) list.get(1);
                SearchArticlesLoadedEvent event = new SearchArticlesLoadedEvent(articles, articlesCount);
                DiorNewsApplication.getEventBus().post(event);
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged; no SearchArticlesLoadedEvent is posted.
                Log.e("WS", error.toString());
            }
        });
    }


    /**
     * Paged search: the page number is sent as text, e.g. 2 becomes "2".
     */
    public static void getSearchResults(String search, int pageNumber, Boolean isSuggestion) {
        String formFactor;
        if (DiorNewsApplication.context.getResources().getBoolean(R.bool.isTablet)) {
            formFactor = "tab";
        } else {
            formFactor = "mobile";
        }

        Gson gson = new GsonBuilder()
        .registerTypeAdapter(ArrayList.class, new SearchDeserializer())
        .create();

        // setup retrofit
        RestAdapter restAdapter = new RestAdapter.Builder()
        .setEndpoint(dior_endpoint)
        .setConverter(new GsonConverter(gson))
        .build();

        // create instance of interface
        SearchService searchService = restAdapter.create(SearchService.class);

        // execute actual HTTP call
        searchService.getArticles(new SearchBody(formFactor, search, String.valueOf(pageNumber), isSuggestion), new Callback<ArrayList>() {
        @Override
        public void success(ArrayList list, Response response) {
            // Posts the same event type as the first-page search, so subscribers cannot tell pages
            // apart by the event alone.
            int articlesCount = (int) list.get(0);
            List<Content> articles = (List<Content>) list.get(1);
            SearchArticlesLoadedEvent event = new SearchArticlesLoadedEvent(articles, articlesCount);
            DiorNewsApplication.getEventBus().post(event);
        }

        @Override
        public void failure(RetrofitError error) {
            Log.e("WS", error.toString());
        }
    });
    }


    /**
     * Requests settings asynchronously.
     */
	public static void getSettings() {
        // Runs only when the application locale is non-empty; otherwise nothing is requested,
        // ready stays false and no SettingsEvent is posted.
        if (!DiorNewsApplication.locale.toString().equalsIgnoreCase("")) {
            Context context = DiorNewsApplication.context;

            // Registers SettingsDeserializer for List so the response converts into the list of
            // languages; the request body carries "all".
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(List.class, new SettingsDeserializer<List>())
                    .create();

            // setup retrofit
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(dior_endpoint)
                    .setConverter(new GsonConverter(gson))
                    .build();

            // create instance of interface
            SettingsService settingService = restAdapter.create(SettingsService.class);

            // execute actual HTTP call
            settingService.getSettings(new SettingsBody("all"), new Callback<List<Language>>() {
                @Override
                public void success(List<Language> languages, Response response) {
                    // Hyphens become underscores on both sides before a case-insensitive compare,
                    // so app locale "fr_FR" matches prefix "fr-fr". The stored locale is the
                    // lowercased raw prefix, so it keeps its hyphen, as in "fr-fr".
                    String APPlocale = DiorNewsApplication.locale.toString().replace("-", "_");
                    for (Language language : languages) {
                        String lang = language.getPrefix().replace("-", "_");
                        if (lang.equalsIgnoreCase(APPlocale)) {
                            locale = language.getPrefix().toLowerCase();
                            dior_legals = language.getURL_legal();
                            dior_endpoint = language.getEndpoint();
                            // The first match wins. With no match, locale, dior_legals and
                            // dior_endpoint keep their earlier values, yet ready is still set and
                            // SettingsEvent is still posted.
                            break;
                        }
                    }
                    ready = true;
                    // Notify that settings are loaded
                    DiorNewsApplication.getEventBus().post(new SettingsEvent());
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("WS_Settings", error.toString());
                    // Avoid the app to completely block
                    ready = true;
                    // Replaces "fr_fr" in the current endpoint with the locale; with the default
                    // locale this gives "en_int", and an endpoint that lacks "fr_fr" stays
                    // unchanged.
                    dior_endpoint = dior_endpoint.replace("fr_fr", AppService.locale);
                    DiorNewsApplication.getEventBus().post(new SettingsEvent());
                }
            });
        }
    }

    /**
     * Requests sections asynchronously.
     */
    public static void getSections() {
        // Uses the current dior_endpoint, so calling this after SettingsEvent targets the endpoint
        // that getSettings chose.
        final Context context = DiorNewsApplication.context;

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(List.class, new VocabularyDeserializer<List>())
                .create();

        // setup retrofit
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(dior_endpoint)
                .setConverter(new GsonConverter(gson))
                .build();

        // create instance of interface
        VocabularyService vocabularyService = restAdapter.create(VocabularyService.class);

        // execute actual HTTP call
        vocabularyService.getVocabularies(new VocabularyBody("all"), new Callback<List>() {
            @Override
            public void success(List data, Response response) {
                // Clearing first keeps repeated calls from adding duplicates. The final order is
                // favorites (id ""), home (id "99"), the server sections, then settings last.
                sections.clear();
                sections.add(new Section("",context.getString(R.string.MENU_FAVORITES_TITLE)));
                sections.add(new Section("99",context.getString(R.string.MENU_HOME_TITLE)));
                // The raw cast relies on VocabularyDeserializer placing the section list at index
                // 1 and the suggestions at index 0.
                sections.addAll((ArrayList) data.get(1));
                sections.add(new Section("settings",context.getString(R.string.MENU_SETTINGS_TITLE)));

                suggestions = (ArrayList) data.get(0);
                // Posts the shared static list, not a copy.
                sendSections(sections);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("WS_Sections", error.toString());
                // On failure, a ReadSectionsFileTask is started for "menu_sections.json"; this
                // callback itself leaves the sections list unchanged.
                ReadSectionsFileTask t = new ReadSectionsFileTask(context, "menu_sections.json");
                t.execute();
            }
        });
    }

    /**
     * Wraps whatever list it is given in a SectionsLoadedEvent and posts it on the bus.
     */
    public static void sendSections(ArrayList<Section> sections) {
    	SectionsLoadedEvent event = new SectionsLoadedEvent(sections);
        DiorNewsApplication.getEventBus().post(event);
    }


    /**
     * Requests articles asynchronously.
     * @param section Section to get the articles
     */
    public static void getArticles(final Section section) {
        // Section id "99" selects the home feed, matching the home entry that getSections inserts.
        String formFactor;
        if (DiorNewsApplication.context.getResources().getBoolean(R.bool.isTablet)) {
            formFactor = "tab";
        } else {
            formFactor = "mobile";
        }

        final Context context = DiorNewsApplication.context;

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(List.class, new HomeDeserializer<List>())
                .create();

        // setup retrofit
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(dior_endpoint)
                .setConverter(new GsonConverter(gson))
                .build();

        // create instance of interface
        HomeService homeService = restAdapter.create(HomeService.class);

        // if it's Home section
        if (section.getId().equalsIgnoreCase("99")) {
            // execute actual HTTP call
            homeService.getHomeArticles(new HomeBody(formFactor), new Callback<List<Content>>() {
                @Override
                public void success(List<Content> articles, Response response) {
                    // Notify that articles are loaded
                    ArticlesLoadedEvent event = new ArticlesLoadedEvent(articles, Integer.valueOf(section.getId()));
                    // The section id is parsed with Integer.valueOf, e.g. "99" becomes 99; a
                    // non-numeric id would throw NumberFormatException inside the callback.
                    DiorNewsApplication.getEventBus().post(event);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A home failure is only logged and posts nothing.
                    Log.e("WS_Home", error.toString());
                    error.printStackTrace();
                }
            });
        } else {
            // execute actual HTTP call
            homeService.getSectionHomeArticles(new HomeSectionBody(formFactor, section.getId()), new Callback<List<Content>>() {
                @Override
                public void success(List<Content> data, Response response) {
                    // Notify that articles are loaded
                    ArticlesLoadedEvent event = new ArticlesLoadedEvent(data, Integer.valueOf(section.getId()));
                    DiorNewsApplication.getEventBus().post(event);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("WS_Articles", error.toString());
                    // A section failure still posts an ArticlesLoadedEvent with an empty list, so
                    // subscribers for that section always receive a response.
                    ArticlesLoadedEvent event = new ArticlesLoadedEvent(new ArrayList<Content>(), Integer.valueOf(section.getId()));
                    DiorNewsApplication.getEventBus().post(event);
                }
            });
        }
    }


    /**
     * Requests articles asynchronously.
     * @param section Section to get the articles
     * @param pageNumber Number of the page to obtain
     */
    public static void getArticles(final Section section, String pageNumber) {
        // Paging variant: the page number string goes into the request bodies unchanged, and
        // results arrive as NextArticlesLoadedEvent rather than ArticlesLoadedEvent.
        String formFactor;
        if (DiorNewsApplication.context.getResources().getBoolean(R.bool.isTablet)) {
            formFactor = "tab";
        } else {
            formFactor = "mobile";
        }

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(List.class, new HomeDeserializer<List>())
                .create();

        // setup retrofit
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(dior_endpoint)
                .setConverter(new GsonConverter(gson))
                .build();

        // create instance of interface
        HomeService homeService = restAdapter.create(HomeService.class);

        // if it's Home section
        if (section.getId().equalsIgnoreCase("99")) {
            // execute actual HTTP call
            homeService.getHomeArticles(new HomeBody(formFactor, pageNumber), new Callback<List<Content>>() {
                @Override
                public void success(List<Content> articles, Response response) {
                    // Notify that more articles are loaded
                    NextArticlesLoadedEvent event = new NextArticlesLoadedEvent(articles, Integer.valueOf(section.getId()));
                    DiorNewsApplication.getEventBus().post(event);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed next page of the home feed only logs; no NextArticlesLoadedEvent
                    // follows.
                    Log.e("WS_Home", error.toString());
                    error.printStackTrace();
                }
            });
        } else {
            // execute actual HTTP call
            homeService.getSectionHomeArticles(new HomeSectionBody(formFactor, section.getId(), pageNumber), new Callback<List<Content>>() {
                @Override
                public void success(List<Content> data, Response response) {
                    // Notify that more articles are loaded
                    NextArticlesLoadedEvent event = new NextArticlesLoadedEvent(data, Integer.valueOf(section.getId()));
                    DiorNewsApplication.getEventBus().post(event);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed next page of a section likewise posts nothing, unlike the
                    // first-page section failure.
                    Log.e("WS_Article", error.toString());
                }
            });
        }
    }

    /**
     * Add or remove a bookmark
     * @param article
     */
    public static void requestFavorite(Article article) {
        // Toggles the bookmark based on whether the preferences key exists; removal goes through
        // the list method with a single-element list.
        if (isObjectFavorite(article)) {
            ArrayList<Article> favs = new ArrayList<>();
            favs.add(article);
            removeFavorites(favs);
        } else {
            saveFavorite(article);
        }
    }

    /**
     * Add a bookmark
     * @param article
     */
    public static Boolean saveFavorite(Article article) {
        Boolean result = false;
        Boolean saved = false;
        FileWriter outputStream = null;

        try {
            // The file name is "fav::" plus the nid, e.g. nid 42 gives "fav::42" in the app files
            // directory; the article is written as JSON with a plain Gson.
            outputStream = new FileWriter(new File(DiorNewsApplication.context.getFilesDir(), "fav::" + article.getNid()));
            String inputString = new Gson().toJson(article);

            outputStream.write(inputString);
            outputStream.close();
            // Set only after both the write and the close succeed, so the preferences key is never
            // added without a saved file.
            saved = true;
        } catch (IOException e) {
            Log.e("OUTPUT", e.getLocalizedMessage());
        }

        if (saved) {
	        SharedPreferences prefs = DiorNewsApplication.context.getSharedPreferences(DiorNewsApplication.context.getPackageName() + ".favorites", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = prefs.edit();

	        // The nid is both key and value; only the key is read back, by getFavorites,
	        // isObjectFavorite and removeFavorite.
	        editor.putString(String.valueOf(article.getNid()), String.valueOf(article.getNid()));
	        // The result is the commit outcome. The analytics event below is sent whenever the
	        // file was saved, always with the Home context.
	        result = editor.commit();

            AppService.sendEventBookmarkAddArticle(article, TrackingContext.Home);
        }

        return result;
    }

    /**
     * Gets the Bookmarks
     * @return List<Content> list of bookmarks
     */
    public static List<Content> getFavorites() {
        // Lists bookmarks by iterating every key in the ".favorites" preferences; HashMap order is
        // unspecified, so the result follows no fixed order.
        SharedPreferences prefs = DiorNewsApplication.context.getSharedPreferences(DiorNewsApplication.context.getPackageName() + ".favorites", Context.MODE_PRIVATE);

	    // The cast relies on every stored value being a String, which holds for what saveFavorite
	    // writes.
	    HashMap<String, String> articles = (HashMap<String, String>) prefs.getAll();
        List<Content> favoritesResponse = new ArrayList<Content>();

        for (Map.Entry<String, String> entry : articles.entrySet()) {
            String objectKey = entry.getKey();

            try {
                FileInputStream inputStream = null;

                // The key names the file. If the file is missing, the FileNotFoundException below
                // skips this entry, but its preferences key remains.
                File entryFile = new File(DiorNewsApplication.context.getFilesDir(),"fav::" + objectKey);
                inputStream = new FileInputStream(entryFile);

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // Lines are joined with "\n", and the extra newlines do not affect the JSON
                    // parse.
                    sb.append(line).append("\n");
                }

                reader.close();

                String jsonObjectString = sb.toString();
                // Parsed with a plain Gson to mirror the toJson in saveFavorite;
                // ArticleDeserializer is not used here.
                Article entryArticle = new Gson().fromJson(jsonObjectString, Article.class);

                Content content = new Content();
                // Each article is wrapped in a Content so bookmarks have the same shape as feed
                // results.
                content.setArticle(entryArticle);
                favoritesResponse.add(content);

                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return favoritesResponse;
    }

    /**
     * If a Bookmark is saved
     * @param article
     * @return
     */
    public static Boolean isObjectFavorite(Article article) {
        SharedPreferences prefs = DiorNewsApplication.context.getSharedPreferences(DiorNewsApplication.context.getPackageName() + ".favorites", Context.MODE_PRIVATE);
        // Membership depends only on the preferences key, not on whether the JSON file exists.
        Map<String, String> articles = (Map<String, String>) prefs.getAll();

	    return articles.containsKey(String.valueOf(article.getNid()));
    }

    /**
     * Remove a collection of bookmarks
     * @param fav
     */
    public static void removeFavorites(List<Article> fav) {
    	// Each article's removal result is ignored, so a failed removal goes unreported.
    	for (Article article: fav) {
    		removeFavorite(article);
    	}
    }

    /**
     * Remove a bookmark
     * @param article
     * @return
     */
    public static Boolean removeFavorite(Article article) {
        SharedPreferences prefs = DiorNewsApplication.context.getSharedPreferences(DiorNewsApplication.context.getPackageName() + ".favorites", Context.MODE_PRIVATE);
	    Map<String, String> objects = (Map<String, String>) prefs.getAll();

        Boolean result = false;
        Boolean fileDelete = false;
        Boolean prefDelete = false;

        // The file is deleted first, and the key is removed only if that deletion succeeds; a
        // failed delete leaves the bookmark listed.
        if (objects.containsKey(String.valueOf(article.getNid()))) {
            File file = new File(DiorNewsApplication.context.getFilesDir(), "fav::"+article.getNid());
            fileDelete = file.delete();

            if (fileDelete) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(String.valueOf(article.getNid()));
                prefDelete = editor.commit();
            }
        }

        // Returns true only when both the file and the key were removed; an article that was never
        // bookmarked gives false.
        if (fileDelete && prefDelete) {
            result = true;
        }

        return result;
    }

    /**
     * Saves text size prefs.
     *
     * @param textSize the text size
     */
    public static void saveTextPreference(int textSize) {
        // The text size has its own preferences file (package name + ".textsize") under the key
        // "textsize", which getTextsizePref reads back.
        SharedPreferences prefs = DiorNewsApplication.context.getSharedPreferences(DiorNewsApplication.context.getPackageName() + ".textsize", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("textsize", textSize);

        // commit writes synchronously, so a following getTextsizePref sees the new value.
        editor.commit();
    }


    /**
     * Gets the saved text size preferences.
     *
     * @return the textsize preferences
     */
    public static int getTextsizePref() {
            // Must use the same preferences file and key as saveTextPreference, or the saved size
            // is never found.
            SharedPreferences prefs = DiorNewsApplication.context.getSharedPreferences(DiorNewsApplication.context.getPackageName() + ".textsize", Context.MODE_PRIVATE);
        // The default size is returned when no size has been saved yet.
        return prefs.getInt("textsize", SettingsFragment.DEFAULT_SIZE);
    }
}
