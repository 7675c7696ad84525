/*
 * Fills the settings submenu with the options for the focused menu row and picks which option to
 * preselect; focus loss does nothing. On focus gain it cancels work on the activity's handler3 and
 * reads the row label from menuAdapter, using the gravity argument as the position. It matches
 * that label against string resources, fills submenuAdapter with the matching options and stores
 * the preselected index in an IntRef. That holder goes to a SwitchRunnable posted on submenuGrid,
 * so the selection runs on a later pass after the new list is set. Last, the shared FocusAnimator
 * is created if absent and started on handler3.
 */
package com.elmeren.traveler.page

import android.view.View
import app.binding.VideoPlayerBindingBase
import com.google.heatvodultra.R
import app.dispatch.SwitchRunnable
import app.player.PlayerManager
import com.alibaba.fastjson.util.TypeUtils
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import app.callback.ItemFocusChangeListener
import app.util.FocusAnimator

class SettingsItemListener
/**
 * 构造器
 */
    (val instance: PlayActivity) : ItemFocusChangeListener {
    /**
     * 回调
     */
    @Suppress("UNCHECKED_CAST")
    override fun onItemFocusChange(view: View, gravity: Int, hasFocus: Boolean) {
        if (hasFocus) {
            instance.playbackHelper.cancel(12, instance.handler3)
            // The holder starts at 0, so any branch that sets no index, or a label that matches no
            // branch, preselects the first entry.
            val selectedPositionHolder = Ref.IntRef()
            // With no menuAdapter the label is null, no branch matches, and the runnable still
            // gets posted with index 0.
            val settingItem = if (instance.menuAdapter != null) instance.menuAdapter!!.getItem(gravity) as String? else null
            if (settingItem == instance.resources.getString(R.string.resolution)) {
                instance.submenuAdapter?.setList(instance.resolutions)
                selectedPositionHolder.element = 0

                // 选中与当前带宽最接近的清晰度
                if (instance.movie == null || instance.movie!!.movieSourceType != 700) {
                    val videoQualityItems = instance.resolutionMap.values
                    // This return leaves the whole callback, so neither the SwitchRunnable nor the
                    // FocusAnimator is started for an empty map.
                    if (videoQualityItems.isEmpty()) return
                    // With no currentPlayInfo the search is skipped and index 0 stays.
                    instance.currentPlayInfo?.let {
                        val bandwidth = TypeUtils.castToLong(it.get("bandwidth"))
                        val size = videoQualityItems.size
                        // The loop keeps the first entry with the smallest gap. Example: current
                        // bandwidth 1500 and entries 800, 1600, 3000 give gaps 700, 100, 1500, so
                        // index 1 is chosen.
                        var minGap = Long.MAX_VALUE
                        for (i in 0 until size) {
                            val ibandwidth = TypeUtils.castToLong(videoQualityItems.elementAt(i).get("bandwidth"))
                            val gap = abs(bandwidth - ibandwidth)
                            if (minGap > gap) {
                                selectedPositionHolder.element = i
                                minGap = gap
                            }
                            // An exact bandwidth match cannot be beaten, so the scan stops there.
                            if (gap == 0L) break
                        }
                        // The chosen index is capped at 2, so a closest match at position 4 still
                        // preselects position 2.
                        if (selectedPositionHolder.element > 2) selectedPositionHolder.element = 2
                    }
                }
            } else if (settingItem == instance.resources.getString(R.string.subtitle)) {
                // 切换字幕
                if (instance.movie != null && instance.movie!!.movieSourceType == 700) {
                    instance.submenuAdapter?.setList(instance.subtitles)
                    selectedPositionHolder.element = 0
                    // Entries are compared with currentSubtitle by equals. With no match the first
                    // entry stays selected.
                    for (i in instance.subtitles.indices) {
                        if (instance.subtitles[i] == instance.currentSubtitle) {
                            selectedPositionHolder.element = i
                            break
                        }
                    }
                } else {
                    // The list is rebuilt on every focus gain. "None" sits at position 0, so
                    // subtitle format i appears at position i + 1. The stored subtitleIndex is
                    // used as is.
                    instance.subtitles.clear()
                    instance.subtitles.add("None")
                    if (PlayerManager.instance == null) {
                        synchronized(PlayerManager::class.java) {
                            PlayerManager.instance = PlayerManager()
                        }
                    }
                    val subtitleList = PlayerManager.instance!!.subtitleFormats
                    // A format with a null language throws here, before the submenu is updated.
                    for (i in subtitleList.indices) instance.subtitles.add(subtitleList[i].language!!)
                    instance.submenuAdapter?.setList(instance.subtitles)
                    selectedPositionHolder.element = instance.subtitleIndex
                }
            } else if (settingItem == instance.resources.getString(R.string.track)) {
                // 切换音轨
                if (instance.movie != null && instance.movie!!.movieSourceType == 700) {
                    instance.submenuAdapter?.setList(instance.tracks)
                    selectedPositionHolder.element = 0
                    for (i in instance.tracks.indices) {
                        if (instance.tracks[i] == instance.currentTrack) {
                            selectedPositionHolder.element = i
                            break
                        }
                    }
                } else {
                    // Unlike subtitles there is no "None" entry, so track positions match the
                    // audioFormats indices directly, and an empty list gives an empty submenu.
                    instance.tracks.clear()
                    if (PlayerManager.instance == null) {
                        synchronized(PlayerManager::class.java) {
                            PlayerManager.instance = PlayerManager()
                        }
                    }
                    val audioList = PlayerManager.instance!!.audioFormats
                    for (i in audioList.indices) instance.tracks.add(audioList[i].language!!)
                    instance.submenuAdapter?.setList(instance.tracks)
                    selectedPositionHolder.element = instance.trackIndex
                }
            } else if (settingItem == instance.resources.getString(R.string.ratio)) {
                // Ratio, speed and autoplay come straight from string arrays, and the saved index
                // is used as the selection with no range check here.
                val list =
                    arrayListOf(*instance.resources.getStringArray(R.array.exo_size_mode_arr))
                instance.submenuAdapter?.setList(list)
                selectedPositionHolder.element = instance.ratioIndex
            } else if (settingItem == instance.resources.getString(R.string.speed)) {
                val list = arrayListOf(*instance.resources.getStringArray(R.array.speed_arr))
                instance.submenuAdapter?.setList(list)
                selectedPositionHolder.element = instance.speedIndex
            }else if (settingItem == instance.resources.getString(R.string.feedback)) {
                val list = null

                instance.submenuAdapter?.setList(list)

            } else if (settingItem == instance.resources.getString(R.string.autoplay)) {
                val list = arrayListOf(*instance.resources.getStringArray(R.array.autoplayArr))
                instance.submenuAdapter?.setList(list)
                selectedPositionHolder.element = instance.autoPlayMode
            }
            (instance.binding as VideoPlayerBindingBase).submenuGrid.post(
                SwitchRunnable(
                    23,
                    instance,
                    selectedPositionHolder
                )
            )
            if (FocusAnimator.instance == null) {
                synchronized(FocusAnimator::class.java) {
                    FocusAnimator.instance = FocusAnimator()
                }
            }
            FocusAnimator.instance!!.start(instance.handler3)
        }
    }
}
