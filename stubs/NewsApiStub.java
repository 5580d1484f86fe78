// Stand-in for the news API: an HTTP server on 127.0.0.1. GET /v1/articles?source=S&... answers
// {"status":"ok","articles":<data folder>/S.json}, with "{base}" there made this server's address,
// or {"status":"0"} for a source it holds none of, and prints the query; GET /placeholder.png serves
// the articles' image.
// From the project root: java stubs/NewsApiStub.java [port, 0 for any] [data folder]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class NewsApiStub {

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/articles");
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/v1/articles", exchange -> {
            System.out.println(exchange.getRequestURI().getQuery());
            Path file = data.resolve(exchange.getRequestURI().getQuery().replaceAll("^(.*&)?source=([^&]*).*", "$2.json"));
            send(exchange, (Files.exists(file) ? "{\"status\":\"ok\",\"articles\":"
                    + Files.readString(file).replace("{base}", base) + "}" : "{\"status\":\"0\"}").getBytes("UTF-8"));
        });
        server.createContext("/placeholder.png",
                exchange -> send(exchange, Files.readAllBytes(Path.of("stubs/placeholder.png"))));
        server.start();
        System.out.println(base);
    }

    static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
