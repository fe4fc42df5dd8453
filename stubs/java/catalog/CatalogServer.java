// Stand-in for the service's remote server of catalogues, live channels, banners and tokens: serves
// the sample files of stubs/catalog on 127.0.0.1:8765, the address stubs/remote-config.json gives,
// and records each request's path and headers. The start command (Start) and the tests run it.
package catalog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CatalogServer {

    /** One request the server received. */
    public static final class Hit {
        public final String path;
        public final Map<String, List<String>> headers;

        Hit(String path, Map<String, List<String>> headers) {
            this.path = path;
            this.headers = headers;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            }
            return null;
        }
    }

    public static final List<Hit> hits = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private CatalogServer() {}

    /** Serves stubs/catalog (started once per JVM); clears the recorded hits. */
    public static void serve() throws IOException {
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
}
