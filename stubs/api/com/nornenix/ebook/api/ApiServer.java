// Stand-in for the app's API server, which is not rebuilt here: a small JDK HTTP server over the
// data in api-data.json that keeps its changes in memory while it runs. For the tests and the
// start only; it listens on a free port of this machine and points the app's setting at it.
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
import java.util.HashMap;
import java.util.Map;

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
        routes.put("", this::report);
        routes.put("user/password", this::changePassword);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("ebook.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(read(exchange.getRequestBody()), params);
        Route route = routes.get(exchange.getRequestURI().getPath().substring(1));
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
        byte[] body = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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

    // Account and reports

    /** The reports that arrived (their parameters), in order. */
    public final java.util.List<Map<String, String>> reports = new java.util.concurrent.CopyOnWriteArrayList<>();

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
}
