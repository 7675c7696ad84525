/*
 * Home screen of a TV-style app that shows entry tiles, four promo slots filled from the local
 * movie store, the device MAC and the app version. initData looks up every view, picks the promo
 * movies, starts three remote list requests and builds the exit gate. initViews then attaches
 * click and focus handlers to those views, so it must run after initData or the lateinit fields
 * throw. onClick routes each tile to its screen, onResume and the movie and series tiles write a
 * status code into the shared AppConfig, and onBackPressed consults the gate before closing.
 */
package com.elmeren.traveler.page

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.handler.FocusScaleListener
import com.alibaba.fastjson.JSONObject as JsonObject
import app.net.ApiClient
import app.repository.ContentRepository
import app.service.AttentionCallback
import app.service.CallRateGate
import app.service.ContactUsCallback
import app.service.FaqCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.heatvodultra.R
import com.elmeren.traveler.App
import com.elmeren.traveler.common.AppConfig
import com.elmeren.traveler.common.DataManager
import com.elmeren.traveler.entity.Movie
import com.elmeren.traveler.entity.MovieEntityInfo
import com.wochuang.json.DeviceIdUtil
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder
import java.util.Random
import ui.BaseActivity

class MainActivity : BaseActivity(), View.OnClickListener {
    /**
     * Promo movies chosen in initData, in slot order; onClick reads them by index, so slot N opens
     * movies[N-1] only when the list is long enough.
     */
    var movies: List<Movie>? = null
    /**
     * Built in initData; onBackPressed skips the exit path while this is null.
     */
    var exitGuard: CallRateGate? = null

    companion object {
        const val STATE_NONE = 0

        @JvmStatic
        fun setFocusHighlight(imageView: ImageView) {
            // Gives the tile a focus change listener so it reacts when D-pad focus moves onto or
            // off it.
            imageView.onFocusChangeListener = FocusScaleListener()
        }
    }

    lateinit var movieEnterView: ImageView
    lateinit var seriesEnterView: ImageView
    lateinit var speedTestTv: TextView
    lateinit var speedTestFl: FrameLayout
    lateinit var searchView: ImageView
    lateinit var favoriteView: ImageView
    lateinit var historyView: ImageView
    lateinit var ad1View: ImageView
    lateinit var ad2View: ImageView
    lateinit var ad3View: ImageView
    lateinit var ad4View: ImageView

    override fun initViews() {
        movieEnterView.setOnClickListener(this)
        seriesEnterView.setOnClickListener(this)
        speedTestFl.setOnClickListener(this)
        ad1View.setOnClickListener(this)
        ad2View.setOnClickListener(this)
        ad3View.setOnClickListener(this)
        ad4View.setOnClickListener(this)
        historyView.setOnClickListener(this)
        searchView.setOnClickListener(this)
        favoriteView.setOnClickListener(this)

        setFocusHighlight(movieEnterView)
        setFocusHighlight(seriesEnterView)
        setFocusHighlight(searchView)
        setFocusHighlight(favoriteView)
        setFocusHighlight(historyView)
        setFocusHighlight(ad1View)
        setFocusHighlight(ad2View)
        setFocusHighlight(ad3View)
        setFocusHighlight(ad4View)

        // The frame gets its own listener instead of the scaling one used on the image tiles.
        speedTestFl.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->

            }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // A 2000 ms window with size 2 and mode 0; until the gate reports its rate exceeded, back
        // presses only show a toast.
        val config = CallRateGate.RateLimitConfig().apply {
            windowMs = 2000
            mode = 0
            size = 2
        }
        exitGuard = CallRateGate(config)
        movieEnterView = findViewById(R.id.iv_activity_main_movie);
        seriesEnterView = findViewById(R.id.iv_activity_main_series);
        speedTestFl = findViewById(R.id.speed_test_fl);
        speedTestTv = findViewById(R.id.speed_test_tv);
        historyView = findViewById(R.id.iv_activity_main_history);
        searchView = findViewById(R.id.iv_activity_main_search);
        favoriteView = findViewById(R.id.iv_activity_main_favorite);
        ad1View = findViewById(R.id.iv_activity_main_1);
        ad2View = findViewById(R.id.iv_activity_main_2);
        ad3View = findViewById(R.id.iv_activity_main_3);
        ad4View = findViewById(R.id.iv_activity_main_4);
        // Posted so focus is requested once the view is attached, giving the movie tile the
        // initial D-pad focus.
        movieEnterView.post {
            movieEnterView.requestFocus()
        }
        findViewById<TextView>(R.id.mac_tv).text =
            "MAC:" + DeviceIdUtil.getMac()
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val versionName = packageInfo.versionName
        findViewById<TextView>(R.id.version_tv).text = "Version:" + versionName
        val repository = ContentRepository.CategoryMapper.instance
        // Random offset from 0 to 99 into the matching rows, so each launch can show a different
        // slice.
        val index = Random().nextInt(100)

