// Stand-in for the app's downloads server (not reachable here): serves the files under its folder
// files/ by the request's path, 404 for a missing one. The JVM's http.proxyHost and http.proxyPort
// point the app's unchanged http URLs at it.
package downloads;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DownloadsServer {
    private final HttpServer server;

    public DownloadsServer(final Path root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    /** Starts the server on a free port of this machine and sends the JVM's http traffic to it. */
    public static DownloadsServer startAsProxy() throws IOException {
        DownloadsServer downloads = new DownloadsServer(Paths.get("stubs/server/downloads/files").toAbsolutePath());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(downloads.server.getAddress().getPort()));
        return downloads;
    }

    public void stop() {
        server.stop(0);
    }
}
