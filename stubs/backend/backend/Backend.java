/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server (JDK
 * HttpServer + Gson) whose state is loaded from stubs/data.json and changed by the app's writes.
 * Paths are matched case-insensitively with repeated slashes folded; form posts are dispatched on
 * their "action" parameter. Each area's answers live in a *Api class that registers itself here.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    /** Answers one request: a JsonElement or String becomes the body, a byte[] is sent as a file. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One request: its form and query parameters and the caller's account. */
    public static class Call {
        public final Map<String, String> params;
        public final JsonObject account;
        public final String path;

        Call(String path, Map<String, String> params, JsonObject account) {
            this.path = path;
            this.params = params;
            this.account = account;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public final JsonObject data;
    public final Gson gson = new Gson();
    /** Every call received, in order: tests read what the app sent. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer server;
    private String baseUrl;

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        UserApi.register(this);
        LeaderboardApi.register(this);
        RankApi.register(this);
        TaskApi.register(this);
        GameApi.register(this);
        AnswerApi.register(this);
        WxApi.register(this);
    }

    /** Registers a handler for a path (e.g. "/webservice/account/user.ashx") and action; a null action serves the path itself. */
    public void register(String path, String action, Handler handler) {
        handlers.put(key(path, action), handler);
    }

    static String key(String path, String action) {
        return path.replaceAll("/+", "/").toLowerCase(Locale.ROOT) + (action == null ? "" : "#" + action.toLowerCase(Locale.ROOT));
    }

    /** Starts on a free loopback port and points the app's server setting at it. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("server_url", baseUrl);
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The account of the caller: by userid after a login, else the device's own account, made from the template on first sight. */
    public synchronized JsonObject account(String userId, String deviceId) {
        JsonObject accounts = data.getAsJsonObject("accounts");
        if (userId != null && !userId.isEmpty() && accounts.has(userId)) {
            return accounts.getAsJsonObject(userId);
        }
        JsonObject devices = data.getAsJsonObject("devices");
        String device = deviceId == null || deviceId.isEmpty() ? "unknown" : deviceId;
        if (!devices.has(device)) {
            String id = String.valueOf(data.get("nextUserId").getAsInt());
            data.addProperty("nextUserId", Integer.parseInt(id) + 1);
            JsonObject account = data.getAsJsonObject("newAccount").deepCopy();
            account.addProperty("userid", id);
            accounts.add(id, account);
            devices.addProperty(device, id);
        }
        return accounts.getAsJsonObject(devices.get(device).getAsString());
    }

    /** A reply object with its status and message. */
    public static JsonObject status(int status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** The data's strings with "{base}" made this server's address. */
    public JsonElement withBase(JsonElement element) {
        return JsonParser.parseString(element.toString().replace("{base}", baseUrl));
    }

    /** The account's progress on an ad (made empty on first use), kept under its "ads". */
    public static JsonObject adState(JsonObject account, String adid) {
        JsonObject all = account.has("ads") ? account.getAsJsonObject("ads") : new JsonObject();
        account.add("ads", all);
        if (!all.has(adid)) {
            all.add(adid, new JsonObject());
        }
        return all.getAsJsonObject(adid);
    }

    public static JsonArray array(JsonObject object, String name) {
        if (!object.has(name)) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // The app's "//WebService/..." paths would parse as an authority: take the raw request path.
            String path = exchange.getRequestURI().toString().split("\\?")[0];
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            Handler handler;
            Call call;
            synchronized (this) {
                handler = handlers.get(key(path, params.get("action")));
                if (handler == null) {
                    handler = handlers.get(key(path, null));
                }
                if (handler == null) { // the files of the data, served on "/"
                    handler = handlers.get(key("/", null));
                }
                call = new Call(path, params, account(params.get("userid"), params.get("deviceid")));
                calls.add(call);
            }
            Object result = null;
            if (handler != null) {
                synchronized (this) {
                    result = handler.handle(call);
                }
            }
            if (result == null) {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            } else if (result instanceof byte[]) {
                sendFile(exchange, (byte[]) result);
            } else {
                String body = result instanceof JsonElement ? withBase((JsonElement) result).toString() : String.valueOf(result);
                send(exchange, 200, body.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A file as a file server sends it: a Range request ("bytes=a-" or "bytes=a-b") gets its part, 206 and Content-Range. */
    private static void sendFile(HttpExchange exchange, byte[] file) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range.trim());
        if (!m.matches()) {
            send(exchange, 200, file, "application/octet-stream");
            return;
        }
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? file.length - 1 : Math.min(Long.parseLong(m.group(2)), file.length - 1);
        if (from > to) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            send(exchange, 416, new byte[0], "application/octet-stream");
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        send(exchange, 206, Arrays.copyOfRange(file, (int) from, (int) to + 1), "application/octet-stream");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
