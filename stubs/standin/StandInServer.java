/*
 * Stand-in for the app's servers (API, content, ip lookup, update, streams): a small HTTP server on
 * loopback, started by the start command and by the tests. Not part of the app.
 *
 * Served (base = baseUrl()):
 *   POST api/<name>.htm      the API: form fields data/clientData in NativeLib's stand-in encoding (Base64 of
 *                            {"t":token,"d":json}), answer Base64 of {code, reData}. The licence part (getinfo, testable,
 *                            logintest, login, userinfo) always refuses. Also: logout, logdeviceinfo, getFaqList,
 *                            getContactList, getAttentionList, saveVoiceCommand (plain form), feedback, reportEvent,
 *                            logevent, watchRecord (stored, see received()); other names: code -404.
 *   GET  json/?fields=...    ip lookup in ip-api's format (data "ip"); GET json (no slash): DNS geo {"dns":{geo,ip}}
 *   GET  speedtest/download.bin[?bytes=N]   speed-test download of known size (data "speedTest")
 *   GET  update/version.json, update/<apk>  update check (data "update") and the APK bytes it names
 *                            (paced when "update" has bytesPerSecond)
 *   GET  gojson/<method>?... the content calls of the Gojson stand-in (Catalog)
 *   GET  stream/<contentId>/...  DASH/HLS manifests, segments, WebVTT subtitles (Catalog)
 *   GET  img/<p|l|icon>/<code>.png  posters, stills and tab icons (solid PNGs)
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandInServer {

    /** The setting that points the app at this server: its base URL, e.g. http://127.0.0.1:8080/ */
    public static final String SETTING = "heatvod.server";

    private static final String[] IP_API_DEFAULT_FIELDS = {"status", "country", "countryCode", "region", "regionName",
            "city", "zip", "lat", "lon", "timezone", "isp", "org", "as", "query"};

    private final HttpServer server;
    private final ExecutorService pool;
    private final JSONObject data;
    private final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();

    private StandInServer(HttpServer server, ExecutorService pool, JSONObject data) {
        this.server = server;
        this.pool = pool;
        this.data = data;
    }

    /** Starts on a free loopback port and points the app's setting at it. */
    public static StandInServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        StandInServer standIn = new StandInServer(server, pool, loadData());
        server.createContext("/", standIn::handle);
        server.setExecutor(pool);
        server.start();
        System.setProperty(SETTING, standIn.baseUrl());
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        if (baseUrl().equals(System.getProperty(SETTING))) System.clearProperty(SETTING);
    }

    /** The loaded data (catalog.json, expanded): a test may change it; every answer reads it at request time. */
    public JSONObject data() {
        return data;
    }

    /** What the API endpoint `name` received, in order: {token, data, clientData} per request. */
    public List<JSONObject> received(String name) {
        return received.getOrDefault(name, Collections.emptyList());
    }

    private static JSONObject loadData() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/catalog.json")) {
            if (in == null) throw new IOException("standin/catalog.json is not on the classpath");
            JSONObject data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
            Catalog.expand(data);
            return data;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/api/") && path.endsWith(".htm")) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject answer;
                synchronized (data) {
                    answer = api(path.substring(5, path.length() - 4), form(form));
                }
                send(exchange, answer.getIntValue("code") == -404 ? 404 : 200, "text/plain; charset=utf-8",
                        Base64.getEncoder().encodeToString(answer.toJSONString().getBytes(StandardCharsets.UTF_8)));
            } else if (path.startsWith("/json/")) {
                synchronized (data) {
                    send(exchange, 200, "application/json; charset=utf-8", ipLookup(query.get("fields")).toJSONString());
                }
            } else if (path.equals("/json")) {
                synchronized (data) {
                    JSONObject ip = data.getJSONObject("ip");
                    JSONObject dns = new JSONObject(true).fluentPut("geo", ip.getString("country") + " - " + ip.getString("isp"))
                            .fluentPut("ip", data.getString("dnsIp"));
                    send(exchange, 200, "application/json; charset=utf-8", new JSONObject(true).fluentPut("dns", dns).toJSONString());
                }
            } else if (path.equals("/speedtest/download.bin")) {
                JSONObject speedTest = data.getJSONObject("speedTest");
                long bytes = query.containsKey("bytes") ? Long.parseLong(query.get("bytes")) : speedTest.getLongValue("bytes");
                download(exchange, bytes, speedTest.getLongValue("bytesPerSecond"));
            } else if (path.equals("/update/version.json")) {
                JSONObject update = data.getJSONObject("update");
                JSONObject answer = new JSONObject(true);
                for (String key : new String[]{"pn", "VersionCode", "VersionName", "ModifyContent", "ForceUpdate"}) answer.put(key, update.get(key));
                answer.put("DownloadUrl", baseUrl() + "update/" + update.getString("apk"));
                send(exchange, 200, "application/json; charset=utf-8", answer.toJSONString());
            } else if (path.equals("/update/" + data.getJSONObject("update").getString("apk"))) {
                download(exchange, data.getJSONObject("update").getLongValue("apkBytes"), data.getJSONObject("update").getLongValue("bytesPerSecond"));
            } else if (path.startsWith("/gojson/")) {
                String answer;
                synchronized (data) {
                    answer = new Catalog(data, baseUrl()).gojson(path.substring(8), query);
                }
                send(exchange, 200, "application/json; charset=utf-8", answer);
            } else if (path.startsWith("/stream/")) {
                Object[] answer;
                synchronized (data) {
                    answer = new Catalog(data, baseUrl()).stream(path, query);
                }
                if (answer == null) {
                    send(exchange, 404, "text/plain", "no stream: " + path);
                } else {
                    send(exchange, (Integer) answer[0], (String) answer[1], (byte[]) answer[2]);
                }
            } else if (path.matches("/img/(p|l|icon)/[\\w.-]+\\.png")) {
                String kind = path.split("/")[2];
                int width = kind.equals("p") ? 120 : kind.equals("l") ? 320 : 48;
                int height = kind.equals("icon") ? 48 : 180;
                send(exchange, 200, "image/png", png(width, height, 0x404040 | path.hashCode() & 0x7F7F7F));
            } else {
                send(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", "stand-in error: " + e);
        } finally {
            exchange.close();
        }
    }

    // ---- API ----

    private JSONObject api(String name, Map<String, String> form) {
        String token = null;
        JSONObject params;
        if (form.containsKey("data")) {
            JSONObject envelope = decode(form.get("data"));
            token = envelope.getString("t");
            params = JSON.parseObject(envelope.getString("d"), Feature.OrderedField);
        } else {
            // plain form fields (saveVoiceCommand)
            params = new JSONObject(true);
            for (Map.Entry<String, String> e : form.entrySet()) if (!e.getKey().equals("clientData")) params.put(e.getKey(), e.getValue());
        }
        JSONObject clientData = form.containsKey("clientData") ? JSON.parseObject(decode(form.get("clientData")).getString("d")) : null;
        received.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(new JSONObject(true).fluentPut("token", token).fluentPut("data", params).fluentPut("clientData", clientData));
        String id = params.getString("id");
        switch (name) {
            // The licence server: it knows no device, trial or account, so it refuses every one.
            case "getinfo":
                return refuse(0, "Device account " + id + " is not registered.");
            case "testable":
                return ok(new JSONObject().fluentPut("enable", 0));
            case "logintest":
                return refuse(0, "The free trial is not available for this device.");
            case "login":
                return refuse(0, id == null || id.isEmpty() ? "Please enter the account number." : "Account " + id + " is invalid or has expired.");
            case "userinfo":
                return refuse(0, "Your login is no longer valid, please log in again.");
            case "logout":
            case "logdeviceinfo":
                return ok(new JSONObject());
            case "getFaqList":
                return ok(select(data.getJSONArray("faq"), "category", params.getString("category")));
            case "getContactList":
                return ok(data.getJSONArray("contacts"));
            case "getAttentionList":
                return ok(select(data.getJSONArray("attention"), "appPackage", params.getString("appPackage")));
            case "saveVoiceCommand":
            case "feedback":
            case "reportEvent":
            case "logevent":
            case "watchRecord":
                String voiceCommand = params.getString("voiceCommand");
                if (name.equals("saveVoiceCommand") ? voiceCommand == null || voiceCommand.isEmpty() : params.isEmpty()) {
                    return refuse(0, "Nothing to save.");
                }
                return ok(new JSONObject().fluentPut("saved", received(name).size()));
            default:
                return refuse(-404, "Unknown api: " + name);
        }
    }

    private static JSONArray select(JSONArray items, String key, String value) {
        JSONArray out = new JSONArray();
        for (Object o : items) if (value == null || value.equals(((JSONObject) o).getString(key))) out.add(o);
        return out;
    }

    private static JSONObject ok(Object reData) {
        return new JSONObject(true).fluentPut("code", 1).fluentPut("reData", JSON.toJSONString(reData));
    }

    private static JSONObject refuse(int code, String msg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("reData", new JSONObject().fluentPut("msg", msg));
    }

    /** NativeLib's stand-in request encoding: Base64 of {"t":token,"d":json text}. */
    private static JSONObject decode(String encoded) {
        return JSON.parseObject(new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8));
    }

    // ---- outside hosts ----

    /** ip-api's answer: the asked fields (or its default ones) from data "ip", currentTime = now in its timezone. */
    private JSONObject ipLookup(String fields) {
        JSONObject ip = data.getJSONObject("ip");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(ip.getString("timezone")));
        long now = new Date().getTime() + ip.getLongValue("clockOffsetMinutes") * 60_000L;
        JSONObject answer = new JSONObject(true);
        for (String field : fields == null || fields.isEmpty() ? IP_API_DEFAULT_FIELDS : fields.split(",")) {
            answer.put(field, field.equals("currentTime") ? format.format(new Date(now)) : ip.get(field));
        }
        return answer;
    }

    /** `bytes` deterministic bytes, paced to `bytesPerSecond` when that is positive. */
    private static void download(HttpExchange exchange, long bytes, long bytesPerSecond) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes == 0 ? -1 : bytes);
        byte[] chunk = new byte[16384];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long sent = 0; sent < bytes; ) {
                int n = (int) Math.min(chunk.length, bytes - sent);
                for (int i = 0; i < n; i++) chunk[i] = (byte) ((sent + i) * 31 >>> 3);
                out.write(chunk, 0, n);
                sent += n;
                // paced by sleeping each chunk's share (the clock may be a test's fake one)
                if (bytesPerSecond > 0) Thread.sleep(n * 1000L / bytesPerSecond, (int) (n * 1_000_000_000L / bytesPerSecond % 1_000_000L));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = y * (width * 3 + 1) + 1 + x * 3;
                raw[p] = (byte) (rgb >> 16);
                raw[p + 1] = (byte) (rgb >> 8);
                raw[p + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) idat.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- HTTP helpers ----

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
