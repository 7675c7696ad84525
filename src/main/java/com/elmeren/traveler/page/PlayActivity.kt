/*
 * Plays a movie or one episode of a series on a screen driven by remote keys. onCreate reads a
 * Movie from the intent and wires the menus and listeners. Each onResume attaches a new
 * StyledPlayerView to the player that PlayerManager shares. Sticky PlaybackStateEvents arrive on
 * the main thread and set the playing and ended flags, show the end-of-episode layout and start a
 * 60-step countdown to the next episode. ActivityHandler messages 11 and 12 show and hide the
 * controls, and while the controls are shown progressUpdater copies the player position into the
 * seek bar every second. Changing episode saves progress, writes a watch record and fetches stream
 * info on a thread pool, and onStop saves progress and stops the player.
 */
package com.elmeren.traveler.page

import app.handler.ActivityKeyListener
import app.handler.ClearPlayerJobLambda
import app.handler.PlaybackProgressLambda
import app.handler.PlayActivityRunnable
import app.handler.PlayKeyHandler
import app.handler.PlayKeyListener
import app.handler.PlaySeekBarListener
import app.handler.PlayActivityTaskRunnable
import app.handler.MenuClickListener
import app.handler.SubMenuClickListener
import app.handler.WatchRecordTask
import app.handler.StartPlayTask
import app.ui.listener.MenuAdapter
import app.ui.listener.SubMenuAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.lifecycleScope
import com.elmeren.traveler.App
import ui.BaseBindingActivity
import base.KeyActionListener
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.heatvodultra.R
import com.elmeren.traveler.common.AppConfig
import com.elmeren.traveler.entity.Episode
import com.elmeren.traveler.entity.EpisodeEntityInfo
import com.elmeren.traveler.entity.Movie
import app.binding.VideoPlayerBindingBase
import app.dialog.LoadingDialogController
import event.PlaybackStateEvent
import app.util.FocusAnimator
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.TreeMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.player.PlayerManager
import app.search.PlayInfoAdapter
import app.repository.ContentRepository
import app.service.CallRateGate
import app.service.ThreadPools

