/*
 * Applies the submenu row clicked for the menu entry that has the selection. The label of that
 * entry picks the branch. Each branch updates PlayActivity's matching state, then either changes
 * the player or reloads the source. After a handled choice the row is marked by posting
 * SwitchRunnable kind 23 on the submenu grid; branches that return early mark nothing.
 */
package app.handler

import android.content.Context
import android.view.View
import app.binding.VideoPlayerBindingBase
import app.dispatch.SwitchRunnable
import app.player.PlayerManager
import com.alibaba.fastjson.util.TypeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elmeren.traveler.page.PlayActivity
import com.google.android.exoplayer2.C
import com.google.heatvodultra.R
import kotlin.jvm.internal.Ref

/**
 * Applies the submenu choice for the menu entry that holds the selection, then marks the chosen
 * row. Source 700 asks the server again for another audio or subtitle; the other sources switch
 * tracks in the player.
 */
class SubMenuClickListener(private val activity: PlayActivity) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Without a menu adapter there is no entry to read, so the click is ignored.
        val menu = activity.menuAdapter ?: return
        val res = activity.resources
        // A null movie counts as not 700.
        val hls = activity.movie?.movieSourceType == 700
        val playerManager = PlayerManager.get()
        val player = playerManager.player
        // Compares the entry's text with the resource labels; an entry matching none reaches else
        // and returns, marking nothing.
        when (menu.getItemOrNull(menu.selectedPosition)) {
            res.getString(R.string.resolution) -> {
                // Best, High and Normal are the videos of the highest heights, in that order
                val video = activity.resolutionMap.values.elementAtOrNull(position)
                // For source 700, or a position past the map, resolution does nothing and no row
                // is marked.
                if (hls || video == null) return
                activity.currentPlayInfo = video
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                activity.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE).edit()
                    .putLong("speed", TypeUtils.castToLong(video["bandwidth"])).apply()
                reload()
            }
            res.getString(R.string.subtitle) -> if (hls) {
                activity.currentSubtitle = activity.subtitles[position]
                // Row 0 is the off row: the current subtitle still becomes subtitles[0], but the
                // codec is cleared. Tracks below follow the same rule.
                activity.subtitleCodec = if (position == 0) null else activity.currentSubtitle
                reload()
            } else if (player != null) {
                activity.subtitleIndex = position
                // Row 0 disables the text track type and clears the preferred language. Row 2, for
                // example, enables text and prefers subtitles[2].
                player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, position == 0)
                    .setPreferredTextLanguage(if (position == 0) null else activity.subtitles[position])
                    .build()
            }
            res.getString(R.string.track) -> if (hls) {
                activity.currentTrack = activity.tracks[position]
                activity.audioCodec = if (position == 0) null else activity.currentTrack
                reload()
            } else if (player != null) {
                // Audio cannot be turned off: row 0 prefers tracks[0] like any other row.
                activity.trackIndex = position
                player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                    .setPreferredAudioLanguage(activity.tracks[position]).build()
            }
            res.getString(R.string.ratio) -> {
                // exo_size_mode_arr is in AspectRatioFrameLayout.RESIZE_MODE_* order
                activity.ratioIndex = position
                // The row index is used as the resize mode itself: row 0 is RESIZE_MODE_FIT and
                // row 4 is RESIZE_MODE_ZOOM.
                playerManager.playView?.resizeMode = position
            }
            res.getString(R.string.speed) -> {
                activity.speedIndex = position
                // For example, "1.5X" becomes "1.5" and then 1.5f, and a label that is not a
                // number after the trim throws NumberFormatException. Without a player only the
                // index is stored.
                player?.setPlaybackSpeed(res.getStringArray(R.array.speed_arr)[position].trimEnd('X').toFloat())
            }
            res.getString(R.string.autoplay) -> {
                activity.autoPlayMode = position
                // Row 0 turns autoplay on and any other row turns it off.
                activity.autoPlay = position == 0
                activity.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE).edit()
                    .putBoolean("auto_play", activity.autoPlay).apply()
            }
            else -> return
        }
        // The position travels in an IntRef to SwitchRunnable kind 23. It is posted to the submenu
        // grid, so the marking runs after this click returns.
        val selected = Ref.IntRef()
        selected.element = position
        (activity.binding as VideoPlayerBindingBase).submenuGrid.post(SwitchRunnable(23, activity, selected))
    }

    /** Asks for the source again from where the player is. */
    private fun reload() {
        // Without a player, the stored position is kept.
        activity.position = activity.player?.currentPosition ?: activity.position
        activity.saveHistoryAndLoad(activity.position)
    }
}
