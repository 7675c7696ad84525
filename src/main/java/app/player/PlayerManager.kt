/*
 * Owns one lazily built ExoPlayer that callers share through get(). prepare builds the player once
 * and binds it to playView, and playDash then loads a stream into it. A single listener posts
 * every playback state as a sticky EventBus event, so a subscriber that registers later still
 * receives the latest state. The same listener rebuilds the three format lists on each track
 * change. The fields url, mimeType and hls record the last request, and playDash does nothing
 * beyond recording them until prepare has created the player.
 */
package app.player

import android.net.Uri
import com.elmeren.traveler.App
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import event.PlaybackStateEvent
import org.greenrobot.eventbus.EventBus

/**
 * The one player of the app and what it reports: its state goes out as a sticky
 * PlaybackStateEvent, the formats of the current tracks are kept per type for the settings menu
 * and the info panel.
 */
class PlayerManager {
    @JvmField
    var player: ExoPlayer? = null
    @JvmField
    var playView: StyledPlayerView? = null
    @JvmField
    var url: String? = null
    @JvmField
    var mimeType: String? = null
    /**
     * playDash resets this to false on every call, even when no player exists yet.
     */
    @JvmField
    var hls = false
    /**
     * Cleared and refilled in place on every track change, so a caller that holds this list sees
     * the new tracks rather than a snapshot.
     */
    @JvmField
    val videoFormats = ArrayList<Format>()
    @JvmField
    val audioFormats = ArrayList<Format>()
    @JvmField
    val subtitleFormats = ArrayList<Format>()

    /**
     * One listener object per manager, added to the player only once, when prepare builds it.
     */
    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            EventBus.getDefault().postSticky(PlaybackStateEvent(playbackState))
        }

        override fun onTracksChanged(tracks: Tracks) {
            // Cleared first so that tracks of the previous item never linger; a change with no
            // groups leaves all three lists empty.
            videoFormats.clear()
            audioFormats.clear()
            subtitleFormats.clear()
            for (group in tracks.groups) {
                // Groups of any other type, such as metadata or image tracks, are skipped by the
                // continue.
                val formats = when (group.type) {
                    C.TRACK_TYPE_VIDEO -> videoFormats
                    C.TRACK_TYPE_AUDIO -> audioFormats
                    C.TRACK_TYPE_TEXT -> subtitleFormats
                    else -> continue
                }
                // Every format in the group is added, whether or not it is supported or selected,
                // so a group with two renditions adds two entries.
                for (i in 0 until group.length) formats.add(group.getTrackFormat(i))
            }
        }
    }

    /**
     * Builds the player on first use (extensionRendererMode as DefaultRenderersFactory takes it)
     * and shows it in the current playView.
     */
    fun prepare(extensionRendererMode: Int) {
        // Only the first call builds the player. Later calls reuse it whatever
        // extensionRendererMode they pass, so the mode of the first call sticks.
        if (player == null) {
            val context = App.getContext()
            player = ExoPlayer.Builder(
                context,
                DefaultRenderersFactory(context).setExtensionRendererMode(extensionRendererMode)
            ).setTrackSelector(DefaultTrackSelector(context)).build()
            // The listener is added only together with the build, so it is never registered twice.
            player!!.addListener(listener)
        }
        // Runs on every call, so a playView that was set after the player exists gets bound on the
        // next prepare; a null playView is skipped.
        playView?.player = player
    }

    /**
     * Plays url (of the given mime type) from positionMs with the side-loaded subtitles; their
     * languages replace the contents of subtitleTracks.
     */
    fun playDash(
        url: String?,
        positionMs: Long,
        mimeType: String,
        subtitles: List<MediaItem.SubtitleConfiguration>?,
        subtitleTracks: MutableList<String>
    ) {
        // Recorded before the null check, so these fields update even when no player exists.
        this.url = url
        this.mimeType = mimeType
        hls = false
        // Without an earlier prepare there is no player, and the call ends here.
        val player = player ?: return
        player.stop()
        player.clearMediaItems()
        // Refilled in the same order as subtitles. A subtitle without a language adds an empty
        // string, so the indices stay aligned with the configurations.
        subtitleTracks.clear()
        subtitles?.forEach { subtitleTracks.add(it.language ?: "") }
        // A null subtitles list plays the stream without side-loaded subtitles.
        val mediaItem = MediaItem.Builder().setUri(Uri.parse(url)).setMimeType(mimeType)
            .setSubtitleConfigurations(subtitles ?: emptyList()).build()
        val dataSourceFactory =
            DefaultHttpDataSource.Factory().setReadTimeoutMs(60000).setConnectTimeoutMs(60000)
        player.setMediaSource(DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem))
        // 0 starts from the beginning without a seek. Any other value seeks before prepare, so
        // loading starts at that position.
        if (positionMs != 0L) {
            player.seekTo(positionMs)
        }
        player.prepare()
        player.playWhenReady = true
    }

    companion object {
        @JvmField
        var instance: PlayerManager? = null

        @JvmStatic
        fun get(): PlayerManager {
            if (instance == null) {
                synchronized(PlayerManager::class.java) {
                    instance = PlayerManager()
                }
            }
            return instance!!
        }
    }
}
