/*
 * Stand-in for the micro-client report server: a small HTTP server on this machine (loopback) that
 * answers the device-info and installed-apps report POSTs (at Config's paths) with {"code":0,"msg":"ok"},
 * keeps every body it received (RECEIVED, by path) and serves a generated file at GET /mc/client.apk.
 * Anything else answers 404.
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenvivel.hgame.sdk.util.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {

    public static final String CLIENT_PATH = "/mc/client.apk";
    /** Request bodies received, by path. */
    public static final Map<String, List<String>> RECEIVED = new ConcurrentHashMap<>();

    private static HttpServer server;
    private static byte[] clientFile;

    public static synchronized void start(int port) {
        RECEIVED.clear();
        clientFile = new byte[64 * 1024];
        new java.util.Random(port).nextBytes(clientFile);
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", ReportServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        byte[] answer;
        if (method.equals("POST") && (path.equals(Config.PATH_REPORT_DEVICE_INFO)
                || path.equals(Config.PATH_REPORT_INSTALLED_APPS))) {
            RECEIVED.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>())
                    .add(new String(body, StandardCharsets.UTF_8));
            answer = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
        } else if (method.equals("GET") && path.equals(CLIENT_PATH)) {
            answer = clientFile;
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        } else {
            status = 404;
            answer = "{\"code\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 47613;
        start(port);
        System.out.println("ReportServer listening on port " + port);
    }
}
