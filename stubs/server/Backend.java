/*
 * Working replacement of the app's backend (the real one can't be had). It answers
 * POST /api/v1/<name> with the form params the app sends and the JSON envelope the app reads
 * (error "true"/"false", message, data), computing each answer from its state in memory, seeded
 * at start from stubs/server/seed.json. The app reaches it through the system property
 * konnect.server (see asyntask.CustomRequest), and the pictures it keeps through the device's HTTP
 * proxy, for http and https URLs alike (see Pictures); start() sets both.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Backend {

    /** One endpoint: the answer to a call, or Refused for a call it turns down. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** Thrown by an endpoint to answer error "true" with this message. */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    /** An answer sent as it is, outside the JSON envelope: a page or file the app loads by its URL. */
    static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, String body) {
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public final JSONObject state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;

    private Backend(int port) throws Exception {
        state = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        Login.register(this);
        Groups.register(this);
        Chat.register(this);
        Admin.register(this);
        Sms.register(this);
        Events.register(this);
        Profile.register(this);
        Matrimony.register(this);
        Pages.register(this);
        Privacy.register(this);
        Stall.register(this);
        Members.register(this);
        Reminders.register(this);
        Hub.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a backend with fresh state on the port (0: a free one) and points the app at it. */
    public static Backend start(int port) throws Exception {
        Backend backend = new Backend(port);
        System.setProperty("konnect.server", backend.url());
        // the device's network has it as its HTTP proxy, as a phone's settings can: a picture's URL
        // reaches it whatever host it names (127.* and localhost, the API calls, go direct)
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.http.getAddress().getPort()));
        // and an https URL goes to that proxy as plain http does (the replacement has no TLS)
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                }
            });
        } catch (Error setBefore) {
            // by an earlier start in this JVM: it reads the proxy as each connection opens
        }
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // the path (of a proxied request's URL too), repeated slashes merged as a web server does
        // (the app's page URLs have "//")
        String name = exchange.getRequestURI().toString().split("\\?")[0].replaceFirst("^[A-Za-z]+://[^/]+", "").replaceAll("/+", "/").replaceFirst("^/api/v1/?", "");
        Endpoint endpoint = endpoints.get(name);
        JSONObject out = new JSONObject();
        int status = 200;
        try {
            Raw picture;
            synchronized (this) {
                picture = endpoint == null && name.startsWith("/uploads/") ? Pictures.find(this, name) : null;
            }
            if (picture != null) {
                reply(exchange, 200, picture.type, picture.body);
                return;
            }
            if (endpoint == null) {
                status = 404;
                out.put("error", "true").put("message", "No such service: " + name);
            } else {
                Map<String, String> params = form(read(exchange.getRequestBody()));
                // a call that names its params in the query (the sunrise-sunset one) has them too
                params.putAll(form(Objects.toString(exchange.getRequestURI().getRawQuery(), "")));
                Call call = new Call(this, params);
                Object answer;
                synchronized (this) {
                    answer = endpoint.answer(call);
                }
                if (answer instanceof Raw) {
                    reply(exchange, 200, ((Raw) answer).type, ((Raw) answer).body);
                    return;
                }
                out = answer instanceof JSONObject && ((JSONObject) answer).has("error")
                        ? (JSONObject) answer : envelope("false", "Success", answer);
            }
        } catch (Refused e) {
            out = envelope("true", e.getMessage(), new JSONObject());
        } catch (Exception e) {
            status = 500;
            out = envelope("true", String.valueOf(e), new JSONObject());
        }
        reply(exchange, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    static JSONObject envelope(String error, String message, Object data) {
        JSONObject out = new JSONObject();
        try {
            out.put("error", error).put("message", message).put("data", data == null ? new JSONObject() : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** The rows of a table of the state, e.g. "members". */
    JSONArray table(String name) throws Exception {
        if (!state.has(name)) state.put(name, new JSONArray());
        return state.getJSONArray(name);
    }

    /** A keyed part of the state, e.g. "pending". */
    JSONObject map(String name) throws Exception {
        if (!state.has(name)) state.put(name, new JSONObject());
        return state.getJSONObject(name);
    }

    /** The first row of a table whose field has this value, or null. */
    JSONObject find(String table, String field, String value) throws Exception {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(field).equals(value)) return rows.getJSONObject(i);
        }
        return null;
    }

    /** A new id for a table: one more than its highest. */
    String nextId(String table) throws Exception {
        JSONArray rows = table(table);
        int max = 0;
        for (int i = 0; i < rows.length(); i++) max = Math.max(max, rows.getJSONObject(i).optInt("id"));
        return String.valueOf(max + 1);
    }
}
