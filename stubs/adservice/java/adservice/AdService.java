package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cross-promotion ad service, run on this machine. It answers the app's three
 * form-encoded POSTs: getad.php lists the apps of the asked adtype from ads.tsv in its folder
 * (adtype, app_name, package_name, icon file; a row may lack its last fields) as
 * {"success":1,"data":[...]}, or {"success":0} when none has that adtype; updatecount.php
 * (per clickedpackagename) and updatedownloadcount.php (per packagename) are counted. A GET
 * serves a file of its folder, the icons that app_icon links to.
 */
public class AdService implements HttpHandler {

    private static final String[] FIELDS = {"app_name", "package_name", "app_icon"};

    private final HttpServer server;
    private final File folder;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public AdService(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
    }

    public static void main(String[] args) throws IOException {
        new AdService(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/adservice")).start();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** How often the script was posted with this package. */
    public int count(String script, String packageName) {
        Integer count = counts.get(script + " " + packageName);
        return count == null ? 0 : count;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        if (!"POST".equals(exchange.getRequestMethod())) {
            File file = new File(folder, script);
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } else {
            Map<String, String> params = parseForm(exchange.getRequestBody());
            if (script.equals("getad.php")) {
                body = ads(params.get("adtype"), "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
            } else if (script.equals("updatecount.php") || script.equals("updatedownloadcount.php")) {
                String key = script.equals("updatecount.php") ? "clickedpackagename" : "packagename";
                counts.merge(script + " " + params.get(key), 1, Integer::sum);
                body = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
            } else {
                body = null;
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private byte[] ads(String adtype, String baseUrl) throws IOException {
        StringBuilder data = new StringBuilder();
        for (String line : Files.readAllLines(new File(folder, "ads.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] columns = line.split("\t");
            if (!columns[0].equals(adtype)) {
                continue;
            }
            data.append(data.length() == 0 ? "{" : ",{");
            for (int i = 1; i < columns.length; i++) {
                String value = i == 3 ? baseUrl + columns[i] : columns[i];
                data.append(i == 1 ? "" : ",").append(quote(FIELDS[i - 1])).append(':').append(quote(value));
            }
            data.append('}');
        }
        String json = data.length() == 0 ? "{\"success\":0}" : "{\"success\":1,\"data\":[" + data + "]}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
