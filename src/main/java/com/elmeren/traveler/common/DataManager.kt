/*
 * Loads the signed-in user's info, fills the local content store from Gojson results and ends the
 * app's session. fetchUserInfo sends a "userinfo" request. UserInfoCallback then either stores the
 * answer under "userInfo" in the "traveler_cfg_data" preferences and announces it with
 * UserInfoEvent and BusEvent, or clears the stored user and token. cacheContentList passes the
 * previous cache value for a source and type to Gojson, turns the returned JSON into Movie records
 * and saves them with a new cache value; refreshCategories replaces the stored categories.
 * reportEvent queues reports on a thread pool, and clearAllCaches releases the player, drops the
 * singletons and closes every app task.
 */
package com.elmeren.traveler.common

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import app.service.DialogRunnable
import app.service.ThreadPools
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.elmeren.traveler.entity.Movie
import com.elmeren.traveler.entity.VodCategory
import app.repository.ContentRepository
import gojson.gojson.Gojson
import app.net.ApiCallback
import app.net.ApiClient
import java.io.IOException
import app.handler.BusEvent
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import app.player.PlayerManager
import com.elmeren.traveler.App

class DataManager {

    /**
     * get user info
     */
    fun fetchUserInfo(activity: Activity) {
        // The request carries no parameters.
        val params = JSONObject()
        // An ApiClient is created here if none exists yet.
        if (ApiClient.instance == null) {
            synchronized(ApiClient::class.java) {
                ApiClient.instance = ApiClient()
            }
        }
        val apiClient = ApiClient.instance!!
        apiClient.sendRequest("userinfo", params, UserInfoCallback(activity, this))
    }

    /** Logs in with the stored token: the user info is fetched and checked. */
    fun loginWithToken(activity: Activity) = fetchUserInfo(activity)

