// Test stand-in for the app's outside services (content config server, OAuth 2 sign-in server and
// FACTS school-data API), run locally over HTTPS. It is NOT part of the app.
package com.renbera.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Local HTTPS server on https://localhost:18443 standing in for the config, sign-in and FACTS services. */
public final class StubServer {
    public static final int PORT = 18443;
    public static final String BASE_URL = "https://localhost:" + PORT;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpsServer server;

    private StubServer() {
    }

    /** Starts the server once per JVM on https://localhost:18443 (idempotent, thread-safe); later calls return at once. */
    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", StubServer::handle);
            // The server's dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(s::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("Stub server could not start on port " + PORT, e);
        }
    }

    /** For tests: forget all issued codes and tokens. */
    public static void reset() {
        StubAuth.reset();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("stub.keystore", "target/stub-keystore.p12")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/config/")) {
                config(ex, path.substring("/config/".length()));
            } else if (path.startsWith("/oauth/")) {
                StubAuth.handle(ex, path.substring("/oauth/".length()));
            } else if (path.startsWith("/facts/")) {
                StubFacts.handle(ex, path.substring("/facts/".length()));
            } else {
                error(ex, 404, "not found");
            }
        } catch (Exception e) {
            try {
                error(ex, 500, String.valueOf(e));
            } catch (IOException ignored) {
                // response already started
            }
        } finally {
            ex.close();
        }
    }

    /** GET /config/{name}: the file of that name in the config directory. */
    private static void config(HttpExchange ex, String name) throws IOException {
        if (!requireMethod(ex, "GET")) {
            return;
        }
        Path dir = dir("stub.config", "stubs/config");
        Path file = dir.resolve(name).normalize();
        if (name.isEmpty() || !dir.equals(file.getParent()) || !Files.isRegularFile(file)) {
            error(ex, 404, "no such config document");
            return;
        }
        send(ex, 200, Files.readAllBytes(file));
    }

    static Path dir(String property, String fallback) {
        return Path.of(System.getProperty(property, fallback)).toAbsolutePath().normalize();
    }

    static boolean requireMethod(HttpExchange ex, String method) throws IOException {
        if (method.equals(ex.getRequestMethod())) {
            return true;
        }
        error(ex, 405, "method not allowed");
        return false;
    }

    /** Parses a query string or form body ("a=1&b=2"); the first value of a repeated name wins. */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.putIfAbsent(key, value);
        }
        return out;
    }

    static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        json(ex, status, body);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }
}
