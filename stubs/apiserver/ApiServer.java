/*
 * Stand-in for the brochure API server that the app calls (see com.talsazo.Interface.RestInterface).
 * It answers from the data files that ship beside it, in a data directory:
 *   markets.json   - {"adTimeout": n, "marketList": [{name, iconUrl, link, marketId}, ...]}
 *   brochures.json - [{brochureId, marketId, name, link, images, explanations?, hot,
 *                     saleInDays, saleInHours, endInDays, endInHours}, ...]; the date offsets
 *                     (each optional, default 0) are counted from the time of the request
 *   settings.json  - {"closeAds": bool, "adsDuration": n, "news": [{image, redirect}, ...]}
 *   images/*.png   - placeholder images, served as /images/<name>.png
 * Relative image URLs in the data are answered as absolute URLs on this server's base URL.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    /** The format the app's Gson instance parses dates with. */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final Pattern IMAGE_PATH = Pattern.compile("/images/([A-Za-z0-9_-]+)\\.png");
    private static final Pattern ABSOLUTE_URL = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*:");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** markets.json, answered as is (MarketResult). */
    private static class MarketResult {
        List<Market> marketList = new ArrayList<>();
        long adTimeout;
    }

    private static class Market {
        String name, iconUrl, link, marketId;
    }

    /** One entry of brochures.json. */
    private static class BrochureData {
        String name, link, marketId, brochureId;
        List<String> images = new ArrayList<>();
        List<String> explanations;
        boolean hot;
        long saleInDays, saleInHours, endInDays, endInHours;
    }

    /** A brochure as answered, with its dates resolved at the time of the request. */
    private static class Brochure {
        String name, link, marketId, saleDate, endDate, brochureId;
        List<String> images, explanations;
    }

    /** settings.json, answered as is (Settings). */
    private static class Settings {
        boolean closeAds;
        int adsDuration;
        List<News> news = new ArrayList<>();
    }

    private static class News {
        String image, redirect;
    }

    private final File dataDir;
    private final MarketResult markets;
    private final BrochureData[] brochures;
    private final Settings settings;
    private HttpServer server;
    private ExecutorService executor;
    private volatile String lastSettingsBody;

    private ApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.markets = readJson(new File(dataDir, "markets.json"), MarketResult.class);
        this.brochures = readJson(new File(dataDir, "brochures.json"), BrochureData[].class);
        this.settings = readJson(new File(dataDir, "settings.json"), Settings.class);
    }

    /** Loads the data in dataDir and serves it on 127.0.0.1:port (0 picks a free port). */
    public static ApiServer start(int port, File dataDir) throws IOException {
        ApiServer api = new ApiServer(dataDir);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
        api.server = HttpServer.create(address, 0);
        api.resolveImageUrls();
        api.executor = Executors.newFixedThreadPool(4);
        api.server.setExecutor(api.executor);
        api.server.createContext("/", api::handle);
        api.server.start();
        return api;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last body posted to /appsettings, or null if none was posted. */
    public String lastSettingsBody() {
        return lastSettingsBody;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/apiserver/data");
        ApiServer api = start(port, dataDir);
        System.out.println("Brochure API stand-in serving " + dataDir + " at " + api.baseUrl());
    }

    /** Turns the relative image URLs of the data into absolute ones on this server (once bound). */
    private void resolveImageUrls() {
        for (Market market : markets.marketList) {
            market.iconUrl = absolute(market.iconUrl);
        }
        for (BrochureData brochure : brochures) {
            brochure.images.replaceAll(this::absolute);
        }
        for (News news : settings.news) {
            news.image = absolute(news.image);
        }
    }

    private String absolute(String url) {
        if (url == null || ABSOLUTE_URL.matcher(url).find()) {
            return url;
        }
        return baseUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Matcher image = IMAGE_PATH.matcher(path);
            if (method.equals("GET") && path.equals("/allmarketlist")) {
                sendJson(exchange, markets);
            } else if (method.equals("GET") && path.equals("/allhotlist")) {
                sendJson(exchange, brochureList(brochure -> brochure.hot));
            } else if (method.equals("GET") && path.equals("/detailedlist")) {
                String marketId = queryParam(exchange, "marketId");
                sendJson(exchange, brochureList(brochure -> brochure.marketId.equals(marketId)));
            } else if (method.equals("POST") && path.equals("/appsettings")) {
                lastSettingsBody = readBody(exchange);
                sendJson(exchange, settings);
            } else if (method.equals("GET") && image.matches()) {
                serveImage(exchange, image.group(1));
            } else {
                sendText(exchange, 404, "Not found: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            sendText(exchange, 500, "Server error: " + e);
        } finally {
            exchange.close();
        }
    }

    private List<Brochure> brochureList(Predicate<BrochureData> filter) {
        long now = System.currentTimeMillis();
        List<Brochure> list = new ArrayList<>();
        for (BrochureData data : brochures) {
            if (filter.test(data)) {
                Brochure brochure = new Brochure();
                brochure.name = data.name;
                brochure.link = data.link;
                brochure.marketId = data.marketId;
                brochure.saleDate = date(now, data.saleInDays, data.saleInHours);
                brochure.endDate = date(now, data.endInDays, data.endInHours);
                brochure.brochureId = data.brochureId;
                brochure.images = data.images;
                brochure.explanations = data.explanations;
                list.add(brochure);
            }
        }
        return list;
    }

    private static String date(long now, long days, long hours) {
        long offsetMillis = (days * 24 + hours) * 3600_000L;
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(now + offsetMillis));
    }

    private void serveImage(HttpExchange exchange, String name) throws IOException {
        File file = new File(new File(dataDir, "images"), name + ".png");
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            sendText(exchange, 404, "Not found: " + name + ".png");
        }
    }

    private static String queryParam(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Pattern param = Pattern.compile("(?:^|&)" + Pattern.quote(name) + "=([^&]*)");
        Matcher matcher = param.matcher(query == null ? "" : query);
        return matcher.find() ? URLDecoder.decode(matcher.group(1), "UTF-8") : null;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange exchange, Object body) throws IOException {
        byte[] json = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=utf-8", json);
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static <T> T readJson(File file, Class<T> type) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            T value = GSON.fromJson(reader, type);
            if (value == null) {
                throw new IOException(file + " is empty");
            }
            return value;
        } catch (JsonParseException e) {
            throw new IOException("Malformed JSON in " + file + ": " + e.getMessage(), e);
        }
    }
}
