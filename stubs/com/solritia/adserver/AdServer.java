/* Stand-in for the Solritia ad server at www.adserver.example, which can't be had here: a small HTTP
 * server on a loopback port, reached through the JVM's http.proxyHost and http.proxyPort settings.
 * GET /api/games/{key}/{language}/ answers the ad that was put for that game key (404 when none),
 * GET /api/games/{key}/click/ counts a click, GET /images/{name}.png serves a small PNG image. */
package com.solritia.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AdServer {
    private final HttpServer server;
    private final Map<String, String> ads = new ConcurrentHashMap<>();
    private final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Puts the ad (the JSON object with url, caption and image) that the server answers for a game key. */
    public void put(String key, String json) {
        ads.put(key, json);
    }

    public int clicks(String key) {
        return clicks.getOrDefault(key, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 5 && path[1].equals("api") && path[2].equals("games")) {
            if (path[4].equals("click")) {
                clicks.merge(path[3], 1, Integer::sum);
                answer(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String ad = ads.get(path[3]);
            if (ad != null) {
                answer(exchange, 200, "application/json", ad.getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else if (path.length == 3 && path[1].equals("images") && path[2].endsWith(".png")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
            answer(exchange, 200, "image/png", png.toByteArray());
            return;
        }
        answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
