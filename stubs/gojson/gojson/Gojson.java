/*
 * Stand-in for the vendor's native Go library gojson.gojson.Gojson (gomobile): content lists, series
 * details and play sources. Each call asks the server the setting "heatvod.server" points at
 * (GET <base>gojson/<method>?...) and returns its answer: lists are their JSON followed by its 32-character
 * md5, or the short "unchanged" answer when the caller's md5 is current; errors are {"code":..,"msg":..}.
 */
package gojson.gojson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public abstract class Gojson {

    private Gojson() {
    }

    public static String getAllGenreHD() {
        return call("getAllGenreHD");
    }

    public static String getMovies100(String token, String md5) { return call("getMovies100", "token", token, "md5", md5); }
    public static String getMovies200(String token, String md5) { return call("getMovies200", "token", token, "md5", md5); }
    public static String getMovies300(String token, String md5) { return call("getMovies300", "token", token, "md5", md5); }
    public static String getMovies400(String token, String md5) { return call("getMovies400", "token", token, "md5", md5); }
    public static String getMovies500(String md5) { return call("getMovies500", "md5", md5); }
    public static String getMovies600(String token, String md5) { return call("getMovies600", "token", token, "md5", md5); }
    public static String getMovies700(String token, String md5) { return call("getMovies700", "token", token, "md5", md5); }

    public static String getSeries100(String token, String md5) { return call("getSeries100", "token", token, "md5", md5); }
    public static String getSeries200(String token, String md5) { return call("getSeries200", "token", token, "md5", md5); }
    public static String getSeries300(String token, String md5) { return call("getSeries300", "token", token, "md5", md5); }
    public static String getSeries400(String token, String md5) { return call("getSeries400", "token", token, "md5", md5); }
    public static String getSeries500(String md5) { return call("getSeries500", "md5", md5); }
    public static String getSeries600(String token, String md5) { return call("getSeries600", "token", token, "md5", md5); }
    public static String getSeries700(String token, String md5) { return call("getSeries700", "token", token, "md5", md5); }

    public static String getSeriesDetails100(String contentId, String token) { return call("getSeriesDetails100", "contentId", contentId, "token", token); }
    public static String getSeriesDetails200(String contentId, String token) { return call("getSeriesDetails200", "contentId", contentId, "token", token); }
    public static String getSeriesDetails300(String contentId, String token) { return call("getSeriesDetails300", "contentId", contentId, "token", token); }
    public static String getSeriesDetails400(String contentId, String token) { return call("getSeriesDetails400", "contentId", contentId, "token", token); }
    public static String getSeriesDetails500(String contentId) { return call("getSeriesDetails500", "contentId", contentId); }
    public static String getSeriesDetails600(String contentId, String token) { return call("getSeriesDetails600", "contentId", contentId, "token", token); }
    public static String getSeriesDetails700(String contentId, String token) { return call("getSeriesDetails700", "contentId", contentId, "token", token); }

    public static String getMovieInfo500(String contentId) {
        return call("getMovieInfo500", "contentId", contentId);
    }

    // Play sources; filesDir is where the real library keeps its stream cache (the stand-in keeps none).
    public static String start101(String filesDir, String contentId, long bitrate, String videoId, String token) { return start("start101", contentId, bitrate, videoId, token); }
    public static String start200(String filesDir, String contentId, long bitrate, String videoId, String token) { return start("start200", contentId, bitrate, videoId, token); }
    public static String start300(String filesDir, String contentId, long bitrate, String videoId, String token) { return start("start300", contentId, bitrate, videoId, token); }
    public static String start400(String filesDir, String contentId, long bitrate, String videoId, String token) { return start("start400", contentId, bitrate, videoId, token); }
    public static String start600(String filesDir, String contentId, long bitrate, String videoId, String token) { return start("start600", contentId, bitrate, videoId, token); }

    public static String start700(String filesDir, String contentId, long bitrate, String videoId, String audioCodec, String subtitleCodec, String token) {
        return call("start700", "contentId", contentId, "bitrate", String.valueOf(bitrate), "videoId", videoId,
                "audio", audioCodec, "subtitle", subtitleCodec, "token", token);
    }

    private static String start(String method, String contentId, long bitrate, String videoId, String token) {
        return call(method, "contentId", contentId, "bitrate", String.valueOf(bitrate), "videoId", videoId, "token", token);
    }

    /** GET <base>gojson/<method>?name=value...; null values are left out. */
    private static String call(String method, String... params) {
        String server = System.getProperty("heatvod.server");
        if (server == null || server.isEmpty()) {
            return "{\"code\":-1,\"msg\":\"no server\"}";
        }
        StringBuilder url = new StringBuilder(server.endsWith("/") ? server : server + "/").append("gojson/").append(method);
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] == null) continue;
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(body);
                }
            }
            if (status != 200) {
                return "{\"code\":-" + status + ",\"msg\":\"http " + status + "\"}";
            }
            return body.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "{\"code\":-1,\"msg\":\"" + String.valueOf(e.getMessage()).replace("\\", "\\\\").replace("\"", "'") + "\"}";
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
