/*
 * Stand-in for the content side of the app's servers (what the native Go library gojson.gojson.Gojson asks,
 * and the stream CDN): category list, movie/series lists with their md5, series details, play sources and
 * the HLS/DASH manifests, segments and WebVTT subtitles that playback loads. Used by StandInServer; every
 * answer is computed from the request and the data (catalog.json, expanded on load). Not part of the app.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Catalog {

    /** The "unchanged" answer of a list call whose md5 equals the caller's (DataManager.cacheContentList). */
    static final String UNCHANGED = "{\"code\":\"1\",\"msg\":\"unchanged\"}";

    private static final Pattern EPISODE = Pattern.compile("(.+)-s(\\d+)e(\\d+)");
    private static final Pattern GO_METHOD = Pattern.compile("(getMovies|getSeries|getSeriesDetails|start)(\\d+)");

    private final JSONObject data;
    private final String base;

    Catalog(JSONObject data, String base) {
        this.data = data;
        this.base = base;
    }

    // ---- data expansion (on load) ----

    /** Appends the generated items each source asks for (counts "movies"/"series") to the item lists. */
    static void expand(JSONObject data) {
        JSONObject words = data.getJSONObject("words");
        String[] adjectives = words.getJSONArray("adjectives").toArray(new String[0]);
        String[] nouns = words.getJSONArray("nouns").toArray(new String[0]);
        String[] names = words.getJSONArray("names").toArray(new String[0]);
        int n = 0;
        for (Object o : data.getJSONArray("sources")) {
            JSONObject source = (JSONObject) o;
            for (String kind : new String[]{"movies", "series"}) {
                int count = source.getIntValue(kind);
                source.remove(kind);
                boolean series = kind.equals("series");
                String[] genres = source.getJSONArray(series ? "seriesGenres" : "movieGenres").toArray(new String[0]);
                for (int i = 0; i < count; i++, n++) {
                    int st = source.getIntValue("sourceType");
                    String id = String.format("%s%d-%02d", series ? "s" : "m", st, i + 1);
                    String adjective = adjectives[n % adjectives.length], noun = nouns[(n / adjectives.length + n) % nouns.length];
                    String title = new String[]{"The " + adjective + " " + noun, adjective + " " + noun,
                            "Beyond the " + adjective + " " + noun, noun + " " + (i + 2)}[n % 4];
                    String genre = genres[i % genres.length] + (i % 3 == 1 && genres.length > 1 ? "," + genres[(i + 1) % genres.length] : "");
                    int year = 1976 + (n * 11) % 49;
                    String date = String.format("%04d-%02d-%02d", year, 1 + n % 12, 1 + n % 28);
                    String[] casts = new String[3 + n % 7];
                    for (int c = 0; c < casts.length; c++) casts[c] = names[(n + c) % names.length];
                    JSONObject item = new JSONObject(true);
                    item.put("contentId", id);
                    item.put("sourceType", st);
                    item.put("titleEn", title);
                    item.put("genre", genre);
                    item.put("casts", String.join(", ", casts));
                    item.put("descriptionEn", String.format("%s%s is a %s %s from %d.", n % 9 == 0 ? " " : "", title,
                            genre.toLowerCase().replace(",", " and "), series ? "series" : "film", year));
                    item.put("releaseDate", date);
                    item.put("releaseYear", n % 7 == 3 ? "0" : n % 7 == 5 ? date : String.valueOf(year));
                    item.put("q", new String[]{"1080", "720", "4K", ""}[n % 4]);
                    item.put("imageLandscape", n % 5 == 0 ? "" : id + "-l");
                    item.put("imagePortrait", n % 5 == 0 ? "" : id + "-p");
                    if (st == 500) {
                        item.put("S", 50 + (n * 7) % 46);
                        item.put("lut", LocalDate.parse(date).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli() + n);
                    }
                    if (series) {
                        JSONArray seasons = new JSONArray();
                        for (int s = 0; s <= i % 3; s++) seasons.add(3 + (i + s) % 4);
                        item.put("seasons", seasons);
                    }
                    data.getJSONArray(kind).add(item);
                }
            }
        }
    }

    // ---- Gojson calls: GET /gojson/<method>?... ----

    String gojson(String method, Map<String, String> q) {
        if (method.equals("getAllGenreHD")) return genres().toJSONString();
        if (method.equals("getMovieInfo500")) return movieInfo500(q.get("contentId"));
        Matcher m = GO_METHOD.matcher(method);
        if (!m.matches()) return error(-404, "unknown call " + method);
        int number = Integer.parseInt(m.group(2));
        int st = number / 100 * 100;
        String token = q.get("token");
        // Every call but those of source 500 carries the account's token.
        if (st != 500 && (token == null || token.isEmpty() || token.equals("000"))) return error(-253, "token required");
        switch (m.group(1)) {
            case "getMovies":
            case "getSeries":
                String json = list(st, m.group(1).equals("getSeries")).toJSONString();
                String md5 = md5(json);
                return md5.equals(q.get("md5")) ? UNCHANGED : json + md5;
            case "getSeriesDetails":
                return seriesDetails(st, q.get("contentId"));
            default:
                return start(st, q);
        }
    }

    private JSONObject genres() {
        JSONArray genres = new JSONArray();
        JSONObject tabs = new JSONObject(true);
        JSONArray sources = data.getJSONArray("sources");
        for (int i = 0; i < sources.size(); i++) {
            JSONObject source = sources.getJSONObject(i);
            int st = source.getIntValue("sourceType");
            for (int type = 0; type < 2; type++) {
                JSONArray names = source.getJSONArray(type == 0 ? "movieGenres" : "seriesGenres");
                for (int g = 0; g < names.size(); g++) {
                    JSONObject genre = new JSONObject(true);
                    genre.put("name", names.getString(g));
                    genre.put("type", type);
                    genre.put("sourceType", st);
                    genre.put("sourceName", source.getString("sourceName"));
                    genre.put("sortId", (i + 1) * 100 + g);
                    genres.add(genre);
                }
            }
            tabs.put(String.valueOf(st), new JSONObject(true).fluentPut("icon", base + "img/icon/" + st + ".png"));
        }
        return new JSONObject(true).fluentPut("code", 1).fluentPut("genres", genres).fluentPut("tabs", tabs);
    }

    private JSONObject list(int st, boolean series) {
        JSONArray items = new JSONArray();
        for (Object o : data.getJSONArray(series ? "series" : "movies")) {
            JSONObject item = (JSONObject) o;
            if (item.getIntValue("sourceType") != st) continue;
            JSONObject out = new JSONObject(true);
            for (String key : new String[]{"contentId", "casts", "genre", "descriptionEn", "duration", "releaseDate",
                    "titleEn", "q", "releaseYear", "imageLandscape", "imagePortrait"}) {
                out.put(key, item.get(key));
            }
            JSONObject play = play(item);
            if (out.get("duration") == null) out.put("duration", String.valueOf(play == null ? 0 : play.getIntValue("seconds") * 1000L));
            if (st == 500) {
                String id = item.getString("contentId");
                out.put("S", item.get("S"));
                out.put("lut", item.get("lut"));
                out.put("urls", new JSONArray(Arrays.asList(streamUrl(id) + "manifest.mpd")).toJSONString());
                out.put("vtts", subtitleMap(id, play).toJSONString());
                // this source names its images by URL, not by code
                out.remove("imageLandscape");
                out.remove("imagePortrait");
                out.put("imgLarge", image("l", item, "imageLandscape"));
                out.put("imgPortrait", image("p", item, "imagePortrait"));
            }
            items.add(out);
        }
        JSONObject baseFormats = new JSONObject(true)
                .fluentPut("imagePortraitFormat", base + "img/p/%s.png")
                .fluentPut("imageLandscapeFormat", base + "img/l/%s.png");
        return new JSONObject(true).fluentPut("code", 1).fluentPut("base", baseFormats).fluentPut(series ? "series" : "movies", items);
    }

    private String seriesDetails(int st, String contentId) {
        JSONObject series = find("series", contentId);
        if (series == null || series.getIntValue("sourceType") != st) return error(-1, "content not found: " + contentId);
        JSONArray seasons = new JSONArray(), episodes = new JSONArray();
        JSONArray counts = series.getJSONArray("seasons");
        for (int s = 1; counts != null && s <= counts.size(); s++) {
            String seasonId = contentId + "-s" + s;
            seasons.add(new JSONObject(true).fluentPut("contentId", seasonId).fluentPut("seasonIndex", s).fluentPut("name", "Season " + s));
            for (int e = 1; e <= counts.getIntValue(s - 1); e++) {
                String id = seasonId + "e" + e;
                JSONObject episode = new JSONObject(true);
                episode.put("contentId", id);
                episode.put("seasonId", seasonId);
                episode.put("seasonIndex", s);
                episode.put("episodeIndex", e);
                episode.put("name", "Episode " + e);
                episode.put("titleEn", series.getString("titleEn") + " S" + s + "E" + e);
                episode.put("imageLandscape", base + "img/l/" + id + ".png");
                episode.put("lastUpdateTime", series.getString("releaseDate"));
                episode.put("quality", series.getString("q"));
                episodes.add(episode);
            }
        }
        JSONObject answer = new JSONObject(true).fluentPut("code", 1);
        if (st == 500) {
            answer.put("series", new JSONObject(true).fluentPut("contentId", contentId).fluentPut("titleEn", series.getString("titleEn"))
                    .fluentPut("descriptionEn", series.getString("descriptionEn")).fluentPut("casts", series.getString("casts"))
                    .fluentPut("imgLarge", image("l", series, "imageLandscape")));
        } else {
            answer.put("seasons", seasons);
        }
        return answer.fluentPut("episodes", episodes).toJSONString();
    }

    private String movieInfo500(String contentId) {
        JSONObject movie = find("movies", contentId);
        if (movie == null || movie.getIntValue("sourceType") != 500) return error(-1, "content not found: " + contentId);
        JSONObject reData = new JSONObject(true).fluentPut("descriptionEn", movie.getString("descriptionEn"))
                .fluentPut("casts", movie.getString("casts")).fluentPut("imgLarge", image("l", movie, "imageLandscape"));
        return new JSONObject(true).fluentPut("code", 1).fluentPut("reData", reData).toJSONString();
    }

    /** Play source: the video list with the chosen one (asked id, else the best within the bitrate), url, subtitles. */
    private String start(int st, Map<String, String> q) {
        String contentId = q.get("contentId");
        JSONObject item = content(contentId);
        if (item == null || item.getIntValue("sourceType") != st) return error(-1, "content not found: " + contentId);
        JSONObject play = play(item);
        if (play == null) return error(-2, "no play source for " + contentId);
        long bitrate = q.get("bitrate") == null ? Long.MAX_VALUE : Long.parseLong(q.get("bitrate"));
        JSONObject chosen = chosenVideo(play, q.get("videoId"), contentId, bitrate);
        JSONArray videos = new JSONArray();
        for (Object o : play.getJSONArray("videos")) {
            JSONObject v = (JSONObject) o;
            int height = v.getIntValue("height");
            videos.add(new JSONObject(true).fluentPut("id", contentId + "-" + height).fluentPut("bandwidth", v.getLongValue("bandwidth"))
                    .fluentPut("width", height * 16 / 9).fluentPut("height", height)
                    .fluentPut("isChoose", v == chosen ? 1 : 0).fluentPut("codecs", v.getString("codecs")));
        }
        JSONObject answer = new JSONObject(true).fluentPut("code", 1);
        if (st == 700) {
            String query = "?bitrate=" + bitrate + "&audio=" + nonNull(q.get("audio")) + "&subtitle=" + nonNull(q.get("subtitle"));
            answer.put("url", streamUrl(contentId) + "master.m3u8" + query);
            answer.put("videos", videos);
            answer.put("subtitles", play.getJSONArray("subtitles"));
            answer.put("audios", play.getJSONArray("audios"));
        } else {
            answer.put("url", streamUrl(contentId) + "manifest.mpd?v=" + chosen.getIntValue("height"));
            answer.put("videos", videos);
            JSONObject subtitles = subtitleMap(contentId, play);
            answer.put("subtitles", subtitles.isEmpty() ? "" : subtitles.toJSONString());
        }
        return answer.toJSONString();
    }

    private static JSONObject chosenVideo(JSONObject play, String videoId, String contentId, long bitrate) {
        JSONObject best = null, lowest = null;
        for (Object o : play.getJSONArray("videos")) {
            JSONObject v = (JSONObject) o;
            if ((contentId + "-" + v.getIntValue("height")).equals(videoId)) return v;
            if (lowest == null || v.getLongValue("bandwidth") < lowest.getLongValue("bandwidth")) lowest = v;
            if (v.getLongValue("bandwidth") <= bitrate && (best == null || v.getLongValue("bandwidth") > best.getLongValue("bandwidth"))) best = v;
        }
        return best != null ? best : lowest;
    }

    // ---- streams: GET /stream/<contentId>/... ----

    /** A stream answer: status, content type, body; null when the path names no stream. */
    Object[] stream(String path, Map<String, String> q) {
        String[] parts = path.substring("/stream/".length()).split("/");
        JSONObject item = content(parts[0]);
        JSONObject play = item == null ? null : play(item);
        if (play == null || parts.length < 2) return null;
        int seconds = play.getIntValue("seconds"), segment = Math.max(1, play.getIntValue("segment"));
        int segments = (seconds + segment - 1) / segment;
        String rest = String.join("/", Arrays.copyOfRange(parts, 1, parts.length));
        Matcher m;
        if (rest.equals("manifest.mpd")) {
            // ?v=<height>: that video only (the chosen one of a play source); no v: every video
            JSONArray videos = new JSONArray();
            for (Object o : play.getJSONArray("videos")) {
                if (q.get("v") == null || String.valueOf(((JSONObject) o).getIntValue("height")).equals(q.get("v"))) videos.add(o);
            }
            return videos.isEmpty() ? null : text("application/dash+xml", mpd(play, videos, seconds, segment));
        }
        if (rest.equals("master.m3u8")) return text("application/vnd.apple.mpegurl", master(play, q));
        if ((m = Pattern.compile("(video|audio|subs)/([\\w-]+)\\.m3u8").matcher(rest)).matches()) {
            boolean subs = m.group(1).equals("subs");
            StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n");
            b.append("#EXT-X-TARGETDURATION:").append(subs ? seconds : segment).append('\n');
            if (subs) {
                b.append("#EXTINF:").append(seconds).append(".0,\n").append(m.group(2)).append(".vtt\n");
            } else {
                for (int i = 0; i < segments; i++) {
                    b.append("#EXTINF:").append(Math.min(segment, seconds - i * segment)).append(".0,\n")
                            .append(m.group(2)).append('/').append(i).append(".ts\n");
                }
            }
            return text("application/vnd.apple.mpegurl", b.append("#EXT-X-ENDLIST\n").toString());
        }
        if ((m = Pattern.compile("subs/([\\w-]+)\\.vtt").matcher(rest)).matches()) {
            // the map ties cue times to the TS segments' PTS (10 s at the start), as HLS needs; other players skip it
            StringBuilder b = new StringBuilder("WEBVTT\nX-TIMESTAMP-MAP=MPEGTS:900000,LOCAL:00:00:00.000\n");
            for (int i = 0; i < segments; i++) {
                b.append('\n').append(i + 1).append('\n').append(time(i * segment)).append(" --> ")
                        .append(time(Math.min(seconds, (i + 1) * segment))).append('\n')
                        .append(item.getString("titleEn")).append(" [").append(m.group(1)).append("] ").append(i + 1).append('/').append(segments).append('\n');
            }
            return text("text/vtt", b.toString());
        }
        if ((m = Pattern.compile("(?:video|audio|seg)/[\\w-]+/(\\d+|init)\\.(ts|m4s|mp4)").matcher(rest)).matches()) {
            if (!m.group(1).equals("init") && Integer.parseInt(m.group(1)) >= segments + (m.group(2).equals("m4s") ? 1 : 0)) return null;
            int index = m.group(1).equals("init") ? 0 : Integer.parseInt(m.group(1));
            return new Object[]{200, m.group(2).equals("ts") ? "video/mp2t" : "video/mp4", segmentBytes(m.group(2), index, segment)};
        }
        return null;
    }

    private static String mpd(JSONObject play, JSONArray videos, int seconds, int segment) {
        String template = "<SegmentTemplate timescale=\"1\" duration=\"" + segment + "\" startNumber=\"1\""
                + " initialization=\"seg/$RepresentationID$/init.mp4\" media=\"seg/$RepresentationID$/$Number$.m4s\"/>";
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\"")
                .append(" minBufferTime=\"PT2S\" mediaPresentationDuration=\"PT").append(seconds).append("S\">\n <Period id=\"0\" start=\"PT0S\">\n")
                .append("  <AdaptationSet id=\"0\" contentType=\"video\" mimeType=\"video/mp4\" segmentAlignment=\"true\">\n");
        for (Object o : videos) {
            JSONObject video = (JSONObject) o;
            int height = video.getIntValue("height");
            b.append("   <Representation id=\"").append(height).append("\" bandwidth=\"").append(video.getLongValue("bandwidth"))
                    .append("\" width=\"").append(height * 16 / 9).append("\" height=\"").append(height)
                    .append("\" codecs=\"").append(video.getString("codecs")).append("\">").append(template).append("</Representation>\n");
        }
        b.append("  </AdaptationSet>\n");
        JSONArray audios = play.getJSONArray("audios");
        for (int i = 0; i < audios.size(); i++) {
            b.append("  <AdaptationSet id=\"").append(i + 1).append("\" contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"").append(audios.getString(i))
                    .append("\">\n   <Representation id=\"audio-").append(audios.getString(i)).append("\" bandwidth=\"128000\" audioSamplingRate=\"48000\" codecs=\"")
                    .append(play.getString("audioCodecs")).append("\">").append(template).append("</Representation>\n  </AdaptationSet>\n");
        }
        return b.append(" </Period>\n</MPD>\n").toString();
    }

    /** HLS master: audio and subtitle renditions (the asked ones DEFAULT), variants within the asked bitrate. */
    private static String master(JSONObject play, Map<String, String> q) {
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:4\n#EXT-X-INDEPENDENT-SEGMENTS\n");
        JSONArray audios = play.getJSONArray("audios"), subtitles = play.getJSONArray("subtitles");
        for (int i = 0; i < audios.size(); i++) {
            String a = audios.getString(i);
            boolean chosen = a.equals(q.get("audio")) || (i == 0 && !audios.contains(q.get("audio")));
            b.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"").append(a).append("\",LANGUAGE=\"").append(a)
                    .append("\",DEFAULT=").append(chosen ? "YES" : "NO").append(",AUTOSELECT=YES,URI=\"audio/").append(a).append(".m3u8\"\n");
        }
        for (int i = 0; i < subtitles.size(); i++) {
            String s = subtitles.getString(i);
            String chosen = s.equals(q.get("subtitle")) ? "YES" : "NO";
            b.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"").append(s).append("\",LANGUAGE=\"").append(s)
                    .append("\",DEFAULT=").append(chosen).append(",AUTOSELECT=").append(chosen).append(",URI=\"subs/").append(s).append(".m3u8\"\n");
        }
        long bitrate = q.get("bitrate") == null || q.get("bitrate").isEmpty() ? Long.MAX_VALUE : Long.parseLong(q.get("bitrate"));
        JSONObject lowest = chosenVideo(play, null, "", 0);
        for (Object o : play.getJSONArray("videos")) {
            JSONObject v = (JSONObject) o;
            if (v.getLongValue("bandwidth") > bitrate && v != lowest) continue;
            int height = v.getIntValue("height");
            b.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(v.getLongValue("bandwidth") + 128000).append(",RESOLUTION=")
                    .append(height * 16 / 9).append('x').append(height).append(",CODECS=\"").append(v.getString("codecs")).append(',')
                    .append(play.getString("audioCodecs")).append("\"").append(audios.isEmpty() ? "" : ",AUDIO=\"aud\"")
                    .append(subtitles.isEmpty() ? "" : ",SUBTITLES=\"subs\"").append("\nvideo/").append(height).append(".m3u8\n");
        }
        return b.toString();
    }

    /**
     * Segment bytes. HLS (.ts): PAT, PMT and one timed ID3 PES whose PTS is the segment's start (HLS aligns its
     * renditions on it), then null packets. DASH (.m4s/.mp4): an empty ISO BMFF 'free' box. There are no audio
     * or video samples: under Robolectric no decoder would read them.
     */
    private static byte[] segmentBytes(String extension, int index, int segment) {
        if (!extension.equals("ts")) return new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'};
        byte[] bytes = new byte[188 * 5];
        Arrays.fill(bytes, (byte) 0xFF);
        // PAT: program 1 -> PMT on PID 0x100
        tsSection(bytes, 0, 0x000, new int[]{0x00, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xE1, 0x00});
        // PMT: PCR and one ID3 stream (type 0x15) on PID 0x101
        tsSection(bytes, 188, 0x100, new int[]{0x02, 0xB0, 0x12, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xE1, 0x01, 0xF0, 0x00, 0x15, 0xE1, 0x01, 0xF0, 0x00});
        long pts = 90000L * (10 + (long) index * segment);
        int[] pes = {0x00, 0x00, 0x01, 0xBD, 0x00, 18, 0x84, 0x80, 0x05,
                (int) (0x21 | (pts >> 29) & 0x0E), (int) (pts >> 22 & 0xFF), (int) (0x01 | (pts >> 14) & 0xFE), (int) (pts >> 7 & 0xFF), (int) (0x01 | (pts << 1) & 0xFE),
                'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0};
        int p = 188 * 2, stuffing = 188 - 4 - 1 - pes.length;
        bytes[p] = 0x47;
        bytes[p + 1] = 0x41;
        bytes[p + 2] = 0x01;
        bytes[p + 3] = 0x30;
        bytes[p + 4] = (byte) stuffing;
        bytes[p + 5] = 0x00;
        for (int i = 0; i < pes.length; i++) bytes[p + 5 + stuffing + i] = (byte) pes[i];
        for (p = 188 * 3; p < bytes.length; p += 188) {
            bytes[p] = 0x47;
            bytes[p + 1] = 0x1F;
            bytes[p + 3] = 0x10;
        }
        return bytes;
    }

    /** One TS packet at `offset` holding a PSI section (without its CRC, added here). */
    private static void tsSection(byte[] bytes, int offset, int pid, int[] section) {
        bytes[offset] = 0x47;
        bytes[offset + 1] = (byte) (0x40 | pid >> 8);
        bytes[offset + 2] = (byte) pid;
        bytes[offset + 3] = 0x10;
        bytes[offset + 4] = 0x00;
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < section.length; i++) {
            bytes[offset + 5 + i] = (byte) section[i];
            crc ^= section[i] << 24;
            for (int bit = 0; bit < 8; bit++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) bytes[offset + 5 + section.length + i] = (byte) (crc >>> (24 - 8 * i));
    }

    // ---- helpers ----

    /** The play source of a movie or episode: data "play", over it the source's, over it the item's; null for "play": false. */
    JSONObject play(JSONObject item) {
        if (Boolean.FALSE.equals(item.get("play"))) return null;
        JSONObject play = new JSONObject(true);
        play.putAll(data.getJSONObject("play"));
        for (Object o : data.getJSONArray("sources")) {
            JSONObject source = (JSONObject) o;
            if (source.getIntValue("sourceType") == item.getIntValue("sourceType") && source.getJSONObject("play") != null) {
                play.putAll(source.getJSONObject("play"));
            }
        }
        if (item.get("play") instanceof JSONObject) play.putAll(item.getJSONObject("play"));
        return play;
    }

    /** A movie, or an episode ("<seriesId>-s<season>e<episode>") as its series with its own contentId. */
    JSONObject content(String contentId) {
        if (contentId == null) return null;
        JSONObject movie = find("movies", contentId);
        if (movie != null) return movie;
        Matcher m = EPISODE.matcher(contentId);
        JSONObject series = m.matches() ? find("series", m.group(1)) : null;
        JSONArray seasons = series == null ? null : series.getJSONArray("seasons");
        int s = m.matches() ? Integer.parseInt(m.group(2)) : 0, e = m.matches() ? Integer.parseInt(m.group(3)) : 0;
        if (seasons == null || s < 1 || s > seasons.size() || e < 1 || e > seasons.getIntValue(s - 1)) return null;
        JSONObject episode = new JSONObject(true);
        episode.putAll(series);
        episode.put("contentId", contentId);
        episode.put("titleEn", series.getString("titleEn") + " S" + s + "E" + e);
        return episode;
    }

    private JSONObject find(String list, String contentId) {
        for (Object o : data.getJSONArray(list)) {
            if (((JSONObject) o).getString("contentId").equals(contentId)) return (JSONObject) o;
        }
        return null;
    }

    private JSONObject subtitleMap(String contentId, JSONObject play) {
        JSONObject map = new JSONObject(true);
        if (play != null) for (Object s : play.getJSONArray("subtitles")) map.put((String) s, streamUrl(contentId) + "subs/" + s + ".vtt");
        return map;
    }


    private String image(String kind, JSONObject item, String field) {
        String code = item.getString(field);
        return base + "img/" + kind + "/" + (code == null || code.isEmpty() ? item.getString("contentId") : code) + ".png";
    }

    private String streamUrl(String contentId) {
        return base + "stream/" + contentId + "/";
    }

    private static Object[] text(String type, String body) {
        return new Object[]{200, type, body.getBytes(StandardCharsets.UTF_8)};
    }

    private static String time(int seconds) {
        return String.format("%02d:%02d:%02d.000", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    static String error(int code, String msg) {
        return JSON.toJSONString(new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