        // Up to four movies taken from a random offset fill the promo slots
        val builder: QueryBuilder<Movie> = repository.movieBox.query()
        // Only rows whose type is 0 are eligible.
        builder.equal(MovieEntityInfo.typeProperty, 0L)
        // Flag 1 is ObjectBox's descending order, so newer release years come first.
        builder.order(MovieEntityInfo.releaseYearProperty, 1)
        val query: Query<Movie> = builder.build()
        // Skips index rows and returns at most 4; with 40 matching rows and offset 37 it returns
        // 3, and with offset 40 or more it returns none.
        val list = query.find(index.toLong(), 4L)
        // Releases the query's native resources once the rows are in memory.
        query.close()
        movies = list
        // Each slot loads only if its index exists; empty slots keep whatever the layout gave them
        // and their clicks return early.
        if (!list.isEmpty()) {
            // The same drawable serves as placeholder and error image, and results are cached on
            // disk.
            Glide.with(this)
                .load(movies!![0].imagePortraitSmall)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.linkvod)
                .placeholder(R.drawable.linkvod)
                .into(ad1View);
        }
        if (movies!!.size > 1) {
            Glide.with(this)
                .load(movies!![1].imagePortraitSmall)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.linkvod)
                .placeholder(R.drawable.linkvod)
                .into(ad2View);
        }
        if (movies!!.size > 2) {
            Glide.with(this)
                .load(movies!![2].imagePortraitSmall)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.linkvod)
                .placeholder(R.drawable.linkvod)
                .into(ad3View);
        }
        if (movies!!.size > 3) {
            Glide.with(this)
                .load(movies!![3].imagePortraitSmall)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.linkvod)
                .placeholder(R.drawable.linkvod)
                .into(ad4View);
        }


        // Asks for the FAQ entries of the live category; the reply is handled by FaqCallback.
        var params = JsonObject()
        params.put("category", "live")
        // The shared client is created on first use
        if (ApiClient.instance == null) {
            // Creates the shared client only when none exists yet, so all three requests below go
            // through one instance.
            synchronized(ApiClient::class.java) {
                ApiClient.instance = ApiClient()
            }
        }
        ApiClient.instance!!.sendRequest(
            "getFaqList",//api名
            params,
            FaqCallback()
        )
        if (ApiClient.instance == null) {
            synchronized(ApiClient::class.java) {
                ApiClient.instance = ApiClient()
            }
        }
        // The contact list request sends no parameters.
        ApiClient.instance!!.sendRequest(
            "getContactList",//api名
            JsonObject(),
            ContactUsCallback()
        )
        params = JsonObject()
        // The attention list is filtered by this app's package name.
        params.put("appPackage", App.context.packageName)
        if (ApiClient.instance == null) {
            synchronized(ApiClient::class.java) {
                ApiClient.instance = ApiClient()
            }
        }
        ApiClient.instance!!.sendRequest(
            "getAttentionList",//api名
            params,
            AttentionCallback()
        )

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click does nothing.
        val id = v?.id
        if (id == R.id.iv_activity_main_movie) {
            if (AppConfig.instance == null) {
                synchronized(AppConfig::class.java) {
                    AppConfig.instance = AppConfig()
                }
            }
            // Status 0 marks the movie entry before VodActivity opens, and onResume later sets it
            // to 2.
            AppConfig.instance!!.status = 0
            val intent1 = Intent(this, VodActivity::class.java)
            startActivity(intent1)
        } else if (id == R.id.iv_activity_main_series) {
            if (AppConfig.instance == null) {
                synchronized(AppConfig::class.java) {
                    AppConfig.instance = AppConfig()
                }
            }
            // Status 1 marks the series entry; VodActivity is the same screen as for movies.
            AppConfig.instance!!.status = 1
            val intent1 = Intent(this, VodActivity::class.java)
            startActivity(intent1)
        } else if (id == R.id.speed_test_fl) {
            val intent1 = Intent(this, SpeedTestActivity::class.java)
            startActivity(intent1)
        } else if (id == R.id.iv_activity_main_1) {
            // Guards against an empty promo list, where no image was loaded for this slot.
            if (movies!!.isEmpty()) {
                return
            }
            val currentVm = movies!![0]
            // The category is looked up from the movie and sent with it so DetailActivity gets
            // both.
            val currentCategory = ContentRepository.CategoryMapper.instance.getCategory(currentVm)

            val intent = Intent(this, DetailActivity::class.java).apply {
                // DetailActivity reads the movie under load_datas and its category under
                // load_datas_1.
                putExtra("load_datas", currentVm)
                putExtra("load_datas_1", currentCategory)
            }
            startActivity(intent)
        } else if (id == R.id.iv_activity_main_2) {
            // Slot 2 needs at least two promo movies, matching the size check that loaded its
            // image.
            if (movies!!.size < 2) {
                return
            }
            val currentVm = movies!![1]
            val currentCategory = ContentRepository.CategoryMapper.instance.getCategory(currentVm)
            val intent = Intent(this, DetailActivity::class.java).apply {
                putExtra("load_datas", currentVm)
                putExtra("load_datas_1", currentCategory)
            }
            startActivity(intent)
        } else if (id == R.id.iv_activity_main_3) {
            // Slot 3 opens only when at least three promo movies were found.
            if (movies!!.size < 3) {
                return
            }
            val currentVm = movies!![2]
            val currentCategory = ContentRepository.CategoryMapper.instance.getCategory(currentVm)
            val intent = Intent(this, DetailActivity::class.java).apply {
                putExtra("load_datas", currentVm)
                putExtra("load_datas_1", currentCategory)
            }
            startActivity(intent)
        } else if (id == R.id.iv_activity_main_4) {
            // Slot 4 opens only when all four promo movies were found.
            if (movies!!.size < 4) {
                return
            }
            val currentVm = movies!![3]
            val currentCategory = ContentRepository.CategoryMapper.instance.getCategory(currentVm)
            val intent = Intent(this, DetailActivity::class.java).apply {
                putExtra("load_datas", currentVm)
                putExtra("load_datas_1", currentCategory)
            }
            startActivity(intent)
        } else if (id == R.id.iv_activity_main_search) {
            startActivity(Intent(this, VodSearchActivity::class.java))
        } else if (id == R.id.iv_activity_main_favorite) {
            val intent1 = Intent(this, FavHistoryActivity::class.java)
            // The same screen serves favorites and history; true here selects favorites.
            intent1.putExtra("load_datas", true)
            startActivity(intent1)
        } else if (id == R.id.iv_activity_main_history) {
            val intent1 = Intent(this, FavHistoryActivity::class.java)
            // False selects history on the shared favorites and history screen.
            intent1.putExtra("load_datas", false)
            startActivity(intent1)
        }
    }

    override fun onBackPressed() {
        val controller = exitGuard
        // Caches are cleared before finish, and only when the gate reports its rate exceeded.
        if (controller != null && controller.isRateExceeded()) {
            DataManager.clearAllCaches()
            finish()
        } else {
            // Any other back press, including while the gate is null, only shows this hint.
            Toast.makeText(this, "Double click to Exit", Toast.LENGTH_LONG).show()
        }
    }

    override fun onResume() {
        super.onResume()
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                AppConfig.instance = AppConfig()
            }
        }
        // Status 2 is written every time this screen returns to the foreground, replacing the 0 or
        // 1 set by the movie or series tile.
        AppConfig.instance!!.status = 2
    }
}
