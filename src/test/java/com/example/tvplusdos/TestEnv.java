package com.example.tvplusdos;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: fresh Firebase stand-ins (their singletons re-read stubs/ on next use) and the
 * sample catalogues of stubs/catalog served on 127.0.0.1:8765, the address remote-config.json
 * gives, with each request's path and headers recorded.
 */
final class TestEnv {

    /** One request the local server received. */
    static final class Hit {
        final String path;
        final Map<String, List<String>> headers;

        Hit(String path, Map<String, List<String>> headers) {
            this.path = path;
            this.headers = headers;
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            }
            return null;
        }
    }

    static final List<Hit> hits = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private TestEnv() {}

    static void resetFirebase() throws Exception {
        for (Class<?> c : new Class<?>[]{FirebaseAuth.class, FirebaseFirestore.class, FirebaseRemoteConfig.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Serves stubs/catalog on 127.0.0.1:8765 (started once per JVM); clears the recorded hits. */
    static void serveCatalogs() throws IOException {
        hits.clear();
        if (server != null) return;
        Path root = Paths.get("stubs", "catalog");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", ex -> {
            hits.add(new Hit(ex.getRequestURI().toString(), ex.getRequestHeaders()));
            Path file = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            if (body.length > 0) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    /** Runs the main looper until it is idle, letting background work post back, for up to ms. */
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
