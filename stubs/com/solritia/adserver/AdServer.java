/* Stand-in for the Solritia ad server at www.adserver.example, which can't be had here: a small HTTPS
 * server on loopback, reached through the JVM's https.proxyHost and https.proxyPort settings: the
 * proxy port tunnels each CONNECT to it. Its key and certificate are the javax.net.ssl.trustStore's.
 * GET /api/games/{key}/{language}/ answers the ad that was put for that game key (404 when none),
 * GET /api/games/{key}/click/ counts a click, GET /images/{name}.png serves a small PNG image: a
 * teal square. */
package com.solritia.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final Map<String, String> ads = new ConcurrentHashMap<>();
    private final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    public AdServer(int port) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(port, 50, loopback);
        new Thread(() -> {
            try {
                while (true) {
                    tunnel(proxy.accept());
                }
            } catch (IOException stopped) {
            }
        }).start();
    }

    /** Answers the client's CONNECT and from then on passes the bytes between it and the HTTPS server. */
    private void tunnel(Socket client) throws IOException {
        BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
        pipe(client, upstream);
        pipe(upstream, client);
    }

    private static void pipe(Socket from, Socket to) {
        new Thread(() -> {
            try (from; to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException closed) {
            }
        }).start();
    }

    /** Puts the ad (the JSON object with url, caption and image) that the server answers for a game key. */
    public void put(String key, String json) {
        ads.put(key, json);
    }

    public int clicks(String key) {
        return clicks.getOrDefault(key, 0);
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D shape = image.createGraphics();
            shape.setColor(new Color(0x00897B));
            shape.fillRect(0, 0, 200, 200);
            ImageIO.write(image, "png", png);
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
