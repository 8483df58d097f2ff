// Stand-in for the outside HTTP servers the app reads, on one loopback port:
// - the content host (app.content.url): files under <dataDir>/content/ at /<path>;
// - the Unsplash search API (app.unsplash.url = <url>unsplash/): /unsplash/search/photos and the
//   download_location ping /unsplash/photos/<id>/download;
// - the Pixabay API (app.pixabay.url = <url>pixabay/): /pixabay/?q=&page=&per_page=.
// Both photo APIs search the local catalogue <dataDir>/photos.json (a JSON array of
// {id, name, username, user_id, tags, file, width, height}; "file" is under content/photos/),
// match any query word against the tag words (case-insensitive), page by page/per_page, and
// answer in the JSON shapes OnlinePhotosListActivity reads. Keys are not checked.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    private static final int RATE_LIMIT = 5000;

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final AtomicInteger unsplashCalls = new AtomicInteger();

    private StubServer(File dataDir, HttpServer server, ExecutorService executor) {
        this.dataDir = dataDir;
        this.server = server;
        this.executor = executor;
    }

    /** Starts the server on a free port of 127.0.0.1, serving the data under dataDir. */
    public static StubServer start(File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer stub = new StubServer(dataDir.getAbsoluteFile(), http, pool);
        http.createContext("/", stub::handle);
        http.setExecutor(pool);
        http.start();
        return stub;
    }

    /**
     * Starts the server, builds the database zips (DataFiles.ensureZips) and points the app at
     * both: stubs.data, app.content.url, app.unsplash.url and app.pixabay.url.
     */
    public static StubServer startAndPoint(File dataDir) throws IOException {
        StubServer stub = start(dataDir);
        DataFiles.ensureZips(stub.dataDir);
        System.setProperty("stubs.data", stub.dataDir.getPath());
        System.setProperty("app.content.url", stub.url());
        System.setProperty("app.unsplash.url", stub.url() + "unsplash/");
        System.setProperty("app.pixabay.url", stub.url() + "pixabay/");
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/unsplash/search/photos")) {
                unsplashSearch(exchange, query);
            } else if (path.startsWith("/unsplash/photos/") && path.endsWith("/download")) {
                String id = path.substring("/unsplash/photos/".length(), path.length() - "/download".length());
                JsonObject photo = findPhoto(id);
                JsonObject body = new JsonObject();
                // An unknown id still gets status 200 with an empty url here, where the real
                // Unsplash API answers a missing photo with 404.
                body.addProperty("url", photo == null ? "" : imageUrl(photo));
                send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/pixabay/") || path.equals("/pixabay")) {
                pixabaySearch(exchange, query);
            } else {
                serveFile(exchange, path);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File root = new File(dataDir, "content").getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private void unsplashSearch(HttpExchange exchange, Map<String, String> query) throws IOException {
        // Matching is by exact tag word against the local catalogue only, so results and their
        // order differ from the real Unsplash search, which ranks its whole library by relevance.
        List<JsonObject> matches = search(query.get("query"));
        // Any positive per_page is taken as it is, with no upper bound, unlike Unsplash, which
        // caps it at 30.
        int perPage = intParam(query, "per_page", 10);
        int page = intParam(query, "page", 1);
        JsonArray results = new JsonArray();
        for (JsonObject photo : page(matches, page, perPage)) {
            String id = photo.get("id").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("width", photo.get("width").getAsInt());
            item.addProperty("height", photo.get("height").getAsInt());
            JsonObject urls = new JsonObject();
            urls.addProperty("raw", imageUrl(photo));
            urls.addProperty("full", imageUrl(photo));
            urls.addProperty("regular", imageUrl(photo));
            urls.addProperty("small", imageUrl(photo));
            urls.addProperty("thumb", imageUrl(photo));
            item.add("urls", urls);
            JsonObject user = new JsonObject();
            user.addProperty("id", photo.get("user_id").getAsString());
            user.addProperty("username", photo.get("username").getAsString());
            user.addProperty("name", photo.get("name").getAsString());
            item.add("user", user);
            JsonObject links = new JsonObject();
            links.addProperty("html", imageUrl(photo));
            links.addProperty("download", imageUrl(photo));
            links.addProperty("download_location", url() + "unsplash/photos/" + id + "/download?ixid=stub");
            item.add("links", links);
            results.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", matches.size());
        body.addProperty("total_pages", (matches.size() + perPage - 1) / perPage);
        body.add("results", results);
        // The remaining count falls by one per search only and never resets; download pings do not
        // count. At zero the search still answers 200, unlike the real API, which refuses requests
        // once its limit is used up.
        int remaining = Math.max(0, RATE_LIMIT - unsplashCalls.incrementAndGet());
        exchange.getResponseHeaders().set("X-Ratelimit-Limit", String.valueOf(RATE_LIMIT));
        exchange.getResponseHeaders().set("X-Ratelimit-Remaining", String.valueOf(remaining));
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void pixabaySearch(HttpExchange exchange, Map<String, String> query) throws IOException {
        List<JsonObject> matches = search(query.get("q"));
        // Any positive per_page is accepted, while Pixabay only accepts values from 3 to 200; the
        // default of 20 matches Pixabay's.
        int perPage = intParam(query, "per_page", 20);
        int page = intParam(query, "page", 1);
        JsonArray hits = new JsonArray();
        for (JsonObject photo : page(matches, page, perPage)) {
            JsonObject item = new JsonObject();
            // The numeric id is the photo's position in photos.json, so it changes when entries
            // are reordered, unlike the fixed ids Pixabay gives.
            item.addProperty("id", photo.get("number").getAsInt());
            item.addProperty("pageURL", imageUrl(photo));
            item.addProperty("type", "photo");
            item.addProperty("tags", String.join(", ", photo.get("tags").getAsString().trim().split("\\s+")));
            item.addProperty("previewURL", imageUrl(photo));
            item.addProperty("webformatURL", imageUrl(photo));
            item.addProperty("largeImageURL", imageUrl(photo));
            item.addProperty("imageWidth", photo.get("width").getAsInt());
            item.addProperty("imageHeight", photo.get("height").getAsInt());
            item.addProperty("user_id", photo.get("user_id").getAsInt());
            item.addProperty("user", photo.get("name").getAsString());
            hits.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", matches.size());
        // totalHits always equals total here, while Pixabay caps totalHits at 500 for a query.
        body.addProperty("totalHits", matches.size());
        body.add("hits", hits);
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Catalogue entries with a tag word equal to any query word; all entries for an empty query. */
    private List<JsonObject> search(String queryText) throws IOException {
        List<String> words = new ArrayList<>();
        if (queryText != null) {
            for (String word : queryText.toLowerCase(Locale.ROOT).split("[\\s+,]+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
        }
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject photo : catalogue()) {
            if (words.isEmpty()) {
                matches.add(photo);
                continue;
            }
            for (String tag : photo.get("tags").getAsString().toLowerCase(Locale.ROOT).split("[\\s,]+")) {
                if (words.contains(tag)) {
                    matches.add(photo);
                    break;
                }
            }
        }
        return matches;
    }

    private JsonObject findPhoto(String id) throws IOException {
        for (JsonObject photo : catalogue()) {
            if (photo.get("id").getAsString().equals(id)) {
                return photo;
            }
        }
        return null;
    }

    // Read on every request, so edits to photos.json show without a restart. "number" (1-based
    // catalogue position) is the numeric id Pixabay answers with.
    private List<JsonObject> catalogue() throws IOException {
        List<JsonObject> photos = new ArrayList<>();
        try (Reader reader = Files.newBufferedReader(new File(dataDir, "photos.json").toPath(), StandardCharsets.UTF_8)) {
            int number = 1;
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject photo = element.getAsJsonObject();
                photo.addProperty("number", number++);
                photos.add(photo);
            }
        }
        return photos;
    }

    private static List<JsonObject> page(List<JsonObject> all, int page, int perPage) {
        int from = (page - 1) * perPage;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(from, Math.min(all.size(), from + perPage));
    }

    private String imageUrl(JsonObject photo) {
        return url() + "photos/" + photo.get("file").getAsString();
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        try {
            int value = Integer.parseInt(query.get(name));
            return value > 0 ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".json")) {
            return "application/json";
        } else if (lower.endsWith(".zip")) {
            return "application/zip";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
