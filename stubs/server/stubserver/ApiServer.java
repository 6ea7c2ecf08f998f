/*
 * Stand-in for the app's backend http://api.example (NOT the real server), for tests and for a
 * person trying the app. It listens on 127.0.0.1:80 (stubs/hosts maps api.example there), answers
 * the short addresses the app calls with the {code, err_msg, data} envelope, computed by
 * Backend from in-memory state seeded anew at every start from stubs/server/seed.json (relative to
 * the working directory, the project root). GETs serve images (an uploaded avatar, or a PNG in a
 * colour computed from its path with its file name written on it)
 * and small HTML pages. The hooks vcode/markPaid/setConfig let tests read and steer that state.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {

    private static final String SEED = "stubs/server/seed.json";

    private final HttpServer http;
    private final Backend backend;

    private ApiServer(HttpServer http, Backend backend) {
        this.http = http;
        this.backend = backend;
    }

    /** A 96×96 PNG in a dark colour of the path's own, its file name (img/c1_ico.png: c1_ico) on it in white. */
    private static byte[] image(String path) throws IOException {
        String name = path.replaceAll("^.*/|\\.[^.]*$", "");
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (UUID.nameUUIDFromBytes(path.getBytes(StandardCharsets.UTF_8)).hashCode() & 0xFF) / 256f;
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.55f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        Font font = new Font(Font.SANS_SERIF, Font.BOLD, 16);
        g.setFont(font.deriveFont(Math.min(16f, 16f * 88 / g.getFontMetrics(font).stringWidth(name))));
        g.drawString(name, (96 - g.getFontMetrics().stringWidth(name)) / 2, 54);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Seeds fresh state and serves on 127.0.0.1:80. */
    public static ApiServer start() {
        try {
            Backend backend = new Backend(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            final ApiServer server = new ApiServer(http, backend);
            http.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    server.serve(ex);
                }
            });
            http.start();
            return server;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The current verification code of a phone (null when none is pending). */
    public String vcode(String phone) {
        synchronized (backend) {
            return backend.vcode(phone);
        }
    }

    /** Pays an unpaid line: status "2", the coupon chosen for its last pay link used, final pay_money set. */
    public void markPaid(String orderLineId) {
        synchronized (backend) {
            backend.markPaid(orderLineId);
        }
    }

    /** Replaces the data of a sync config item and bumps its timestamp. */
    public void setConfig(String key, String jsonData) {
        synchronized (backend) {
            try {
                backend.setConfig(key, jsonData);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stubserver] serving http://api.example on 127.0.0.1:80");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] avatar;
                synchronized (backend) {
                    avatar = path.startsWith("avatar/") ? backend.avatar(path.substring(7)) : null;
                }
                if (path.endsWith(".html")) {
                    reply(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>拼课</h3><p>" + path
                            + "</p><p>本页面由测试用服务端提供。</p></body></html>").getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 200, "image/png", avatar != null ? avatar : image(path));
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, "text/plain", new byte[0]);
                return;
            }
            JSONObject out;
            synchronized (backend) {
                if ("c/s/uploadheadpic".equals(path)) {
                    Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                    Backend.User u = parts.get("utoken") == null ? null
                            : backend.userByToken(new String(parts.get("utoken"), StandardCharsets.UTF_8));
                    if (u == null || parts.get("chunk") == null) {
                        reply(ex, 401, "text/plain", new byte[0]);
                        return;
                    }
                    backend.saveAvatar(u, parts.get("chunk"));
                    out = Backend.o("code", 0, "err_msg", "");
                } else {
                    Map<String, String> params = form(ex.getRequestURI().getRawQuery());
                    params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                    out = backend.call(path, params);
                }
            }
            if (out == null) reply(ex, 404, "text/plain", new byte[0]);
            else reply(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    /** The parts of a multipart/form-data body by field name (bytes kept as sent). */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return parts;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
