/*
 * Runs a TV search page with an on-screen key grid, a category row and a five-column result grid.
 * Letters, digits and voice input all edit the shared keyword builder, and each change goes
 * through refreshSearch. That method cancels the search still running and submits a new SearchTask
 * that reports to mHandler. onCreate must bind every view before it attaches the adapters,
 * listeners and the ViewModel observer, and the listener classes get this activity plus an integer
 * argument. onDestroy clears mHandler and interrupts any running search.
 */
package com.elmeren.traveler.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.e_2
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import app.handler.VodSearchResultHandler
import app.handler.VodSearchResultKeyInterceptor
import com.google.heatvodultra.R
import com.elmeren.traveler.common.AppConfig
import com.elmeren.traveler.entity.VodCategory
import app.handler.VodSearchCategoryHandler
import app.handler.VodSearchCategoryListener
import app.handler.VodSearchClickBinder
import app.handler.VodSearchClickListener
import app.handler.VodSearchGridKeyListener
import app.handler.VodSearchItemPresenter
import app.handler.VodSearchKeyListener
import app.handler.VodSearchSelectPresenter
import app.handler.VodSearchUnhandledKeyListener
import app.handler.VoiceSearchActivity
import app.network.VodSearchViewModel
import app.search.SearchResultAdapter
import app.search.SearchCategoryAdapter
import app.search.SearchKeyAdapter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import util.SearchExecutor
import java.util.ArrayList

/**
 * 搜索页
 */
@OptIn(KoinInternalApi::class)
class VodSearchActivity : VoiceSearchActivity() {
    // 从 viewModelStore 解析 ViewModel
    val viewModel: VodSearchViewModel by lazy {
        // The ViewModel is resolved on first access, here when onCreate starts observing
        // categories, so it must not be read before super.onCreate has run.
        resolveViewModel(
            VodSearchViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, scope = getKoinScope()
        )
    }

    companion object {
        /**
         * Kept constant at compile time; nothing in this class reads it.
         */
        const val defaultMode = 0

    }


    lateinit var mTvSearch: TextView
    lateinit var mTvCharDot: TextView
    lateinit var mTvChar0: TextView
    lateinit var mTvCharSpace: TextView

    lateinit var mRvKey: VerticalGridView
    lateinit var mRvCategory: HorizontalGridView
    lateinit var mRvResult: VerticalGridView

    lateinit var mIvDelete: ImageView
    lateinit var mIvClear: ImageView

    lateinit var mTvCount: TextView
    lateinit var mTvResultCount: TextView
    lateinit var mTvBack:TextView

    lateinit var mKeyAdapter: ArrayObjectAdapter
    lateinit var mResultAdapter: ArrayObjectAdapter
    lateinit var mCategoryAdapter: ArrayObjectAdapter

    var category: VodCategory? = null
    var checkBox: CheckBox? = null

    /**
     * Together with the digits added in init, this makes the key grid's items. Zero, the dot and
     * space have their own views.
     */
    @JvmField val letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    /**
     * Holds the current query. Key input, speech results and the launch intent all write into this
     * one builder.
     */
    @JvmField val keyword = StringBuilder("")

    val keys: MutableList<Char> = ArrayList<Char>()

    /**
     * Runs during construction, after letters and keys are initialised, giving 26 letters plus the
     * digits 1 to 9: 35 keys, or 7 rows at 5 columns.
     */
    init {
        for (element in letters) {
            keys.add(element)
        }

        for (i in 1..9) {
            keys.add(Character.forDigit(i, 10))
        }
    }

    override fun onSpeechResult(result: ArrayList<String>?) {
        // A null or empty speech result leaves the keyword unchanged. Otherwise the first
        // candidate replaces the whole query.
        if (result == null || result.isEmpty()) return
        keyword.setLength(0)
        keyword.append(result[0])
        refreshSearch()
    }

    /**
     * Bound to the looper of the constructing thread, which must have one or the !! throws. Search
     * results and the delayed start-up runnable arrive through it.
     */
    val mHandler = Handler(Looper.myLooper()!!, VodSearchResultHandler(1, this))

    @SuppressLint("SetTextI18n")
    fun refreshSearch() {
        mTvSearch.text = keyword
        // The counter shows the length against 30, for example "12/30". No limit is enforced here.
        mTvCount.text = "${keyword.length}/30"
        // 取消上一次未完成的搜索
        val future = SearchExecutor.future
        if (future != null) {
            // The earlier task is interrupted so that only the latest query can post results.
            future.cancel(true)
            SearchExecutor.future = null
        }
        // The task gets a String snapshot of the keyword, so later edits to the builder don't
        // change a search already queued. It also gets the category chosen at this moment, which
        // may be null.
        SearchExecutor.future = SearchExecutor.executor.submit(SearchExecutor.SearchTask(mHandler, keyword.toString(), category))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_search)



        mTvSearch = findViewById(R.id.tv_activity_vod_search_input)

        mRvKey = findViewById(R.id.rv_activity_vod_search_key)