    /**
     * UserInfoCallback
     */
    class UserInfoCallback(
        private val activity: Activity,
        private val dataManager: DataManager
    ) : ApiCallback() {
        // Only "code" picks the branch; any other value, and a missing code, goes to the last
        // branch.
        override fun onSuccess(data: JSONObject) {
            val code = data.getInteger("code")
            // Code 2 shows the server's message and keeps the stored user and token.
            if (code != null && code.toInt() == 2) {
                val message = data.getJSONObject("reData").getString("msg")
                activity.runOnUiThread(DialogRunnable(activity, message))
            } else if (code != null && code.toInt() == 1) {
                // reData is stored as its raw JSON text, and commit writes it before UserInfoEvent
                // and then BusEvent(10) are posted.
                val reData = data.getString("reData")
                val editor = App.getContext()
                    .getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE).edit()
                editor.putString("userInfo", reData)
                editor.commit()
                EventBus.getDefault().post(UserInfoEvent(0))
                EventBus.getDefault().post(BusEvent(10))
            } else {
                // Any other code drops the stored user and token before the message is shown.
                val message = data.getJSONObject("reData").getString("msg")
                val editor = activity.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)
                    .edit()
                editor.remove("userInfo")
                editor.commit()

                val editor2 =
                    activity.getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE).edit()
                editor2.remove("token")
                editor2.commit()
                activity.runOnUiThread(DialogRunnable(activity, message))
            }
        }

        override fun onError(error: String?) {
            // Errors use the DialogRunnable constructor that takes the text first.
            activity.runOnUiThread(DialogRunnable(error, activity))
        }
    }

    /**
     * Cache the video list of the given source type
     *
     * @param videoType video type
     *
     * 1 - Series
     *
     * otherwise - Movie
     */
    fun cacheContentList(movieSourceType: Int, videoType: Int) {
        // The key names a source and a type, so source 300 with type 1 gives "data_300_1". It
        // holds the 32-character tail of the last accepted result and is empty on the first run.
        val key = "data_" + movieSourceType + "_" + videoType
        val sp = App.getContext()
        val sharedPreferences = sp
            .getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)
        // That stored tail is what Gojson receives, together with the token.
        val responseJson = sharedPreferences.getString(key, "")
        // Any exception from here on leaves the boxes and the stored tail unchanged and is not
        // reported.
        try {
            val token = App.getContext()
                .getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)
                .getString("token", "")
            // Source 500 is called without the token; a source other than the seven listed returns
            // with nothing changed.
            val result: String = when (videoType) {
                1 -> when (movieSourceType) {
                    100 -> Gojson.getSeries100(token, responseJson)
                    200 -> Gojson.getSeries200(token, responseJson)
                    300 -> Gojson.getSeries300(token, responseJson)
                    600 -> Gojson.getSeries600(token, responseJson)
                    500 -> Gojson.getSeries500(responseJson)
                    400 -> Gojson.getSeries400(token, responseJson)
                    700 -> Gojson.getSeries700(token, responseJson)
                    else -> return
                }
                else -> when (movieSourceType) {
                    100 -> Gojson.getMovies100(token, responseJson)
                    200 -> Gojson.getMovies200(token, responseJson)
                    300 -> Gojson.getMovies300(token, responseJson)
                    600 -> Gojson.getMovies600(token, responseJson)
                    500 -> Gojson.getMovies500(responseJson)
                    400 -> Gojson.getMovies400(token, responseJson)
                    700 -> Gojson.getMovies700(token, responseJson)
                    else -> return
                }
            }
            // A result shorter than 32 characters, or one under 100 characters that holds
            // "code":"1", is not parsed and leaves the cache as it was.
            if (result.length < 32) {
                return
            }
            if (result.length < 100 && result.contains("\"code\":\"1\"")) {
                return
            }
            // the last 32 characters are stored as this source's cache value
            val md5 = result.substring(result.length - 32)
            // A 1032-character result splits into 1000 characters of JSON and the 32-character
            // tail.
            val json = result.substring(0, result.length - 32)
            val jObject = JSON.parseObject(json)
            // Type 1 reads the "series" array and any other type reads "movies"; "base" supplies
            // the format strings that turn image codes into URLs.
            val items =
                jObject.getJSONArray(if (videoType == 1) "series" else "movies")
            val categories = ArrayList<VodCategory>()
            val base = jObject.getJSONObject("base")
            val pformat = base.getString("imagePortraitFormat")
            val lformat = base.getString("imageLandscapeFormat")
            val movies = ArrayList<Movie>(items.size)
            for (i in 0 until items.size) {
                val info = items.getJSONObject(i)
                val movie = Movie()
                movie.contentId = info.getString("contentId")
                movie.casts = info.getString("casts")
                movie.genre = info.getString("genre")
                movie.descriptionEn = info.getString("descriptionEn")
                movie.duration = info.getString("duration")
                val releaseDate = info.getString("releaseDate")
                movie.releaseDate = releaseDate
                movie.titleEn = info.getString("titleEn")
                movie.quality = info.getString("q")
                movie.type = videoType
                // The year comes from "releaseYear" when that is set and not "0". Otherwise it is
                // the first four characters of releaseDate when the date starts with 1 or 2, so
                // "2019-05-01" gives 2019. A year such as "2019-05" is cut to 2019. A non-numeric
                // year throws, and the outer catch then drops the whole list.
                val year = info.getString("releaseYear")
                if (TextUtils.isEmpty(year) || year == "0") {
                    if (!TextUtils.isEmpty(releaseDate)) {
                        if (releaseDate.length >= 4 && (releaseDate.startsWith("1")
                                    || releaseDate.startsWith("2"))
                        ) {
                            movie.releaseYear = releaseDate.substring(0, 4).toInt()
                        }
                    }
                } else {
                    if (year.length > 4 && year.contains("-")) {
                        movie.releaseYear = year.substring(0, 4).toInt()
                    } else {
                        movie.releaseYear = year.toInt()
                    }
                }
                movie.movieSourceType = movieSourceType
                if (movieSourceType == 500) {
                    // The "S" score is divided by 10, so 85 becomes 8.5; a missing score is set to
                    // 0.0 further down.
                    movie.scoreDouble = info.getDouble("S")?.div(10)
                    movie.lut = info.getLong("lut")
                    movie.urls = info.getString("urls")
                    movie.vtts = info.getString("vtts")
                    movie.imageLargeScreen = info.getString("imgLarge")
                    movie.imagePortraitSmall = info.getString("imgPortrait")
                }
                // source 500 brings its own image URLs; the formats fill only what is missing
                val lcode = info.getString("imageLandscape")
                // An empty image code falls back to the contentId as the argument of the format.
                if (TextUtils.isEmpty(lcode)) {
                    movie.imageLargeScreen = movie.imageLargeScreen ?: String.format(lformat, movie.contentId)
                } else {
                    movie.imageLargeScreen = movie.imageLargeScreen ?: String.format(lformat, lcode)
                }
                val pcode = info.getString("imagePortrait")
                if (TextUtils.isEmpty(pcode)) {
                    movie.imagePortraitSmall = movie.imagePortraitSmall ?: String.format(pformat, movie.contentId)
                } else {
                    movie.imagePortraitSmall = movie.imagePortraitSmall ?: String.format(pformat, pcode)
                }
                if (movie.scoreDouble == null) {
                    movie.scoreDouble = 0.0
                }
                movies.add(movie)
            }
            // An empty list stores nothing and keeps the old tail, so the next call passes the
            // same value to Gojson again.
            if (movies.size > 0) {
                // The lock is this DataManager, so calls made through Holder.INSTANCE store one
                // source at a time; the new tail is saved only after the boxes are written.
                synchronized(this) {
                    val database = ContentRepository.Holder.INSTANCE
                    database.updateCache(videoType, movieSourceType)
                    database.vodCategoryBox.put(categories)
                    database.movieBox.put(movies)
                    val editor = App.getContext()
                        .getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE).edit()
                    editor.putString(key, md5)
                    editor.commit()
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Holds the shared DataManager that the synchronized store in cacheContentList locks on.
     */
    class Holder {
        companion object {
            @JvmField
            val INSTANCE = DataManager()
        }
    }

    /** Posted after the user info is stored. */
    class UserInfoEvent(val variant: Int)

    companion object {

        /**
         * Reports an event for the given content in the background, only when a token is stored
         */
        @JvmStatic
        fun reportEvent(
            contentId: String,
            type: Int,
            sourceType: Int,
            name: String?,
            errorCode: Int?,
            response: String?,
            description: String?
        ) {
            // The report is skipped when contentId is empty or no token is stored; null fields are
            // still put into the parameters.
            try {
                if (TextUtils.isEmpty(contentId)) {
                    return
                }
                val token = App.getContext()
                    .getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)
                    .getString("token", "")
                if (TextUtils.isEmpty(token)) {
                    return
                }
                val param = JSONObject()
                param["contentId"] = contentId
                param["type"] = type
                param["sourceType"] = sourceType
                param["name"] = name
                param["code"] = errorCode
                param["errorLog"] = response
                param["description"] = description
                // The request runs on the pool, so the caller never waits on the network.
                ThreadPools.Holder.instance.execute(ReportTask(param))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun clearAllCaches() {
            // Release the player, drop the singletons and close all app tasks
            if (PlayerManager.instance == null) {
                synchronized(PlayerManager::class.java) {
                    PlayerManager.instance = PlayerManager()
                }
            }
            // A PlayerManager is created above if none exists, so that any player it holds can be
            // stopped and released before the reference is dropped.
            val playerManager = PlayerManager.instance!!
            if (playerManager.player != null) {
                playerManager.player!!.stop()
                playerManager.player!!.release()
            }
            PlayerManager.instance = null
            // Fetching the config first makes sure an instance exists before it is cleared, and
            // ApiClient below is handled the same way; the next getInstance calls build fresh
            // ones.
            AppConfig.Provider.getInstance()
            AppConfig.instance = null
            if (ApiClient.instance == null) {
                synchronized(ApiClient::class.java) {
                    ApiClient.instance = ApiClient()
                }
            }
            ApiClient.instance!!
            ApiClient.instance = null
            // Every task of the app is finished and removed from recents, after the player has
            // been released.
            val am = App.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (appTask in am.appTasks) {
                appTask.finishAndRemoveTask()
            }
        }

        /** Back on the splash screen leaves the app. */
        @JvmStatic
        fun handleBackKey() = clearAllCaches()

        /** The categories are loaded; the content sync starts only when they are. */
        @JvmStatic
        fun shouldStartService(): Boolean = refreshCategories()

        @JvmStatic
        fun refreshCategories(): Boolean {
            val categoryBox = ContentRepository.Holder.INSTANCE.vodCategoryBox
            // The Gojson result is read for a "genres" array and an optional "tabs" object keyed
            // by source type.
            val jObject = JSON.parseObject(Gojson.getAllGenreHD())
            val classifies = jObject.getJSONArray("genres")
            val tabs = jObject.getJSONObject("tabs")
            // Without "genres" nothing stored changes; only code -253 posts BusEvent(13), and
            // false tells shouldStartService not to start the sync.
            if (classifies == null) {
                val code = jObject.getInteger("code")
                if (code != null && code.toInt() == -253) {
                    EventBus.getDefault().post(BusEvent(13))
                }
                return false
            }
            val list = ArrayList<VodCategory>(classifies.size)
            for (i in 0 until classifies.size) {
                val item = classifies.getJSONObject(i)
                val category = VodCategory()
                category.name = item.getString("name")
                category.type = item.getInteger("type")
                category.sourceType = item.getInteger("sourceType")
                category.sourceName = item.getString("sourceName")
                category.sortId = item.getInteger("sortId")
                if (tabs == null) {
                    category.icon = null
                } else {
                    // The icon is looked up in tabs by the source type as text, so sourceType 300
                    // reads tabs["300"].icon; a missing tab, or no tabs at all, leaves the icon
                    // null.
                    val tab = tabs.getJSONObject(category.sourceType?.toString())
                    category.icon = if (tab == null) null else tab.getString("icon")
                }
                list.add(category)
            }
            // the stored categories go only when the new ones are in hand
            categoryBox.removeAll()
            ContentRepository.Holder.INSTANCE.vodCategoryBox.put(list)
            return true
        }
    }

    /**
     * Sends a report of reportEvent to the server; its answer is not read.
     */
    class ReportTask(private val param: JSONObject) : Runnable {
        /**
         * Runs on a ThreadPools worker queued by reportEvent and sends the parameters through the
         * shared ApiClient.
         */
        override fun run() {
            ApiClient.getInstance().sendRequest("reportEvent", param, EmptyCallback())
        }
    }

    /**
     * EmptyCallback
     */
    class EmptyCallback : Callback {
        /**
         * Both methods ignore the outcome, so a failed report is lost without notice.
         */
        override fun onResponse(call: Call, response: Response) {
        }

        override fun onFailure(call: Call, e: IOException) {
        }
    }
}
