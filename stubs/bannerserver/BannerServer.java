// Stand-in for the developer's banner server: answers /Banner Ad/BannerApp.php with the JSON file
// given to it. Run the app with http.proxyHost/http.proxyPort pointing here.
// Usage: java -cp target/classes bannerserver.BannerServer PORT FILE.json
package bannerserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class BannerServer {
    public static HttpServer start(int port, File json) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            boolean banner = exchange.getRequestURI().getPath().equals("/Banner Ad/BannerApp.php");
            byte[] body = banner ? Files.readAllBytes(json.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(banner ? 200 : 404, banner ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Banner server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
