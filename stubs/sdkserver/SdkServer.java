/*
 * Stand-in for the SDK's own server (the game's server), which is not part of this SDK. A small
 * HTTP server on loopback, started in-process, that answers the three requests the SDK makes:
 * SNS login, order status and push feedback.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer implements HttpHandler {
    private final HttpServer server;
    private final Map<String, Integer> userIds = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final List<String> feedbacks = new ArrayList<>();

    /** Starts on loopback at the port, or at a free one for 0. */
    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    private SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address to hand the SDK. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Orders are unpaid until marked paid here. */
    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** Each push feedback received, as "typushid event". */
    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JSONObject reply = new JSONObject();
        int status = 200;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/sns/login":
                    String snsId = query.get("snsId");
                    if (snsId == null || snsId.isEmpty()) {
                        reply.put("code", 1).put("msg", "snsId missing");
                        break;
                    }
                    if (!userIds.containsKey(snsId)) {
                        userIds.put(snsId, 10000 + userIds.size() + 1);
                    }
                    reply.put("code", 0).put("userId", userIds.get(snsId)).put("snsId", snsId);
                    break;
                case "/order/status":
                    String orderId = query.get("orderId");
                    reply.put("code", 0).put("orderId", orderId)
                            .put("status", paidOrders.contains(orderId) ? "paid" : "unpaid");
                    break;
                case "/push/feedback":
                    feedbacks.add(query.get("typushid") + " " + query.get("event"));
                    reply.put("code", 0);
                    break;
                default:
                    status = 404;
                    reply.put("code", 404).put("msg", "not found");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
