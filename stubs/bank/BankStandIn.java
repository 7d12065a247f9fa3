/*
 * Stand-in for the bank's servers: one small HTTP server on the JDK's HttpServer, on 127.0.0.1 at
 * the port of res/xml/socialbankconfig.xml, answering the URLs the app calls from what each request
 * carries. Here: the upgrade check (the request's version against the latest version it is set
 * to, or the system property bank.latestVersion; bank.mustUpdate, bank.market), the APK download
 * (with Range), the splash-image check (bank.splashImageId) and its images, the crash-log report,
 * which it keeps, and the pay-code side (PayCodeDesk).
 */
package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BankStandIn {

    public static final int PORT = 18080;
    public static final int APK_SIZE = 65536;

    private final HttpServer server;

    /** The pay-code side: key exchange, poll and the merchant's call. */
    public final PayCodeDesk payCode = new PayCodeDesk();

    /** The newest app version the bank offers; a forced update; a market link to answer instead of the APK. */
    public volatile String latestVersion = System.getProperty("bank.latestVersion", "1.0");
    public volatile boolean mustUpdate = Boolean.getBoolean("bank.mustUpdate");
    public volatile String market = System.getProperty("bank.market");

    /** The splash image the bank names: "" for no change, "0" for the default background. */
    public volatile String splashImageId = System.getProperty("bank.splashImageId", "");

    /** Whether a download answers a Range header with the part asked for, or sends the whole file. */
    public volatile boolean honourRange = true;

    /** The crash and exception reports received, as their decoded query parameters. */
    public final List<Map<String, String>> logReports = new CopyOnWriteArrayList<Map<String, String>>();

    public BankStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    send(exchange, 500, "text/plain", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public BankStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI());
        if (path.equals("/paycode/changeinfo")) {
            json(exchange, payCode.changeInfo(body(exchange)));
        } else if (path.equals("/paycode/poll")) {
            json(exchange, payCode.poll(query));
        } else if (path.equals("/paycode/pay")) {
            json(exchange, payCode.pay(exchange.getRequestHeaders().getFirst("memberCode"), body(exchange)));
        } else if (path.equals("/paycode/cancel")) {
            json(exchange, payCode.cancel(exchange.getRequestHeaders().getFirst("memberCode"), body(exchange)));
        } else if (path.equals("/merchant/order")) {
            json(exchange, payCode.merchantOrder(query));
        } else if (path.matches("(/test)?/update/[^/]+/android/(personal|merchant)")) {
            if (compareVersions(query.get("version"), latestVersion) >= 0) {
                json(exchange, "{\"code\":\"00000\",\"canUpdate\":\"0\"}");
            } else {
                json(exchange, "{\"code\":\"00000\",\"canUpdate\":\"1\",\"newVersion\":\"" + latestVersion
                        + "\",\"mustUpdate\":\"" + (mustUpdate ? "1" : "0") + "\",\"apkSize\":" + APK_SIZE + ","
                        + "\"downloadUrl\":\"http://127.0.0.1:" + PORT + "/download/app-" + latestVersion + ".apk\","
                        + (market == null ? "" : "\"market\":\"" + market + "\",") + "\"describe\":\"Bug fixes\"}");
            }
        } else if (path.matches("(/test)?/splash")) {
            json(exchange, "{\"code\":\"00000\",\"imgId\":\"" + splashImageId + "\",\"imgUrl\":\"http://127.0.0.1:"
                    + PORT + "/splash/" + splashImageId + ".png\"}");
        } else if (path.matches("/splash/.+\\.png")) {
            sendFile(exchange, splashImage(path.hashCode()));
        } else if (path.matches("(/test)?/logreport")) {
            logReports.add(query);
            send(exchange, 200, "text/plain", "ok");
        } else if (path.startsWith("/download/")) {
            sendFile(exchange, apk());
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** The APK of the latest version: APK_SIZE bytes that its version name makes. */
    public byte[] apk() {
        byte[] apk = new byte[APK_SIZE];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + latestVersion.hashCode());
        }
        return apk;
    }

    /** A splash image: one solid colour that the image's name picks. */
    private static byte[] splashImage(int seed) throws IOException {
        BufferedImage image = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(seed | 0x404040));
        g.fillRect(0, 0, 36, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Sends the file, or its tail from a "Range: bytes=N-" header. */
    private void sendFile(HttpExchange exchange, byte[] file) throws IOException {
        String range = honourRange ? exchange.getRequestHeaders().getFirst("Range") : null;
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length - from);
        OutputStream out = exchange.getResponseBody();
        out.write(file, from, file.length - from);
        out.close();
    }

    /** Compares dotted version names part by part; a missing version is the oldest. */
    static int compareVersions(String a, String b) {
        if (a == null || a.isEmpty()) {
            return -1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /** A top-level value of a flat JSON text, quoted or not; null when absent. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"([^\"]*)\"|([^,}\\s]+))").matcher(json);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(3)) : null;
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = exchange.getRequestBody().read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json;charset=UTF-8", body);
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Runs the stand-in until the process ends. */
    public static void main(String[] args) throws Exception {
        new BankStandIn().start();
        System.out.println("Bank stand-in listening on 127.0.0.1:" + PORT);
    }
}