        mTvChar0 = findViewById(R.id.tv_activity_vod_search_0)
        mIvDelete = findViewById(R.id.iv_activity_vod_search_delete)
        mIvClear = findViewById(R.id.iv_activity_vod_search_clear)
        mTvCount = findViewById(R.id.tv_activity_vod_search_count)
        mRvResult = findViewById(R.id.rv_activity_vod_search_result)
        mTvResultCount = findViewById(R.id.tv_activity_vod_search_result_count)
        mTvBack = findViewById(R.id.tv_activity_vod_search_back)
        mTvCharDot = findViewById(R.id.tv_activity_vod_search_dot)
        mTvCharSpace = findViewById(R.id.tv_activity_vod_search_space)
        mRvCategory = findViewById(R.id.rv_activity_vod_search_category)



        // Both grids use five columns. The key grid's 35 letters and digits fill exactly seven
        // rows.
        mRvKey.setNumColumns(5)
        mRvResult.setNumColumns(5)
        mRvResult.setVerticalSpacing(resources.getDimension(R.dimen.dimens_20pt).toInt())
        mRvKey.setGravity(Gravity.CENTER_HORIZONTAL)

        // Each leanback grid has an ArrayObjectAdapter that holds the data and an
        // ItemBridgeAdapter whose listener binds clicks and presentation for each item.
        mKeyAdapter = ArrayObjectAdapter(SearchKeyAdapter())
        val keyBridgeAdapter = ItemBridgeAdapter(mKeyAdapter)
        keyBridgeAdapter.setAdapterListener(VodSearchClickBinder(this))
        mRvKey.adapter = keyBridgeAdapter

        mResultAdapter = ArrayObjectAdapter(SearchResultAdapter())
        val resultBridgeAdapter = ItemBridgeAdapter(mResultAdapter)
        resultBridgeAdapter.setAdapterListener(VodSearchItemPresenter(this))
        mRvResult.adapter = resultBridgeAdapter

        mCategoryAdapter = ArrayObjectAdapter(SearchCategoryAdapter())
        val categoryBridgeAdapter = ItemBridgeAdapter(mCategoryAdapter)
        categoryBridgeAdapter.setAdapterListener(VodSearchSelectPresenter(this))
        mRvCategory.adapter = categoryBridgeAdapter

        // Views that share a listener class are told apart by the integer argument. The same
        // number can mean different things in the click, key and category listener classes.
        mTvBack.setOnClickListener(VodSearchClickListener(this, 0))
        mTvBack.setOnKeyListener(VodSearchKeyListener(this, 0))

        mRvKey.setOnKeyInterceptListener(VodSearchUnhandledKeyListener(this, 1))

        mIvDelete.setOnKeyListener(VodSearchKeyListener(this, 1))
        mIvClear.setOnKeyListener(VodSearchGridKeyListener(this, 0))
        mTvChar0.setOnKeyListener(VodSearchKeyListener(this, 2))
        mTvCharDot.setOnKeyListener(VodSearchGridKeyListener(this, 1))
        mTvCharSpace.setOnKeyListener(VodSearchKeyListener(this, 3))

        mTvChar0.setOnClickListener(VodSearchCategoryListener(this, 2))
        mTvCharDot.setOnClickListener(VodSearchClickListener(this, 2))
        mTvCharSpace.setOnClickListener(VodSearchCategoryListener(this, 0))


        mIvDelete.setOnClickListener(VodSearchClickListener(this, 1))
        mIvClear.setOnClickListener(VodSearchCategoryListener(this, 1))

        mRvResult.setOnKeyInterceptListener(VodSearchResultKeyInterceptor(14, this))
        mRvCategory.setOnKeyInterceptListener(VodSearchUnhandledKeyListener(this, 0))

        // Category updates reach the page only while this activity is at least started, because
        // the observer is tied to its lifecycle.
        viewModel.categories.observe(this, VodSearchCategoryHandler(this))

        mKeyAdapter.setItems(keys, null)
        // This runs 500 ms after the keys are set. onDestroy drops it if it is still pending.
        mHandler.postDelayed(e_2(26, this), 500)

        // AppConfig is created lazily the first time it is needed. Its status chooses the header:
        // 0 movies, 1 TV series, 2 all. Any other value leaves the layout's text.
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                AppConfig.instance = AppConfig()
            }
        }
        when(AppConfig.instance!!.status){
            0->mTvResultCount.text = "Movies - Search"
            1->mTvResultCount.text = "TV Series - Search"
            2->mTvResultCount.text = "All - Search"
        }

        // A "data" extra starts a search at once. The keyword is still empty here, so the extra
        // becomes the whole query.
        intent?.getStringExtra("data")?.let {
            keyword.append(it)
            refreshSearch()
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending message and runnable, including late search results
        // and the delayed start-up task.
        mHandler.removeCallbacksAndMessages(null)
        // A search still running is interrupted, so it neither holds nor reaches this page.
        SearchExecutor.future?.cancel(true)
    }
}
