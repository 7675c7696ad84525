/*
 * Asks the Gojson library for play info for the activity's movie and hands the outcome to the UI
 * thread. The movie's source type picks which Gojson start call is made. The returned JSON string
 * is stored on the activity, checked, and turned into subtitle or track options before
 * PlaySourceTask starts playback with its url. Each failure is reported to GojsonLog with its own
 * code (-101 null result, -102 bad code, -103 exception) and is then answered on the UI thread
 * instead of being thrown.
 */
package app.handler

import android.net.Uri
import android.text.TextUtils
import app.log.GojsonLog
import app.dispatch2.SwitchRunnable
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.util.TypeUtils
import com.google.android.exoplayer2.MediaItem
import com.elmeren.traveler.page.PlayActivity
import gojson.gojson.Gojson
import kotlin.jvm.internal.Ref

/**
 * speed is shared by reference: the type-700 branch overwrites it, and both the caller and the
 * error reports see the new value.
 */
class StartPlayTask(
    private val activity: PlayActivity,
    private val filesPath: String?,
    private val speed: Ref.LongRef,
    private val videoId: String,
    private val extraArg: String?,
    private val startPosition: Long
) : Runnable {

    override fun run() {
        try {
            var playInfo: String = ""
            // Types not listed here make no call and leave playInfo empty.
            when (activity.movie?.movieSourceType) {
                100 -> {
                    playInfo =
                        Gojson.start101(filesPath, activity.movie?.contentId, speed.element, videoId, extraArg)
                }

                200 -> {
                    playInfo =
                        Gojson.start200(filesPath, activity.movie?.contentId, speed.element, videoId, extraArg)
                }

                300 -> {
                    playInfo =
                        Gojson.start300(filesPath, activity.movie?.contentId, speed.element, videoId, extraArg)
                }

                400 -> {
                    playInfo =
                        Gojson.start400(filesPath, activity.movie?.contentId, speed.element, videoId, extraArg)
                }

                600 -> {
                    playInfo =
                        Gojson.start600(filesPath, activity.movie?.contentId, speed.element, videoId, extraArg)
                }

                700 -> {
                    val quality = activity.movie?.quality
                    // Type 700 derives speed from quality: "720" gives 7000000, "1080" gives
                    // 14000000, and any other value, null included, gives 20000000.
                    speed.element = if (quality == "720") {
                        7000000L
                    } else if (quality == "1080") {
                        14000000L
                    } else {
                        20000000L
                    }
                    // This call takes no videoId but passes the activity's chosen audio and
                    // subtitle codecs.
                    playInfo =
                        Gojson.start700(
                            filesPath,
                            activity.movie?.contentId,
                            speed.element,
                            null,
                            activity.audioCodec,
                            activity.subtitleCodec,
                            extraArg
                        )
                }
            }
            // Stored before checking, so the raw reply is kept on the activity even when it is
            // rejected.
            activity.playInfoJson = playInfo
            val result = JSON.parseObject(playInfo)
            if (result == null) {
                // GojsonLog is created on first use if no instance exists yet.
                if (GojsonLog.instance == null) {
                    synchronized(GojsonLog::class.java) {
                        GojsonLog.instance = GojsonLog()
                    }
                }
                GojsonLog.instance!!.report("Gojson error: return null", -101, "Gojson.start" + activity.movie?.movieSourceType + "(" + activity.filesDir.path + ", " + activity.movie?.contentId + ", " + speed.element + ", " + videoId + ")")
                activity.runOnUiThread(PlayActivityTaskRunnable(activity, 1))
                return
            }
            // A missing code counts as 0 and fails; the whole result is handed to SwitchRunnable
            // with code 18.
            if ((TypeUtils.castToInt(result.get("code")) ?: 0) != 1) {
                if (GojsonLog.instance == null) {
                    synchronized(GojsonLog::class.java) {
                        GojsonLog.instance = GojsonLog()
                    }
                }
                GojsonLog.instance!!.report(
                    "Gojson error: " + result.toJSONString(), -102,
                    "Gojson.start" + activity.movie?.movieSourceType + "(" + activity.filesDir.path + ", " + activity.movie?.contentId + ", " + speed.element + ", " + videoId + ")"
                )
                activity.runOnUiThread(SwitchRunnable(18, activity, result))
                return
            }
            var subtitles: ArrayList<MediaItem.SubtitleConfiguration>? = null
            // For type 700 the reply's subtitle and audio name lists refill the activity's option
            // lists. Each list starts with "None" or "Auto", so server entries begin at index 1.
            // No subtitle configurations are built.
            if (activity.movie?.movieSourceType == 700) {
                val subsList = result.getJSONArray("subtitles")
                val audios = result.getJSONArray("audios")
                val subsOptions = activity.subtitles
                subsOptions.clear()
                subsOptions.add("None")
                for (index in 0 until subsList.size) {
                    // A non-string entry throws here, reaching the outer catch.
                    val item = subsList.get(index) as String
                    subsOptions.add(item)
                }
                val audioOptions = activity.tracks
                audioOptions.clear()
                audioOptions.add("Auto")
                for (index in 0 until audios.size) {
                    val item = audios.get(index) as String
                    audioOptions.add(item)
                }
            } else {
                // Other types carry subtitles as a JSON object mapping a language key to a URL;
                // for example {"en": url} becomes one WebVTT track tagged en.
                val subtitlesStr = result.getString("subtitles")
                if (!TextUtils.isEmpty(subtitlesStr)) {
                    subtitles = ArrayList()
                    try {
                        val subsObj = JSON.parseObject(subtitlesStr)
                        for (key in subsObj.keys) {
                            val subtitleUri = Uri.parse(subsObj.getString(key)!!)
                            val build = MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                                .setMimeType("text/vtt")
                                .setLanguage(key)
                                .build()
                            subtitles.add(build)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            val url = result.getString("url")
            // subtitles stays null for type 700 and when the reply has none.
            activity.runOnUiThread(PlaySourceTask(activity, result, url, startPosition, subtitles))
        } catch (e2: Exception) {
            // Any exception above, including a bad cast of a list entry, lands here as -103 and
            // triggers the same UI task as a null result.
            if (GojsonLog.instance == null) {
                synchronized(GojsonLog::class.java) {
                    GojsonLog.instance = GojsonLog()
                }
            }
            GojsonLog.instance!!.report(
                "Gojson error: Gojson.start" + activity.movie?.movieSourceType + "(" + activity.filesDir.path + ", " + activity.movie?.contentId + ", " + speed.element + ", " + videoId + ")",
                -103, e2.message.toString()
            )
            activity.runOnUiThread(PlayActivityTaskRunnable(activity, 1))
        }
    }
}
