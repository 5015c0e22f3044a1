package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the ad server, which is outside this project: a small HTTP server on loopback, JDK only.
 * <ul>
 * <li>GET /ad?slotId=X answers the slot's next ad, taken in turn from data/X.jsonl (one ad a line, "{server}"
 * standing for this server's address); an empty file gives an empty ad list, a missing one an error.</li>
 * <li>GET /img/NAME serves data/img/NAME, or 404.</li>
 * <li>GET /report?... accepts every report, records it and prints it.</li>
 * </ul>
 * Run alone: {@code java stubs/adserver/AdServerStub.java [port]} from the project's folder.
 */
public class AdServerStub {
    private final HttpServer server;
    private final Path dataDir;
    private final Map<String, Integer> nextAd = new HashMap<>();
    private final AtomicInteger requestCount = new AtomicInteger();
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    public AdServerStub(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ad", this::answerAd);
        server.createContext("/img/", this::answerImage);
        server.createContext("/report", this::answerReport);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AdServerStub stub = new AdServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 8090, Paths.get("stubs/data"));
        System.out.println("ad server stand-in at " + stub.url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** How many ad requests came so far. */
    public int adRequests() {
        return requestCount.get();
    }

    /** The query of each report so far, in the order they came. */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answerAd(HttpExchange exchange) throws IOException {
        String slotId = query(exchange).getOrDefault("slotId", "");
        String requestId = "req-" + requestCount.incrementAndGet();
        Path file = dataDir.resolve(slotId + ".jsonl");
        String body;
        if (slotId.isEmpty() || slotId.contains("/") || !Files.isRegularFile(file)) {
            body = "{\"code\":402,\"msg\":\"no ad for slot " + slotId + "\",\"requestId\":\"" + requestId + "\"}";
        } else {
            List<String> ads = new ArrayList<>();
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (!line.isBlank()) {
                    ads.add(line.replace("{server}", url()));
                }
            }
            String ad = "";
            if (!ads.isEmpty()) {
                synchronized (nextAd) {
                    int index = nextAd.merge(slotId, 1, Integer::sum) - 1;
                    ad = ads.get(index % ads.size());
                }
            }
            body = "{\"code\":0,\"msg\":\"success\",\"requestId\":\"" + requestId + "\",\"ads\":[" + ad + "]}";
        }
        send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    private void answerImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        Path file = dataDir.resolve("img").resolve(name);
        if (name.contains("/") || !Files.isRegularFile(file)) {
            send(exchange, 404, ("no image " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, Files.readAllBytes(file));
        }
    }

    private void answerReport(HttpExchange exchange) throws IOException {
        String report = exchange.getRequestURI().getRawQuery();
        reports.add(report);
        System.out.println("report: " + URLDecoder.decode(report, StandardCharsets.UTF_8));
        send(exchange, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
