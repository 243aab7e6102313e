// Stand-in for the app's API server, which is not rebuilt here: a small JDK HTTP server over the
// data in api-data.json that keeps its changes in memory while it runs, and serves the files
// under files/ for downloads. For the tests and the start only; it listens on a free port of this
// machine and points the app's setting at it.
package com.nornenix.ebook.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    private static ApiServer running;
    final JSONObject data;
    /** The answers by path (below the API url); each takes the request's parameters. */
    private final Map<String, Route> routes = new HashMap<>();

    interface Route {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    /** Starts the server once and sets "ebook.api.url" to it. */
    public static synchronized ApiServer start() throws Exception {
        if (running == null) {
            running = new ApiServer();
        }
        return running;
    }

    private ApiServer() throws Exception {
        try (InputStream in = ApiServer.class.getResourceAsStream("/api-data.json")) {
            data = new JSONObject(read(in));
        }
        routes.put("categories", this::categories);
        routes.put("category/books", this::categoryBooks);
        routes.put("rank", this::rank);
        routes.put("", this::report);
        routes.put("user/password", this::changePassword);
        routes.put("chapters", this::chapters);
        routes.put("search", this::search);
        routes.put("search/index", this::searchIndex);
        routes.put("cloudshelf", this::cloudShelf);
        routes.put("cloudshelf/delete", this::deleteCloudBooks);
        routes.put("booksites", this::bookSites);
        routes.put("comicsites", this::comicSites);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("ebook.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try (InputStream file = path.startsWith("files/") ? ApiServer.class.getResourceAsStream("/" + path) : null) {
            if (file != null) {
                send(exchange, 200, "text/plain; charset=utf-8", file.readAllBytes());
                return;
            }
        }
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(read(exchange.getRequestBody()), params);
        Route route = routes.get(path);
        JSONObject result;
        int code = 200;
        try {
            result = route == null ? null : route.answer(params);
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            code = route == null ? 404 : 400;
            result = new JSONObject();
        }
        send(exchange, code, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A list answer: {"status":1,"data":[...]}. */
    static JSONObject ok(Object data) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("status", 1);
        result.put("data", data == null ? new JSONArray() : data);
        return result;
    }

    // Book categories: the categories with their number of books, a category's books in pages of
    // 10, and the rank lists (book ids by gender and type).
    private JSONObject categories(Map<String, String> params) throws JSONException {
        JSONArray categories = data.getJSONArray("categories");
        JSONArray result = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = new JSONObject(categories.getJSONObject(i).toString());
            category.put("count", booksOf(category.getString("id")).length());
            result.put(category);
        }
        return ok(result);
    }

    private JSONObject categoryBooks(Map<String, String> params) throws JSONException {
        JSONArray books = booksOf(params.get("id"));
        if (books.length() == 0) {
            throw new IllegalArgumentException("no such category");
        }
        int page = Integer.parseInt(params.get("page"));
        JSONArray pageBooks = new JSONArray();
        for (int i = (page - 1) * 10; i < page * 10 && i < books.length(); i++) {
            pageBooks.put(books.get(i));
        }
        return ok(pageBooks).put("hasMore", page * 10 < books.length());
    }

    private JSONObject rank(Map<String, String> params) throws JSONException {
        JSONArray ids = data.getJSONObject("ranks").getJSONObject(params.get("gender")).getJSONArray(params.get("type"));
        JSONArray books = data.getJSONArray("books");
        JSONArray result = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            for (int j = 0; j < books.length(); j++) {
                if (books.getJSONObject(j).getJSONObject("novel").getString("id").equals(ids.getString(i))) {
                    result.put(books.get(j));
                }
            }
        }
        return ok(result);
    }

    private JSONArray booksOf(String categoryId) throws JSONException {
        JSONArray books = data.getJSONArray("books");
        JSONArray result = new JSONArray();
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getJSONObject("category").getString("id").equals(categoryId)) {
                result.put(books.get(i));
            }
        }
        return result;
    }

    // The reader's catalog

    /** A book's catalog (id = the book's id): volume rows and chapters, empty for a book without one. */
    private JSONObject chapters(Map<String, String> params) throws JSONException {
        return ok(data.getJSONObject("chapters").optJSONArray(params.get("id")));
    }

    // Book search: names containing the keyword, in pages of 10; suggestions are those names.
    private JSONObject search(Map<String, String> params) throws JSONException {
        JSONArray found = booksNamed(params.get("keyword"));
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        JSONArray books = new JSONArray();
        for (int i = (page - 1) * 10; i >= 0 && i < found.length() && i < page * 10; i++) {
            books.put(found.get(i));
        }
        return ok(books);
    }

    private JSONObject searchIndex(Map<String, String> params) throws JSONException {
        JSONArray found = booksNamed(params.get("keyword"));
        JSONArray names = new JSONArray();
        for (int i = 0; i < found.length(); i++) {
            names.put(found.getJSONObject(i).getJSONObject("novel").getString("name"));
        }
        return ok(names);
    }

    private JSONArray booksNamed(String keyword) throws JSONException {
        JSONArray books = data.getJSONArray("books");
        JSONArray found = new JSONArray();
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getJSONObject("novel").getString("name").contains(keyword.trim())) {
                found.put(books.get(i));
            }
        }
        return found;
    }

    // Account and reports

    /** The reports that arrived (their parameters), in order. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    /** Report intake: needs qq, content and novelid; type is the report type's index. */
    private JSONObject report(Map<String, String> params) throws JSONException {
        for (String key : new String[]{"qq", "content", "novelid"}) {
            if (params.get(key) == null || params.get(key).isEmpty()) {
                throw new IllegalArgumentException("missing " + key);
            }
        }
        reports.add(new HashMap<>(params));
        return ok(null);
    }

    /** Password change of user "id": "old" must be the stored password; it becomes "new". */
    private synchronized JSONObject changePassword(Map<String, String> params) throws JSONException {
        JSONObject users = data.getJSONObject("users");
        String id = params.get("id");
        if (id == null || !users.has(id) || !users.getString(id).equals(params.get("old"))) {
            return new JSONObject().put("status", 0).put("msg", "原密码错误");
        }
        users.put(id, params.get("new"));
        return ok(null);
    }

    // Cloud shelf: "cloudshelves" maps a user id to the ids of the books on that user's shelf.

    private List<String> shelfOf(String userId) throws JSONException {
        JSONArray ids = data.getJSONObject("cloudshelves").optJSONArray(userId);
        List<String> shelf = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            shelf.add(ids.getString(i));
        }
        return shelf;
    }

    /** The user's cloud shelf: its books, in shelf order. */
    private JSONObject cloudShelf(Map<String, String> params) throws JSONException {
        JSONArray books = data.getJSONArray("books");
        JSONArray result = new JSONArray();
        for (String id : shelfOf(params.get("userId"))) {
            for (int i = 0; i < books.length(); i++) {
                if (books.getJSONObject(i).getJSONObject("novel").getString("id").equals(id)) {
                    result.put(books.getJSONObject(i));
                }
            }
        }
        return ok(result);
    }

    /** Takes the comma-separated ids off the user's shelf; an id that is not on it refuses them all. */
    private JSONObject deleteCloudBooks(Map<String, String> params) throws JSONException {
        List<String> shelf = shelfOf(params.get("userId"));
        for (String id : params.get("ids").split(",")) {
            if (!shelf.remove(id)) {
                throw new IllegalArgumentException("not on the shelf: " + id);
            }
        }
        data.getJSONObject("cloudshelves").put(params.get("userId"), new JSONArray(shelf));
        return ok(null);
    }

    // Site lists: "booksites" and "comicsites", each site with sitename, siteurl and tagcolor.

    private JSONObject bookSites(Map<String, String> params) throws JSONException {
        return ok(data.getJSONArray("booksites"));
    }

    private JSONObject comicSites(Map<String, String> params) throws JSONException {
        return ok(data.getJSONArray("comicsites"));
    }
}
