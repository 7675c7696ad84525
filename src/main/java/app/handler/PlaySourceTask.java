/*
 * Takes a source description JSON, rebuilds the quality choices on the play activity, and hands
 * the URL to the shared PlayerManager. For source type 700 the quality list is fixed to one "Best"
 * entry, and the URL is loaded as an HLS media source on the manager's player. For every other
 * type, the "videos" array is grouped by height into activity.resolutionMap, labels are derived
 * into activity.resolutions, and playback goes through playDash. The task reads or rewrites the
 * activity's movie, resolutionMap, resolutions, currentPlayInfo and subtitleTracks.
 */
package app.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.page.PlayActivity;

import app.player.PlayerManager;
import app.util.TravelerPrefs;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

// Parses the video list and starts playback
public final class PlaySourceTask implements Runnable {
    public final PlayActivity activity;
    public final JSONObject json;
    public final String url;
    /**
     * Start position in milliseconds passed to the player; on the HLS path, 0 means no seek at
     * all.
     */
    public final long seekPosition;
    public final List<MediaItem.SubtitleConfiguration> subtitleData;

    public PlaySourceTask(PlayActivity activity, JSONObject json, String url, long seekPosition, List<MediaItem.SubtitleConfiguration> subtitleData) {
        this.activity = activity;
        this.json = json;
        this.url = url;
        this.seekPosition = seekPosition;
        this.subtitleData = subtitleData;
    }

    @Override
    public final void run() {
        PlayActivity activity = this.activity;
        JSONObject json = this.json;
        String url = this.url;
        long seekPosition = this.seekPosition;
        List<MediaItem.SubtitleConfiguration> subtitleData = this.subtitleData;
        int i = PlayActivity.DEFAULT_STATE2;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        // The array is required even on the type 700 path, where it is never read; a missing
        // "videos" key fails the check below.
        JSONArray jsonArray = json.getJSONArray("videos");
        Intrinsics.checkNotNullExpressionValue(jsonArray, "json.getJSONArray(\"videos\")");

        Movie movie = activity.movie;
        // A null movie counts as the non-700 case, so it takes the quality-map and DASH path.
        boolean isHls = movie != null && movie.getMovieSourceType() == 700;

        // Parse video formats
        List qualityList = activity.resolutions;
        if (!isHls) {
            int size = jsonArray.size();
            // The map holds this source's videos only (an earlier episode's would be chosen).
            activity.resolutionMap.clear();
            for (int i2 = 0; i2 < size; i2++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i2);
                // isChoose defaults to 0 when absent, so only an explicit 1 marks the chosen
                // entry.
                Integer intEntry = 0;

                Integer height = jsonObject.getInteger("height");
                Long longEntry = TypeUtils.castToLong(jsonObject.get("bandwidth"));
                Integer isChoose = jsonObject.getInteger("isChoose");

                if (isChoose != null) {
                    intEntry = isChoose;
                }

                if (intEntry == 1) {
                    // If several entries have isChoose 1, the last one wins both currentPlayInfo
                    // and the saved "speed" value.
                    activity.currentPlayInfo = jsonObject;

                    // The chosen entry must carry a bandwidth, or this check throws before the
                    // value is saved.
                    Intrinsics.checkNotNullExpressionValue(longEntry, "bandwidth");

                    TravelerPrefs.save(activity, "speed", longEntry);
                }

                TreeMap qualityMap = activity.resolutionMap;

                // Keeps one entry per height. For example, two 720 entries with bandwidth 2000000
                // and 3000000 leave the 3000000 one. On a tie the first entry stays, because the
                // comparison is strict.
                JSONObject temp = (JSONObject) qualityMap.get(height);

                if (temp != null) {

                    Number tempLongEntry = TypeUtils.castToLong(temp.get("bandwidth"));
                    Intrinsics.checkNotNullExpressionValue(tempLongEntry, "temp.getLong(\"bandwidth\")");
                    long tempBandwidth = tempLongEntry.longValue();
                    Intrinsics.checkNotNullExpressionValue(longEntry, "bandwidth");

                    if (tempBandwidth < longEntry) {
                        Intrinsics.checkNotNullExpressionValue(height, "height");
                        qualityMap.put(height, jsonObject);
                    }

                } else {
                    // An entry without a height is rejected by this check, so every entry needs
                    // one.
                    Intrinsics.checkNotNullExpressionValue(height, "height");
                    qualityMap.put(height, jsonObject);
                }

            }

            // One label per height, highest first, three at most: one height yields ["Best"],
            // three or more ["Best", "High", "Normal"]. An empty map yields an empty list.
            qualityList.clear();

            Set resolutionSet = activity.resolutionMap.keySet();
            Intrinsics.checkNotNullExpressionValue(resolutionSet, "resolutionMap.keys");
            Iterator iterator = resolutionSet.iterator();

            while (iterator.hasNext()) {
                // Only the number of keys matters here; the heights themselves are not read.
                iterator.next();
                if (qualityList.size() == 0) {
                    qualityList.add("Best");
                    continue;
                }

                if (qualityList.size() == 1) {
                    qualityList.add("High");
                    continue;
                }

                if (qualityList.size() == 2) {
                    qualityList.add("Normal");
                }

                // Once three labels exist the loop stops, so any further heights get no label.
                if (qualityList.size() > 2) {
                    break;
                }
            }

        } else {
            // Type 700 always gets a single "Best" label and leaves resolutionMap untouched from
            // earlier runs.
            qualityList.clear();
            qualityList.add("Best");

        }

