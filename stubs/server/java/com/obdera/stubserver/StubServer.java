/*
 * Stand-in for the app's HTTP API (the maker's servers cannot be had here): a plain JDK HTTP server
 * on a loopback port that answers the paths the app's requests call, from seed data
 * (stubs/server/seed/*.json), and keeps what the app sends. Each part of the app adds its paths in a
 * Routes class listed in ROUTES below. An unknown path answers 404, so a missing path shows.
 * The API hosts of the app's settings (assets) point here; hosts written literally in the code reach it
 * through the JVM's HTTP proxy setting (-Dhttp.proxyHost/-Dhttp.proxyPort), which the tests set for
 * every host, loopback included (-Dhttp.nonProxyHosts=), so that several test runs may go at once.
 */
package com.obdera.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /**
     * The port it listens on: 18787, which the app's settings (src/main/assets) name for every API host.
     * The tests give -Dstubserver.port=0: each test JVM takes a free port and makes it the JVM's HTTP
     * proxy, for every host.
     */
    public static int PORT = Integer.getInteger("stubserver.port", 18787);

    /** Answers one path. Returns the body (JSON or text), or null for 404. */
    public interface Handler {
        Object handle(Request request) throws IOException;
    }

    /** A part of the app registers its paths here. */
    public interface Routes {
        void register(StubServer server);
    }

    /** Each part's Routes class, one line each. */
    private static final String[] ROUTES = {
            "com.obdera.stubserver.QuestionsRoutes",
            "com.obdera.stubserver.ShellRoutes",
            "com.obdera.stubserver.StudyRoutes",
            "com.obdera.stubserver.AccountRoutes",
            "com.obdera.stubserver.HomeRoutes",
            "com.obdera.stubserver.PersonalRoutes",
            "com.obdera.stubserver.ExamRoutes",
            "com.obdera.stubserver.NewexamRoutes",
            "com.obdera.stubserver.BuyRoutes",
            "com.obdera.stubserver.PlayerRoutes",
            "com.obdera.stubserver.EbookRoutes",
            "com.obdera.stubserver.TaxRuleRoutes",
            "com.obdera.stubserver.SchoolRoutes",
            "com.obdera.stubserver.JijiaoRoutes",
            "com.obdera.stubserver.ZikaoRoutes",
    };

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        /** The body's bytes as sent (a posted file). */
        public final byte[] raw;
        public final Map<String, List<String>> headers;

        Request(String method, String host, String path, Map<String, String> params, byte[] raw,
                Map<String, List<String>> headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.raw = raw;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }
    }

    /**
     * The API hosts the settings name as the real site does (they reach here through the proxy), each
     * with the path its paths stand under here (the settings key), as for a host of 127.0.0.1.
     */
    private static final Map<String, String> SITE_HOSTS =
            java.util.Collections.singletonMap("manage.mobile.school-site.example", "/mobileapi");

    private static StubServer running;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Map<String, JsonElement> seed = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        loadSeed();
        for (String name : ROUTES) {
            try {
                ((Routes) Class.forName(name).getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IOException("routes " + name, e);
            }
        }
    }

    /** Starts the server on PORT (once per JVM) and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer(PORT);
            PORT = running.http.getAddress().getPort();
            if (System.getProperty("http.proxyHost") != null) {
                System.setProperty("http.proxyPort", String.valueOf(PORT));
            }
            running.http.start();
            TlsTunnel.start(PORT);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /**
     * Registers a handler for a path; the path is matched on its end, so a host's prefix may stand before it.
     * A path ending in "/" also takes the path parameters that follow it.
     */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The seed document named name (stubs/server/seed/name.json), kept in memory and changed by the routes. */
    public JsonElement seed(String name) {
        return seed.get(name);
    }

    public Gson gson() {
        return gson;
    }

    private void loadSeed() throws IOException {
        File dir = new File(System.getProperty("stubserver.seed", "stubs/server/seed"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            return;
        }
        for (File f : files) {
            try (Reader r = new InputStreamReader(new java.io.FileInputStream(f), StandardCharsets.UTF_8)) {
                seed.put(f.getName().replace(".json", ""), new JsonParser().parse(r));
            }
        }
    }

    private Handler find(String path) {
        Handler h = handlers.get(path);
        if (h != null) {
            return h;
        }
        for (Map.Entry<String, Handler> e : handlers.entrySet()) {
            if (path.endsWith(e.getKey()) || e.getKey().endsWith("/") && path.contains(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] raw = read(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("x-www-form-urlencoded")) {
                parse(body, params);
            }
            String host = ex.getRequestURI().getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
            }
            String path = SITE_HOSTS.getOrDefault(host, "") + ex.getRequestURI().getPath();
            Handler h = find(path);
            Object answer = h == null ? null
                    : h.handle(new Request(ex.getRequestMethod(), host, path, params, raw, ex.getRequestHeaders()));
            if (answer == null) {
                System.err.println("stub server: 404 " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "not found: " + path, "text/plain");
            } else if (answer instanceof byte[]) {
                sendFile(ex, (byte[]) answer);
            } else if (answer instanceof String) {
                send(ex, 200, (String) answer, ((String) answer).startsWith("<html>")
                        ? "text/html;charset=utf-8" : "application/json;charset=utf-8");
            } else {
                send(ex, 200, gson.toJson(answer), "application/json;charset=utf-8");
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e), "text/plain");
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.put(k, v);
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException ignored) {
                // not a form body
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A file answer; a "Range: bytes=start-end" request gets that part (206), as a file server answers. */
    private static void sendFile(HttpExchange ex, byte[] bytes) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher m = range == null ? null
                : java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m == null || !m.matches() || Integer.parseInt(m.group(1)) >= bytes.length) {
            send(ex, 200, bytes, "application/octet-stream");
            return;
        }
        int start = Integer.parseInt(m.group(1));
        int end = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(m.group(2)), bytes.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        send(ex, 206, java.util.Arrays.copyOfRange(bytes, start, end + 1), "application/octet-stream");
    }

    private static void send(HttpExchange ex, int code, String text, String type) throws IOException {
        send(ex, code, text.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server alone, for trying the app by hand. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on http://127.0.0.1:" + PORT + " (" + running.handlers.size() + " paths)");
        Thread.currentThread().join();
    }
}