class PlayActivity : BaseBindingActivity<VideoPlayerBindingBase>(), View.OnKeyListener, View.OnClickListener,
    View.OnFocusChangeListener {

    /**
     * Whether playback is wanted. togglePlayback, onClick and the state event flip it, and a ready
     * state resumes playback through togglePlayback whenever it is false.
     */
    @JvmField
    var playing: Boolean = false
    /**
     * True from the first seek key press until that key is released. While it is true, each press
     * moves position from its own value instead of reading the player again, and the release
     * commits the position with seekTo.
     */
    var seeking: Boolean = false
    /**
     * Set by the end state. The next toggle restarts from 0 instead of resuming, and any seek key
     * press clears it and hides the play-state image.
     */
    @JvmField
    var ended: Boolean = false
    /**
     * Taken from the "load_datas" extra. Type 1 enables the episode lists, per-episode saving and
     * the end layout; type 0 drops the last menu entry and saves through saveMovieHistory.
     */
    @JvmField
    var movie: Movie? = null
    var menuAdapter: MenuAdapter? = null
    @JvmField
    var submenuAdapter: SubMenuAdapter? = null
    /**
     * Copied from PlayerManager in onResume, so it is null until the first resume.
     */
    @JvmField
    var player: ExoPlayer? = null
    /**
     * Reaches the activity only through a WeakReference. It is set first in onCreate, before the
     * sticky PlaybackStateEvent can arrive.
     */
    lateinit var handler3: ActivityHandler
    /**
     * In milliseconds. While it is 0, updateProgressUi does nothing, so the seek bar keeps its old
     * max.
     */
    var duration: Long = 0
    /**
     * Cursor shared by the progress display and seeking. During a seek it runs ahead of the player
     * and is committed on key release.
     */
    @JvmField
    var position: Long = 0
    /**
     * Source of the id that fetchPlayInfo sends. Episode changes clear it first, so the next fetch
     * goes out with an empty id rather than the previous episode's.
     */
    @JvmField
    var currentPlayInfo: JSONObject? = null
    var currentSubtitle: String? = null
    var currentTrack: String? = null
    var subtitleIndex = 0
    var trackIndex = 0
    var ratioIndex = 0
    /**
     * 0 when the "auto_play" preference is true, 1 otherwise.
     */
    var autoPlayMode = 0
    /**
     * Null unless the movie has type 1. It indexes episodeList and episodeTitleList;
     * playNextEpisode adds 1 and playPreviousEpisode subtracts 1.
     */
    var episodeIndex: Int? = null
    var episodeList: ArrayList<String?>? = null
    var episodeTitleList: ArrayList<String?>? = null
    var menuOpened = false
    var autoPlay = false
    lateinit var infoAdapter: ArrayObjectAdapter
    /**
     * Built in onCreate with a 3000 ms window and size 10. onKeyUp opens the info panel only when
     * isRateExceeded returns true.
     */
    var clickGuard: CallRateGate? = null
    /**
     * Job of the countdown flow. It is cancelled before a new countdown starts, when the
     * iv_player_next view loses focus, and in onStop.
     */
    var autoNextJob: Job? = null
    var speedStep = 1f
    /**
     * Fraction of duration moved per seek press. It grows by 0.001 per press and returns to 0.001
     * on key release, so holding a seek key speeds up the jumps.
     */
    var seekAcceleration = 0.001f
    /**
     * The FocusAnimator singleton captured at construction. Other call sites fetch
     * FocusAnimator.instance again, using the same lazy pattern.
     */
    @JvmField
    val playbackHelper: FocusAnimator

    @JvmField
    val resolutions = ArrayList<String>()

    val subtitles = ArrayList<String>()

    val tracks = ArrayList<String>()

    /** Names of the audio and subtitle picked for source 700, asked of the server with the stream. */
    var audioCodec: String? = null
    var subtitleCodec: String? = null

    /** Languages of the side-loaded subtitles of the current source (PlayerManager.playDash). */
    @JvmField
    val subtitleTracks = ArrayList<String>()

    // Sorted in descending key order
    @JvmField
    val resolutionMap = TreeMap<Int, JSONObject>(Comparator { t, t1 -> t1.compareTo(t) })
    /** Position in speed_arr; 1.0X is at 2. */
    var speedIndex = 2
    /**
     * Window 2000 ms, size 2. onBackPressed finishes the screen only once isRateExceeded returns
     * true; until then it shows a toast.
     */
    val exitGuard = CallRateGate(CallRateGate.RateLimitConfig().apply {
        mode = 0
        windowMs = 2000
        size = 2
    })
    /**
     * Raw play-info JSON. The info panel reads its "videos" array to list one line per stream.
     */
    var playInfoJson = ""

    /**
     * Copies the player position into position, the seek bar and the current-time text, then posts
     * itself again on handler3 after 1000 ms. The loop runs until something removes it: message
     * 12, a seek key press or onStop.
     */
    val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            position = player?.currentPosition ?: 0
            binding.seekBar.progress = position.toInt()
            val timeText = binding.curTimeText
            if (FocusAnimator.instance == null) {
                synchronized(FocusAnimator::class.java) {
                    FocusAnimator.instance = FocusAnimator()
                }
            }
            timeText.text = FocusAnimator.instance!!.formatTime(position)
            // Posting again here keeps the one-second loop going; removeCallbacks on handler3 is
            // the only way it stops.
            handler3.postDelayed(this, 1000)
        }
    }

    /**
     * Resolves the FocusAnimator singleton before any view exists. The check-then-create under the
     * class lock is the pattern used at every FocusAnimator, AppConfig and PlayerManager access in
     * this class.
     */
    init {
        if (FocusAnimator.instance == null) {
            synchronized(FocusAnimator::class.java) {
                FocusAnimator.instance = FocusAnimator()
            }
        }
        playbackHelper = FocusAnimator.instance!!
    }

    override fun getLayoutId(): Int = R.layout.activity_play


    /**
     * Handles three cases. When playing, it pauses and shows the play-state image. When ended, it
     * clears ended and seeks to 0 to restart. Otherwise it resumes. In every case it then cancels
     * message 12 (hide) and sends 11 (show), so the controls stay up after the toggle.
     */
    fun togglePlayback() {
        position = player?.getCurrentPosition() ?: 0
        updateProgressUi()
        if (playing) {
            player?.setPlayWhenReady(false)
            binding.pauseImage.setImageResource(R.drawable.play_icon)
            playing = false
            binding.playStateImage.visibility = View.VISIBLE
        } else if (ended) {
            ended = false
            playing = true
            position = 0
            binding.playStateImage.visibility = View.GONE
            binding.pauseImage.setImageResource(R.drawable.pause_icon)
            updateProgressUi()
            player?.seekTo(position)
        } else {
            player?.setPlayWhenReady(true)
            binding.pauseImage.setImageResource(R.drawable.pause_icon)
            playing = true
            binding.playStateImage.visibility = View.GONE
        }
        // Cancelling the pending hide before sending the show keeps a hide queued earlier from
        // removing the controls just shown.
        playbackHelper.cancelMessage(12, handler3)
        playbackHelper.sendMessage(11, handler3)
    }


    /**
     * Gathers the "speed" bandwidth preference (default 5000000), the stored token, the files
     * directory and the current play-info id. It hands them with the start position to a
     * StartPlayTask on the shared pool, so the call returns at once.
     */
    fun fetchPlayInfo(position: Long) {
        // The bandwidth goes to the task inside a Ref.LongRef holder, not as a plain Long.
        val totalbandwidth = Ref.LongRef()
        totalbandwidth.element =
            getSharedPreferences("traveler_cfg_data", MODE_PRIVATE).getLong("speed", 5000000)

        val currentTokenStr =
            getSharedPreferences("traveler_cfg_data", MODE_PRIVATE).getString("token", "")
        val cacheDir = filesDir.path
        val playInfo = this.currentPlayInfo
        val videoId: String = if (playInfo != null) {
            playInfo.getString("id")
        } else {
            ""
        }
        val task: Runnable = StartPlayTask(
            this,
            cacheDir,
            totalbandwidth,
            videoId,
            currentTokenStr,
            position
        )
        ThreadPools.Holder.instance.execute(task)
    }

    /**
     * Moves back one episode and reloads it from position 0, with the loading dialog shown.
     */
    fun playPreviousEpisode() {
        ended = false
        playing = true
        // Must run before contentId changes, because saveProgress stores the position under
        // movie.contentId; after the change, the old position would be saved under the new
        // episode.
        saveProgress()
        // For example, index 3 becomes 2 and contentId becomes episodeList[2]. A null index stays
        // null and contentId becomes null.
        episodeIndex = episodeIndex?.minus(1)
        movie?.contentId = episodeIndex?.let { episodeList?.get(it) }
        if (episodeIndex != null) {
            binding.videoNameText.text =
                episodeTitleList?.get(episodeIndex!!) ?: movie!!.titleEn
        } else {
            binding.videoNameText.text = movie!!.titleEn
        }
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                AppConfig.instance = AppConfig()
            }
        }
        val config = AppConfig.instance!!
        if (episodeIndex != null) {
            // AppConfig.language receives the same title shown in the header, with titleEn as the
            // fallback.
            config.language =
                episodeTitleList?.get(episodeIndex!!) ?: movie!!.titleEn
        } else {
            config.language = movie!!.titleEn
        }
        binding.pauseImage.setImageResource(R.drawable.pause_icon)
        // With currentPlayInfo cleared, the fetch that follows sends an empty id and start
        // position 0.
        currentPlayInfo = null
        saveHistoryAndLoad(0)
        binding.endLayout.visibility = View.GONE
        // This dialog is dismissed when a state-3 event arrives while the player is set.
        LoadingDialogController.DialogHolder.INSTANCE.show(this)
    }


    /**
     * Same steps as playPreviousEpisode but adds 1 to the index, for example 2 becomes 3 and
     * contentId becomes episodeList[3].
     */
    fun playNextEpisode() {
        ended = false
        playing = true
        saveProgress()
        episodeIndex = episodeIndex?.plus(1)
        movie?.contentId = episodeIndex?.let { episodeList?.get(it) }
        if (episodeIndex != null) {
            binding.videoNameText.text =
                episodeTitleList?.get(episodeIndex!!) ?: movie!!.titleEn
        } else {
            binding.videoNameText.text = movie!!.titleEn
        }
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                AppConfig.instance = AppConfig()
            }
        }
        val config = AppConfig.instance!!
        if (episodeIndex != null) {
            config.language =
                episodeTitleList?.get(episodeIndex!!) ?: movie!!.titleEn
        } else {
            config.language = movie!!.titleEn
        }
        binding.pauseImage.setImageResource(R.drawable.pause_icon)
        currentPlayInfo = null
        saveHistoryAndLoad(0)
        binding.endLayout.visibility = View.GONE
        LoadingDialogController.DialogHolder.INSTANCE.show(this)
    }


    /**
     * Reads the user id from the "userInfo" JSON preference and queues a WatchRecordTask for the
     * current contentId. Any exception in this part is only printed, and fetchPlayInfo runs either
     * way.
     */
    fun saveHistoryAndLoad(position: Long) {
        val movieId = movie?.contentId
        try {
            val userId = JSON.parseObject(
                App.get().getSharedPreferences("traveler_cfg_data", MODE_PRIVATE)
                    .getString("userInfo", "")
            ).getInteger("id")

            if (movieId != null) {
                ThreadPools.Holder.instance.execute(WatchRecordTask(userId, movieId))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fetchPlayInfo(position)
    }


    /**
     * Saves nothing when the position is 0, whether the player is null or at the start. Type 0
     * goes to saveMovieHistory. Type 1 writes an Episode row stamped with the current time,
     * replacing older rows of the same contentId, and then posts a PlayProgressEvent.
     */
    fun saveProgress() {
        val currentPosition =
            player?.currentPosition ?: 0
        val total = duration
        if (movie?.type == 0 && currentPosition != 0L) {
            ContentRepository.Holder.instance.saveMovieHistory(movie!!, currentPosition, total)
        }

        if (movie?.type == 1 && currentPosition != 0L) {
            val episode: Episode = Episode()
            episode.contentId = (movie?.contentId)
            episode.duration = (total)
            episode.position = (currentPosition)
            episode.addTime = (System.currentTimeMillis())

            val repository = ContentRepository.Holder.instance
            val episodeBox = repository.episodeBox

            // Replace any saved progress of the same episode
            val query =
                episodeBox.query(EpisodeEntityInfo.contentIdProperty.equal(episode.contentId!!))
            val existing = query.build().find()
            query.close()
            if (!existing.isEmpty()) {
                for (i in existing) {
                    episodeBox.remove(i.id)
                }
            }
            episodeBox.put(episode)

            // Posted on the default EventBus with the index and contentId of the episode just
            // saved.
            EventBus.getDefault().post(PlayProgressEvent(episodeIndex, movie?.contentId))
        }
    }


    /**
     * Shows or hides the bottom bar and the title as a pair.
     */
    fun setControlsVisible(controlsVisible: Boolean) {
        if (controlsVisible) {
            binding.bottomRoot.visibility = View.VISIBLE
            binding.videoNameText.visibility = View.VISIBLE
        } else {
            binding.bottomRoot.visibility = View.GONE
            binding.videoNameText.visibility = View.GONE
        }
    }


    /**
     * Writes the seek bar max and progress and both time texts from duration and position. It
     * skips everything while duration is 0. The millisecond values are cast to Int, which holds up
     * to 2,147,483,647 ms, about 24.8 days. Exceptions are printed and swallowed.
     */
    fun updateProgressUi() {
        try {
            if (duration != 0L) {
                binding.seekBar.max = duration.toInt()
                binding.seekBar.progress = position.toInt()
                val curTimeText = binding.curTimeText
                if (FocusAnimator.instance == null) {
                    synchronized(FocusAnimator::class.java) {
                        FocusAnimator.instance = FocusAnimator()
                    }
                }
                curTimeText.text = FocusAnimator.instance!!.formatTime(position)
                val totalTimeText = binding.totalTimeText
                if (FocusAnimator.instance == null) {
                    synchronized(FocusAnimator::class.java) {
                        FocusAnimator.instance = FocusAnimator()
                    }
                }
                totalTimeText.text = FocusAnimator.instance!!.formatTime(duration)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * An open info panel is closed first and the back press is consumed.
     */
    override fun onBackPressed() {
        if (binding.activityInfoLayout.visibility == View.VISIBLE) {
            binding.activityInfoLayout.visibility = View.GONE
            return
        }

        if (!exitGuard.isRateExceeded()) {
            Toast.makeText(this, "Double click to Exit", Toast.LENGTH_LONG).show()
            return
        }
        // The loading dialog is dismissed before finishing so it does not outlive the screen.
        LoadingDialogController.DialogHolder.INSTANCE.dismissDialog()
        finish()
    }

    /**
     * A click on play_view toggles playback with the same steps as togglePlayback; each branch
     * returns after its work.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id != null) {
            if (id == R.id.play_view) {
                position = player?.currentPosition ?: 0
                updateProgressUi()
                if (playing) {
                    player?.setPlayWhenReady(false)
                    binding.pauseImage.setImageResource(R.drawable.play_icon)
                    playing = false
                    binding.playStateImage.visibility = View.VISIBLE
                } else if (ended) {
                    ended = false
                    playing = true
                    position = 0
                    binding.playStateImage.visibility = View.GONE
                    binding.pauseImage.setImageResource(R.drawable.pause_icon)
                    updateProgressUi()
                    player?.seekTo(position)
                } else {
                    player?.setPlayWhenReady(true)
                    binding.pauseImage.setImageResource(R.drawable.pause_icon)
                    playing = true
                    binding.playStateImage.visibility = View.GONE
                }
                playbackHelper.cancelMessage(12, handler3)
                playbackHelper.sendMessage(11, handler3)
                return
            } else if (id == R.id.iv_player_previous) {
                playNextEpisode()
                return
            } else if (id == R.id.iv_player_reload) {
                ended = false
                playing = true
                position = 0
                binding.endLayout.visibility = View.GONE
                binding.pauseImage.setImageResource(R.drawable.pause_icon)
                updateProgressUi()
                player?.seekTo(position)
                LoadingDialogController.DialogHolder.INSTANCE.show(this)
                return
            } else if (id == R.id.iv_player_next) {
                playPreviousEpisode()
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler3 = ActivityHandler(WeakReference(this))

        // Registration comes before the missing-movie finish, so onDestroy's unregister has a
        // matching registration on both paths.
        EventBus.getDefault().register(this)
        val autoPlay =
            getSharedPreferences("traveler_cfg_data", MODE_PRIVATE).getBoolean(
                "auto_play", true
            )
        this.autoPlay = autoPlay
        autoPlayMode = if (autoPlay) 0 else 1

        // Ten calls within 3000 ms are configured for the info-panel gate in onKeyUp.
        clickGuard = CallRateGate(CallRateGate.RateLimitConfig().apply {
            windowMs = 3000
            mode = 0
            size = 10
        })

        movie = intent.getParcelableExtra("load_datas")
        // Without the movie extra the screen closes before any other setup.
        if (movie == null) {
            finish()
            return
        }

        // Resume point from the movie. Duration is applied only when this is above 0, so a fresh
        // start leaves duration at 0 until the ready event.
        position = movie!!.playPosition

        try {
            if (movie?.duration != null && position > 0) {
                duration = movie!!.duration!!.toLong()
                updateProgressUi()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only type 1 reads the episode lists; a missing index extra gives 0.
        if (movie!!.type == 1) {
            episodeList = intent.getStringArrayListExtra("episodeList") as ArrayList<String?>?
            episodeTitleList =
                intent.getStringArrayListExtra("episodeTitleList") as ArrayList<String?>?
            episodeIndex = intent.getIntExtra("episodeIndex", 0)
        }

        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                AppConfig.instance = AppConfig()
            }
        }
        // Publishes the movie on the AppConfig singleton so other code can reach it through
        // AppConfig.instance.
        AppConfig.instance!!.currentMovie = movie

        if (episodeIndex != null) {
            binding.videoNameText.text =
                episodeTitleList?.get(episodeIndex!!) ?: movie!!.titleEn
        } else {
            binding.videoNameText.text = movie!!.titleEn
        }

        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                AppConfig.instance = AppConfig()
            }
        }
        val config = AppConfig.instance!!
        if (episodeIndex != null) {
            config.language =
                episodeTitleList?.get(episodeIndex!!) ?: movie!!.titleEn
        } else {
            config.language = movie!!.titleEn
        }

        menuAdapter = MenuAdapter(binding.menuGrid)
        binding.menuGrid.adapter = menuAdapter
        // Menu entries come from R.array.menu_arr; a type-0 movie loses the last entry.
        val menuItems =
            ArrayList(mutableListOf(*resources.getStringArray(R.array.menu_arr)))
        if (movie!!.type == 0) {
            menuItems.removeLast()
        }
        menuAdapter?.setList(menuItems)
        submenuAdapter = SubMenuAdapter(binding.submenuGrid)
        binding.submenuGrid.adapter = submenuAdapter

        setControlsVisible(true)

        submenuAdapter?.setOnItemFocusChangeListener(PlayFocusListener(this))
        submenuAdapter?.setOnItemClickListener(SubMenuClickListener(this))
        submenuAdapter?.setOnItemKeyListener(PlayKeyListener(this))

        menuAdapter?.setOnItemClickListener(MenuClickListener(this))
        menuAdapter?.setOnItemFocusChangeListener(SettingsItemListener(this))
        menuAdapter?.setOnItemKeyListener(PlayKeyHandler(this))

        binding.playView.setOnClickListener(this)
        binding.seekBar.setOnSeekBarChangeListener(PlaySeekBarListener(this))
        binding.nextImage.setOnFocusChangeListener(this)
        binding.nextImage.setOnClickListener(this)
        binding.nextImage.setOnKeyListener(ActivityKeyListener(0, this))

        binding.previousImage.setOnFocusChangeListener(this)
        binding.previousImage.setOnClickListener(this)
        binding.previousImage.setOnKeyListener(KeyActionListener(2, this))

        binding.reloadImage.setOnFocusChangeListener(this)
        binding.reloadImage.setOnClickListener(this)
        binding.reloadImage.setOnKeyListener(ActivityKeyListener(1, this))

        binding.playView.setOnKeyListener(this)
        // Posted on playView, so the runnable runs on the main thread after onCreate returns.
        binding.playView.post(PlayActivityRunnable(this, 0))

        playbackHelper.startProgress(handler3)
        infoAdapter = ArrayObjectAdapter(PlayInfoAdapter())
        binding.activityInfoList.adapter = ItemBridgeAdapter(infoAdapter)
        // Stays up until a state-3 event dismisses it.
        LoadingDialogController.DialogHolder.INSTANCE.show(this)
    }

    /**
     * Undoes the EventBus registration made in onCreate.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * Casts to ImageView because it is registered only on the three end-layout image views. Focus
     * selects one of two colour filters.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val view = v as ImageView
        val id = view.getId()
        if (id == R.id.iv_player_previous) {
            if (hasFocus) {
                view.setColorFilter(-0x1)
            } else {
                view.setColorFilter(-0x99999a)
            }
        } else if (id == R.id.iv_player_next) {
            if (hasFocus) {
                view.setColorFilter(-0x1)
            } else {
                // Moving focus off this view cancels the auto-next countdown and hides its
                // progress bar.
                autoNextJob?.cancel()
                binding.nextProgress.visibility = View.INVISIBLE
                view.setColorFilter(-0x99999a)
            }
        } else if (id == R.id.iv_player_reload) {
            if (hasFocus) {
                view.setColorFilter(-0x1)
            } else {
                view.setColorFilter(-0x99999a)
            }
        }
    }

    /**
     * Serves playView. Non-down events return false; a release of the seek keys also commits
     * position with seekTo, resets the acceleration and ends seeking. Down events hide the
     * controls, open the menu, toggle playback, seek or show the controls, depending on the key.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != 0) {
            if (event.action == 1) {
                when (keyCode) {
                    21, 22, 89, 90 -> {
                        seekAcceleration = 0.001f
                        if (player != null) {
                            player!!.seekTo(position)
                        }
                        seeking = false
                    }

                    else -> {
                        return false
                    }
                }
            }
            return false
        }

        when (keyCode) {
            // Consumed only when the menu or bottom bar is showing, and then hides them through
            // message 12. Otherwise the event passes on to onBackPressed.
            4 -> {
                if (binding.dialogMenuLayout.visibility == View.VISIBLE || binding.bottomRoot.isShown) {
                    playbackHelper.sendMessage(12, handler3)
                    return true
                } else {
                    return false
                }
            }

            // Opens the side menu: it cancels the hide, animates playView, keeps the title, hides
            // the bottom bar and posts a runnable on menuGrid.
            19, 82 -> {
                playbackHelper.cancelMessage(12, handler3)
                if (FocusAnimator.instance == null) {
                    synchronized(FocusAnimator::class.java) {
                        FocusAnimator.instance = FocusAnimator()
                    }
                }
                FocusAnimator.instance!!.animateControls(false, false, binding.playView)
                binding.videoNameText.visibility = View.VISIBLE
                binding.bottomRoot.visibility = View.GONE

                binding.dialogMenuLayout.visibility = View.VISIBLE
                binding.menuGrid.post(PlayActivityRunnable(this, 1))

                return true
            }

            23, 66 -> {
                togglePlayback()

                return true
            }

            89, 21 -> {
                if (!seeking) {
                    position = player?.currentPosition ?: 0
                    updateProgressUi()
                    seeking = true
                }
                if (ended) {
                    ended = false
                    binding.playStateImage.visibility = View.GONE
                }
                playbackHelper.cancelMessage(12, handler3)
                // The step is duration times seekAcceleration, with a floor of 5000 ms. For a
                // 1,200,000 ms video, the first press gives 1200, raised to 5000; after ten
                // presses the factor is 0.011 and the step is 13200 ms.
                var seekMs = (duration * seekAcceleration).toLong()
                if (seekMs < 5000) seekMs = 5000
                position -= seekMs
                // Clamped so a rewind never goes below the start.
                if (position <= 0) {
                    position = 0
                }
                seekAcceleration += 0.001f
                updateProgressUi()
                // Dropping the queued updater keeps it from replacing the seek cursor with the
                // player position. Handling message 11 posts it again with a 1000 ms delay.
                handler3.removeCallbacks(progressUpdater)
                playbackHelper.sendMessage(11, handler3)

                return false
            }

            90, 22 -> {
                if (!seeking) {
                    position = player?.currentPosition ?: 0
                    updateProgressUi()
                    seeking = true
                }

                if (ended) {
                    ended = false
                    binding.playStateImage.visibility = View.GONE
                }

                playbackHelper.cancelMessage(12, handler3)
                var seekMs = (duration * seekAcceleration).toLong()
                if (seekMs < 5000) seekMs = 5000
                position += seekMs
                // Clamped one second short of the end. For example, duration 60000 and position
                // 58000 plus a 5000 ms step gives 63000, which becomes 59000.
                if (position >= duration) {
                    position = duration - 1000
                }
                seekAcceleration += 0.001f
                updateProgressUi()
                handler3.removeCallbacks(progressUpdater)
                playbackHelper.sendMessage(11, handler3)

                return false
            }

            // Only shows the controls again and resets their hide timing.
            165 -> {
                playbackHelper.cancelMessage(12, handler3)
                playbackHelper.sendMessage(11, handler3)
                return true
            }
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Key code 84 is swallowed here and never reaches the default handling.
        if (keyCode == 84) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Builds the info panel on release of key code 15 once clickGuard trips. The panel lists the
     * name, the source type, one line per entry of playInfoJson's "videos" array, and then the
     * video, audio and subtitle formats from PlayerManager. A JSON error drops only the stream
     * lines.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == 15) {
            if (binding.activityInfoLayout.visibility == View.VISIBLE) {
                return false
            }
            if (clickGuard?.isRateExceeded() == true) {
                if (movie != null) {
                    val info: MutableList<String?> = ArrayList<String?>()
                    info.add("Name:" + movie!!.titleEn)
                    info.add(movie!!.movieSourceType.toString())
                    info.add(" ")
                    try {
                        if (!TextUtils.isEmpty(playInfoJson)) {
                            val videos = JSON.parseObject(playInfoJson).getJSONArray("videos")
                            if (videos != null) {
                                for (item in videos) {
                                    val video = item as JSONObject
                                    val id = video.getString("id")
                                    val bandwidth = video.getString("bandwidth")
                                    val isChoose = video.getString("isChoose")
                                    info.add(
                                        ("id:" + id + ", bandwidth:" + bandwidth + ", width:" + video.getString(
                                            "width"
                                        ) + ", height:" +
                                                video.getString("height") + " isChoose:" + isChoose + ", codec:" + video.getString(
                                            "codecs"
                                        ))
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    info.add(" ")
                    if (PlayerManager.instance == null) {
                        synchronized(PlayerManager::class.java) {
                            PlayerManager.instance = PlayerManager()
                        }
                    }
                    for (tf in PlayerManager.instance!!.videoFormats) {
                        info.add(
                            (tf.id + " " + tf.containerMimeType + " " + tf.sampleMimeType + " " + tf.codecs + " " + tf.width + " " + tf.height)
                        )
                    }
                    if (PlayerManager.instance == null) {
                        synchronized(PlayerManager::class.java) {
                            PlayerManager.instance = PlayerManager()
                        }
                    }
                    for (ta in PlayerManager.instance!!.audioFormats) {
                        info.add(
                            (ta.id + " " + ta.containerMimeType + " " + ta.sampleMimeType + " " + ta.codecs + " " + ta.language)
                        )
                    }
                    if (PlayerManager.instance == null) {
                        synchronized(PlayerManager::class.java) {
                            PlayerManager.instance = PlayerManager()
                        }
                    }
                    for (ts in PlayerManager.instance!!.subtitleFormats) {
                        info.add(
                            (ts.id + " " + ts.containerMimeType + " " + ts.sampleMimeType + " " + ts.label + " " + ts.language)
                        )
                    }
                    // A null diff callback makes setItems replace every item in the adapter.
                    infoAdapter.setItems(info, null)
                }
                // The panel is shown even when movie is null, with whatever items it already
                // holds.
                binding.activityInfoLayout.visibility = View.VISIBLE
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }


    /**
     * Sticky, so the last posted event is delivered as soon as onCreate registers, on the main
     * thread.
     */
    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    fun onPlaybackStateChangedEvent(changedEvent: PlaybackStateEvent) {
        when (changedEvent.state) {
            // For episodes, state 4 shows the end layout. nextImage is hidden only at index 0, and
            // previousImage is hidden at the last index: with five episodes, index 4 hides
            // previousImage and index 0 hides nextImage.
            4 -> if (movie != null && movie!!.type == 1) {
                playing = false
                ended = true
                binding.pauseImage.setImageResource(R.drawable.play_icon)

                if (episodeIndex == null || episodeIndex != 0) {
                    binding.nextImage.visibility = View.VISIBLE
                } else {
                    binding.nextImage.visibility = View.GONE
                }

                if (episodeIndex == if (episodeList != null) (episodeList!!.size - 1) else null) {
                    binding.previousImage.visibility = View.GONE
                } else {
                    binding.previousImage.visibility = View.VISIBLE
                }

                binding.endLayout.visibility = View.VISIBLE
                // The countdown starts only when nextImage is visible and the auto_play preference
                // is on. It emits 60 down to 0 one second apart, about 61 seconds in all.
                if (binding.nextImage.visibility == View.VISIBLE && autoPlay) {
                    binding.nextImage.requestFocus()
                    binding.nextProgress.visibility = View.VISIBLE
                    binding.nextProgress.max = 60
                    binding.nextProgress.progress = 60
                    // Cancelling first keeps two countdowns from running at once.
                    autoNextJob?.cancel()

                    // Countdown before the next episode starts automatically
                    val onFinish = ClearPlayerJobLambda(this)
                    val onTick = PlaybackProgressLambda(this)
                    // onCompletion also runs when the job is cancelled, so ClearPlayerJobLambda
                    // runs after focus loss or onStop as well as after the last tick.
                    autoNextJob = flow<Int> {
                        for (i in 60 downTo 0) {
                            emit(i)
                            delay(1000)
                        }
                    }.flowOn(Dispatchers.Main)
                        .onStart { }
                        .onCompletion { onFinish.invoke() }
                        .onEach { onTick.invoke(it) }
                        .launchIn(lifecycleScope)
                } else {
                    binding.reloadImage.requestFocus()
                }

                playbackHelper.sendMessage(11, handler3)
            } else {
                playing = false
                ended = true
                binding.pauseImage.setImageResource(R.drawable.play_icon)
                binding.playStateImage.visibility = View.VISIBLE
                playbackHelper.sendMessage(11, handler3)
            }

            1 -> playing = false
            2 -> {
                playing = false
                LoadingDialogController.DialogHolder.INSTANCE.show(this)
            }

            // Takes duration, position and the playWhenReady flag from the player and dismisses
            // the loading dialog. If playing is still false afterwards, togglePlayback resumes it,
            // so a ready state leads to playback.
            3 -> {
                if (player != null) {
                    val totalTimeText = binding.totalTimeText
                    if (FocusAnimator.instance == null) {
                        synchronized(FocusAnimator::class.java) {
                            FocusAnimator.instance = FocusAnimator()
                        }
                    }
                    totalTimeText.text =
                        FocusAnimator.instance!!.formatTime(player!!.duration)
                    val curTimeText = binding.curTimeText
                    if (FocusAnimator.instance == null) {
                        synchronized(FocusAnimator::class.java) {
                            FocusAnimator.instance = FocusAnimator()
                        }
                    }
                    curTimeText.text =
                        FocusAnimator.instance!!.formatTime(player!!.currentPosition)
                    duration = player!!.duration
                    position = player!!.currentPosition
                    playing = player!!.playWhenReady
                    LoadingDialogController.DialogHolder.INSTANCE.dismissDialog()
                }

                // The seek bar max and the updater loop are set here only while the controls are
                // visible; otherwise message 11 starts the loop later.
                if (binding.bottomRoot.visibility == View.VISIBLE) {
                    binding.seekBar.max = duration.toInt()
                    handler3.postDelayed(progressUpdater, 1000)
                }

                if (!playing) {
                    togglePlayback()
                } else {
                    binding.playStateImage.setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Each resume builds a new StyledPlayerView with its controller off, inserts it at index 0
     * under the other children of playView, binds the shared player, calls prepare(0) and posts
     * PlayActivityTaskRunnable.
     */
    override fun onResume() {
        super.onResume()
        val styledPlayerView = StyledPlayerView(this)
        // The view of an earlier resume is replaced, not stacked.
        PlayerManager.get().playView?.let { binding.playView.removeView(it) }
        styledPlayerView.setFocusable(false)
        binding.playView.addView(styledPlayerView, 0)
        val playerManager = PlayerManager.get()
        playerManager.playView = styledPlayerView
        styledPlayerView.requestFocus()
        styledPlayerView.setControllerAutoShow(false)
        styledPlayerView.setUseController(false)
        styledPlayerView.setKeepScreenOn(true)
        styledPlayerView.setKeepContentOnPlayerReset(false)
        // The arguments are the foreground, background and window colours, the edge type, the edge
        // colour and the typeface.
        val captionStyleCompat = CaptionStyleCompat(-0x1, 0, 0, 1, 0, null)
        styledPlayerView.getSubtitleView()?.setStyle(captionStyleCompat)
        styledPlayerView.setPlayer(playerManager.player)
        PlayerManager.get().prepare(0)
        player = PlayerManager.get().player
        binding.playView.post(PlayActivityTaskRunnable(this, 0))
    }

    /**
     * Progress is saved before stop and clearMediaItems, while the player still holds the loaded
     * item and its position.
     */
    override fun onStop() {
        super.onStop()
        saveProgress()
        if (PlayerManager.instance == null) {
            synchronized(PlayerManager::class.java) {
                PlayerManager.instance = PlayerManager()
            }
        }
        val playerManager = PlayerManager.instance!!
        val currentPlayer = playerManager.player
        if (currentPlayer != null) {
            currentPlayer.stop()
            playerManager.player!!.clearMediaItems()
        }
        // Drops progressUpdater and any pending 11 or 12 messages, so nothing touches the views
        // while the screen is stopped.
        handler3.removeCallbacksAndMessages(null)
        // The auto-next countdown stops too; the episode reloaded on resume ends and starts it again.
        autoNextJob?.cancel()
    }

    /**
     * Runs on the main looper. Message 11 starts progress, shows the controls and posts
     * progressUpdater; message 12 hides the controls and the menu, animates playView unless the
     * end layout is up, and stops the updater. It does nothing once the activity has been
     * collected.
     */
    class ActivityHandler(val activityRef: WeakReference<PlayActivity>) :
        Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            val activity: PlayActivity? = activityRef.get()
            if (activity == null) return
            when (msg.what) {
                11 -> {
                    if (FocusAnimator.instance == null) {
                        synchronized(FocusAnimator::class.java) {
                            FocusAnimator.instance = FocusAnimator()
                        }
                    }
                    FocusAnimator.instance!!.startProgress(activity.handler3)
                    activity.setControlsVisible(true)
                    activity.handler3.postDelayed(activity.progressUpdater, 1000)
                    return
                }

                12 -> {
                    activity.setControlsVisible(false)
                    activity.binding.dialogMenuLayout.visibility = View.GONE
                    if (activity.binding.endLayout.visibility == View.GONE) {
                        if (FocusAnimator.instance == null) {
                            synchronized(FocusAnimator::class.java) {
                                FocusAnimator.instance = FocusAnimator()
                            }
                        }
                        FocusAnimator.instance!!.animateControls(true, true, activity.binding.playView)
                    }
                    activity.handler3.removeCallbacks(activity.progressUpdater)
                    return
                }
            }
        }
    }

    companion object {
        /** Read (and dropped) by the runnables of this screen. */
        const val DEFAULT_STATE2 = 0
    }

    /**
     * Plain holder posted by saveProgress after an episode's progress is written.
     */
    class PlayProgressEvent(
        val episodeIndex: Int?,
        val movieId: String?
    )

}