        Movie movie2 = activity.movie;
        // Re-reads the same condition as isHls to choose the playback path.
        boolean isHls2 = movie2 != null && movie2.getMovieSourceType() == 700;

        // Play source based on format
        if (isHls2) {
            String str = "application/x-mpegURL";
            // Creates the shared PlayerManager on first use.
            if (PlayerManager.instance == null) {
                synchronized (PlayerManager.class) {
                    PlayerManager.instance = new PlayerManager();
                }
            }

            PlayerManager playerManager = PlayerManager.instance;
            Intrinsics.checkNotNull(playerManager);
            // A null or empty URL skips the whole setup and leaves the player as it was.
            if (!TextUtils.isEmpty(url)) {
                playerManager.url = url;
                playerManager.mimeType = str;
                // Records this source's URL, MIME type and HLS flag on the manager before playback
                // starts.
                playerManager.hls = true;

                ExoPlayer playerHls = playerManager.player;
                // The manager must already hold a player; a null one throws here.
                Intrinsics.checkNotNull(playerHls);
                // Stopping and clearing the items first drops the previous source before the new
                // one is set.
                playerHls.stop();

                ExoPlayer playerHls2 = playerManager.player;
                Intrinsics.checkNotNull(playerHls2);
                playerHls2.clearMediaItems();

                MediaItem.Builder mediaBuilder = new MediaItem.Builder().setUri(Uri.parse(url));
                Intrinsics.checkNotNullExpressionValue(mediaBuilder, "Builder().setUri(Uri.parse(playUrl))");
                mediaBuilder.setMimeType(str);
                MediaItem mediaItem = mediaBuilder.build();
                Intrinsics.checkNotNullExpressionValue(mediaItem, "mediaBuilder.build()");

                // Both the read and the connect timeouts are 60000 ms, that is 60 seconds.
                DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setReadTimeoutMs(60000).setConnectTimeoutMs(60000);
                Intrinsics.checkNotNullExpressionValue(dataSourceFactory, "Factory().setReadTimeout\u2026etConnectTimeoutMs(60000)");

                MediaSource mediaSource = new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem);
                Intrinsics.checkNotNullExpressionValue(mediaSource, "DefaultMediaSourceFactor\u2026ateMediaSource(mediaItem)");

                ExoPlayer playerHls3 = playerManager.player;
                Intrinsics.checkNotNull(playerHls3);
                playerHls3.setMediaSource(mediaSource);

                // Seeking after setMediaSource and before prepare makes loading start at
                // seekPosition rather than at 0.
                if (seekPosition != 0) {
                    ExoPlayer playerSeek = playerManager.player;
                    Intrinsics.checkNotNull(playerSeek);
                    playerSeek.seekTo(seekPosition);
                }


                ExoPlayer playerHls4 = playerManager.player;
                Intrinsics.checkNotNull(playerHls4);
                playerHls4.prepare();

                ExoPlayer playerHlsFinal = playerManager.player;
                Intrinsics.checkNotNull(playerHlsFinal);
                // setPlayWhenReady(true) makes playback begin as soon as the prepared source is
                // ready.
                playerHlsFinal.setPlayWhenReady(true);
            }

        } else {
            String str2 = "application/dash+xml";
            if (PlayerManager.instance == null) {
                synchronized (PlayerManager.class) {
                    PlayerManager.instance = new PlayerManager();
                }
            }
            PlayerManager playerManager = PlayerManager.instance;
            Intrinsics.checkNotNull(playerManager);
            // The DASH path passes the URL through without an emptiness check.
            // subtitleData is null when the source names no subtitles.
            playerManager.playDash(url, seekPosition, str2, subtitleData, activity.subtitleTracks);
        }
    }
}
