// Replacement of the app's HTTP server for local runs and tests. It answers the requests the app
// makes, from the files in a data folder (users.json, channels.json, settings.json, updater.json,
// assets/icon-channel/*.png, stream/demo/ with an HLS playlist and two MPEG-TS segments,
// files/update.apk as the updater's placeholder), and keeps users, codes and sessions in memory.
// "{base}" in the JSON files is replaced by baseUrl(). It binds 127.0.0.1 only.
package com.bralevia.iptv.stubserver;

import com.bralevia.iptv.tools.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StubServer {

    static class User {
        long id;
        int role_id = 2;
        String name = "";
        String phone = "";
        String email = "";
        int active;
        int isTest;
        String session = "";
        String otp;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final File dataDir;
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> sentOtps = new HashMap<>();
    private final List<String> streamLog = new ArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private final HttpServer server;

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        users.addAll(Arrays.asList(gson.fromJson(JsonParser.parseString(read("users.json")), User[].class)));
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port, File dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8192;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server-data");
        System.out.println("Stub server at " + start(port, dataDir).baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to this phone, or null if none was sent. */
    public synchronized String lastOtp(String phone) {
        return sentOtps.get(phone);
    }

    /** One entry per stream request: "ok <path> user=<id>" or "refused <path> user=<id>". */
    public synchronized List<String> streamLog() {
        return new ArrayList<>(streamLog);
    }

    /** One entry per request: "<method> <path>". */
    public synchronized List<String> requestLog() {
        return new ArrayList<>(requestLog);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = ex.getRequestMethod() + " " + path;
        requestLog.add(route);
        switch (route) {
            case "POST /api/signin": sendJson(ex, signIn(body(ex))); break;
            case "POST /api/signup": sendJson(ex, signUp(body(ex))); break;
            case "POST /api/get-user-info-api": sendJson(ex, userInfo(body(ex))); break;
            case "POST /api/checkSessionFree": sendJson(ex, checkSession(body(ex))); break;
            case "POST /api/get-channels-categories": sendJson(ex, channels(body(ex))); break;
            case "GET /api/get-settings": sendJson(ex, JsonParser.parseString(read("settings.json"))); break;
            case "GET /updater_free.json": sendJson(ex, JsonParser.parseString(read("updater.json"))); break;
            default:
                if (route.startsWith("GET /stream/")) {
                    stream(ex, path);
                } else if (route.startsWith("GET /assets/icon-channel/") || route.startsWith("GET /files/")) {
                    sendFile(ex, path);
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
        }
    }

    private JsonObject signIn(JsonObject req) {
        User user = byPhone(str(req, "phone"));
        String otp = str(req, "otp");
        if (user == null) {
            return loginAnswer("user_not_found", null);
        }
        if (user.active == 0) {
            return loginAnswer("user_inactive", null);
        }
        if (otp.isEmpty()) {
            sendOtp(user);
            return loginAnswer("otp_sent", null);
        }
        if (!otp.equals(user.otp)) {
            return loginAnswer("invalid_otp", null);
        }
        user.otp = null;
        user.session = UUID.randomUUID().toString();
        return loginAnswer("login_successful", user);
    }

    private JsonObject signUp(JsonObject req) {
        if (byPhone(str(req, "phone")) != null) {
            return loginAnswer("phone_exist", null);
        }
        User user = new User();
        user.id = users.stream().mapToLong(u -> u.id).max().orElse(0) + 1;
        user.name = str(req, "name");
        user.email = str(req, "email");
        user.phone = str(req, "phone");
        user.active = 1;
        users.add(user);
        sendOtp(user);
        return loginAnswer("user_created", user);
    }

    private JsonObject userInfo(JsonObject req) {
        User u = byId(str(req, "user_id"));
        String[] keys = {"id", "role_id", "active", "name", "phone", "email", "isTest"};
        Object[] values = u == null ? new Object[] {"", "", "", "", "", "", ""}
                : new Object[] {u.id, u.role_id, u.active, u.name, u.phone, u.email, u.isTest};
        JsonObject answer = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            answer.addProperty(keys[i], String.valueOf(values[i]));
        }
        return answer;
    }

    private JsonObject checkSession(JsonObject req) {
        User user = byId(str(req, "user_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("active_session", user == null ? "" : user.session);
        return answer;
    }

    private JsonObject channels(JsonObject req) throws IOException {
        String category = str(req, "category");
        JsonArray channels = new JsonArray();
        if (byId(str(req, "user_id")) != null) {
            for (JsonElement channel : JsonParser.parseString(read("channels.json")).getAsJsonArray()) {
                if (category.equals("0") || category.equals(str(channel.getAsJsonObject(), "category"))) {
                    channels.add(channel);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("channels", channels);
        return answer;
    }

    // The player replaces each request's query with "token=<daily token>" and sends the header
    // "x-user: <userId>--<millis>".
    private void stream(HttpExchange ex, String path) throws IOException {
        String header = ex.getRequestHeaders().getFirst("x-user");
        String userId = header == null ? "" : header.split("--")[0];
        boolean ok = header != null
                && ("token=" + Utils.INSTANCE.generateTokenDaily(userId)).equals(ex.getRequestURI().getRawQuery());
        streamLog.add((ok ? "ok " : "refused ") + path + " user=" + userId);
        if (ok) {
            sendFile(ex, path);
        } else {
            send(ex, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendOtp(User user) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(random.nextInt(10));
        }
        user.otp = code.toString();
        sentOtps.put(user.phone, user.otp);
        System.out.println("OTP for " + user.phone + ": " + user.otp);
    }

    private JsonObject loginAnswer(String message, User user) {
        User u = user == null ? new User() : user;
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        answer.addProperty("session_id", u.session);
        answer.addProperty("email", u.email);
        answer.addProperty("name", u.name);
        answer.addProperty("user_id", u.id);
        answer.addProperty("phone", u.phone);
        answer.addProperty("active", u.active);
        answer.addProperty("isTest", u.isTest);
        return answer;
    }

    private User byPhone(String phone) {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private User byId(String id) {
        return users.stream().filter(u -> String.valueOf(u.id).equals(id)).findFirst().orElse(null);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject body(HttpExchange ex) {
        return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    // The JSON data files start with comment lines, which JsonParser accepts; answers are re-serialised.
    private String read(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dataDir, name).toPath());
        return new String(bytes, StandardCharsets.UTF_8).replace("{base}", baseUrl());
    }

    private void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        File file = new File(dataDir, path.substring(1));
        if (!file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".ts") ? "video/mp2t"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
