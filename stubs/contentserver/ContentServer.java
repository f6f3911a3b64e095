/*
 * Stand-in for the magazine's content server, which can't be had here. It answers what the app's
 * services ask, under the locale path segment of the endpoint, from one JSON data file: settings,
 * vocabulary, the home and section feeds by page, one article, search, the legal notice, the
 * files the data holds (subtitles), and each image the data names as a solid placeholder PNG.
 *
 * Usage: ContentServer [port] [data file]   (defaults: 8181, stubs/contentserver/content.json)
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ContentServer {

    public static final String DEFAULT_DATA = "stubs/contentserver/content.json";
    /** Items a feed or search page holds, as AppService.DEFAULT_ITEM_PER_PAGE. */
    static final int PAGE_SIZE = 5;
    /** Keys whose values are paths on this server, given back as absolute URLs. */
    private static final List<String> SERVER_PATHS = Arrays.asList("url", "mp4", "subtitle", "video");
    private static final Pattern IMAGE = Pattern.compile("/img/([0-9a-fA-F]{6})/(\\d{1,4})x(\\d{1,4})\\.png");

    private final JsonObject data;
    private final HttpServer server;
    private final String base;

    public ContentServer(int port, File dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8181;
        ContentServer contentServer = new ContentServer(port, new File(args.length > 1 ? args[1] : DEFAULT_DATA));
        contentServer.start();
        System.out.println("Content server on " + contentServer.base);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher image = IMAGE.matcher(path);
            JsonObject files = data.getAsJsonObject("files");
            if (image.matches()) {
                send(exchange, 200, "image/png", placeholder(image.group(1), Integer.parseInt(image.group(2)), Integer.parseInt(image.group(3))));
            } else if (files != null && files.has(path)) {
                send(exchange, 200, "text/plain; charset=utf-8", files.get(path).getAsString().getBytes(StandardCharsets.UTF_8));
            } else {
                String[] segments = path.split("/");
                JsonObject language = segments.length == 3 ? language(segments[1]) : null;
                JsonElement answer = language == null ? null : answer(segments[2], language, body(exchange));
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else if (answer.isJsonPrimitive()) {
                    send(exchange, 200, "text/html; charset=utf-8", answer.getAsString().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The language whose prefix is the locale segment, compared ignoring case. */
    private JsonObject language(String locale) {
        for (JsonElement language : data.getAsJsonArray("languages")) {
            if (language.getAsJsonObject().get("prefix").getAsString().equalsIgnoreCase(locale)) {
                return language.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement answer(String service, JsonObject language, JsonObject body) {
        JsonObject answer = new JsonObject();
        switch (service) {
            case "settings":
                JsonArray languages = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("languages")) {
                    String prefix = element.getAsJsonObject().get("prefix").getAsString();
                    JsonObject entry = new JsonObject();
                    entry.addProperty("prefix", prefix);
                    entry.addProperty("endpoint", base + "/" + prefix);
                    entry.addProperty("URL_legal", base + "/" + prefix + "/legal");
                    languages.add(entry);
                }
                answer.add("languages", languages);
                return answer;
            case "legal":
                return new JsonPrimitive("<html><body>" + language.get("legal").getAsString() + "</body></html>");
            case "vocabulary":
                answer.add("suggestions", data.get("suggestions"));
                answer.add("sections", data.get("sections"));
                return answer;
            case "home":
                answer.add("contents", page(home(), body));
                return answer;
            case "section":
                String section = body.get("section").getAsString();
                List<JsonObject> feed = new ArrayList<>();
                for (JsonObject article : articles()) {
                    if (article.get("sectionId").getAsString().equals(section)) {
                        feed.add(article);
                    }
                }
                answer.add("contents", page(feed, body));
                return answer;
            case "article":
                for (JsonObject article : articles()) {
                    if (article.get("nid").getAsString().equals(body.get("nid").getAsString())) {
                        answer.add("article", article);
                        return answer;
                    }
                }
                return null;
            case "search":
                List<JsonObject> results = search(body.get("search").getAsString(), body.has("suggestion") && body.get("suggestion").getAsBoolean());
                answer.addProperty("total", results.size());
                answer.add("contents", page(results, body));
                return answer;
            default:
                return null;
        }
    }

    /** Articles newest first, each with its type, its section label and absolute URLs. */
    private List<JsonObject> articles() {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject article = absolute(element).getAsJsonObject();
            article.addProperty("type", "article");
            for (JsonElement section : data.getAsJsonArray("sections")) {
                if (section.getAsJsonObject().get("id").equals(article.get("sectionId"))) {
                    article.add("section", section.getAsJsonObject().get("label"));
                }
            }
            articles.add(article);
        }
        articles.sort(Comparator.comparingLong((JsonObject a) -> a.get("date").getAsLong()).reversed());
        return articles;
    }

    /** The articles, with each ad put in at its position. */
    private List<JsonObject> home() {
        List<JsonObject> home = articles();
        for (JsonElement element : data.getAsJsonArray("ads")) {
            JsonObject ad = absolute(element).getAsJsonObject();
            ad.addProperty("type", "ad");
            home.add(Math.min(ad.get("position").getAsInt(), home.size()), ad);
        }
        return home;
    }

    /**
     * A suggestion matches the articles tagged with it; typed text matches the articles whose
     * title, chapo or text holds it, ignoring case.
     */
    private List<JsonObject> search(String text, boolean suggestion) {
        String needle = text.toLowerCase(Locale.ROOT);
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject article : articles()) {
            String haystack = (article.get("title").getAsString() + " " + article.get("chapo").getAsString() + " "
                    + article.getAsJsonObject("description").get("description1").getAsString()).toLowerCase(Locale.ROOT);
            boolean tagged = false;
            for (JsonElement tag : article.getAsJsonArray("tags")) {
                tagged |= suggestion && tag.getAsString().equalsIgnoreCase(text);
            }
            if (tagged || (!suggestion && !needle.isEmpty() && haystack.contains(needle))) {
                results.add(article);
            }
        }
        return results;
    }

    /** The page the body asks for, from 0; a page past the end is empty. */
    private static JsonArray page(List<JsonObject> items, JsonObject body) {
        int page = body.has("page") ? Integer.parseInt(body.get("page").getAsString()) : 0;
        JsonArray contents = new JsonArray();
        for (int i = page * PAGE_SIZE; i >= 0 && i < items.size() && i < (page + 1) * PAGE_SIZE; i++) {
            contents.add(items.get(i));
        }
        return contents;
    }

    /** A copy in which every server path under SERVER_PATHS keys is an absolute URL. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(absolute(item));
            }
            return copy;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (SERVER_PATHS.contains(entry.getKey()) && value.isJsonPrimitive() && value.getAsString().startsWith("/")) {
                copy.addProperty(entry.getKey(), base + value.getAsString());
            } else {
                copy.add(entry.getKey(), absolute(value));
            }
        }
        return copy;
    }

    /** A PNG of the given size in one solid colour. */
    private static byte[] placeholder(String colour, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(colour, 16)).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
