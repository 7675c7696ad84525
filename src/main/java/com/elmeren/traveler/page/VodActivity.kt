/*
 * Drives a TV browsing screen made of a category list on the left, a five-column video grid, a
 * filter bar with year, kind and sort rows, and search, history and favorite buttons. initData
 * binds the views and builds the adapters that initViews and afterInit then use, so it has to run
 * before them. Focusing a category or group in onItemFocusChange stores it on the view model,
 * resets page and launches the list and count loads; the LiveData observers registered in
 * afterInit then refill the grid and the tip and total labels. The key and click handlers built
 * with this activity work through its public fields, such as filterArgs, focusedView and the
 * adapters. Releasing key 8 can open a ConfigFragment when the rate gate allows it, and back hides
 * that fragment again.
 */
package com.elmeren.traveler.page

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Observer
import com.coorchice.library.SuperTextView
import com.google.heatvodultra.R
import com.elmeren.traveler.common.AppConfig
import model.VodGroup
import com.elmeren.traveler.entity.VodCategory
import com.elmeren.traveler.entity.VodCategoryEntityInfo
import io.objectbox.query.QueryBuilder
import app.ui.listener.ContentMultiAdapter
import app.ui.listener.FilterAdapter
import app.ui.listener.VodMovieAdapter
import app.feedback.ConfigFragment
import app.handler.ScrollRunnable
import app.handler.SelectRunnable
import app.handler.VodButtonClickListener
import app.handler.VodCategoryClickHandler
import app.handler.VodDpadKeyListener
import app.handler.VodFilterKeyListener
import app.handler.VodFocusKeyListener
import app.handler.VodItemClickListener
import app.handler.VodNavigationKeyListener
import app.handler.VodRightKeyListener
import listener.IndexedClickListener
import app.callback.KeyEventHandler
import app.network.LoadMoreLambda
import app.network.VodCountLambda
import app.network.VodViewModel
import app.tree.TreeNode
import app.service.CallRateGate
import ui.BaseActivity

class VodActivity : BaseActivity(), ContentMultiAdapter.ItemFocusListener {

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Deferred so Koin resolution waits until viewModel is first read; the getter casts the Any?
     * that ViewModelSupplier returns for VodViewModel.
     */
    private val viewModelLazy: Lazy<Any?> = lazy(ViewModelSupplier(this))
    val viewModel: VodViewModel
        get() = viewModelLazy.value as VodViewModel
    private lateinit var mTvTitle: TextView
    lateinit var mTvSearch: TextView
    lateinit var mRvCategory: VerticalGridView
    private lateinit var mTvTips: TextView
    private lateinit var mTvTotal: TextView
    lateinit var mTvHistory: TextView
    lateinit var mTvFavorite: TextView
    private lateinit var mTvBackToTop: SuperTextView
    lateinit var mRvVod: VerticalGridView

    private lateinit var mNodeSectionAdapter: ContentMultiAdapter
    lateinit var mVodAdapter: VodMovieAdapter

    // 筛选控件
    lateinit var mFilterLi: LinearLayout
    lateinit var mFilterYearRv: HorizontalGridView
    lateinit var mFilterKindRv: HorizontalGridView
    lateinit var mFilterSortRv: HorizontalGridView
    lateinit var yearAdapter: FilterAdapter
    lateinit var kindAdapter: FilterAdapter
    lateinit var sortAdapter: FilterAdapter

    /**
     * Category view that was marked activated when focus left it for the grid; DPAD_LEFT from the
     * grid's first column sends focus back here, and the next category load clears its activated
     * state.
     */
    @JvmField var focusedView: View? = null
    private var sourceName: String? = null
    @JvmField var hasPendingFilter: Boolean = false
    private var filterActive: Boolean = false
    /**
     * One slot per filter row; only while all three are empty does scrolling down near the grid's
     * end ask for another page. setupFilters and leaving the Newest entry empty them again.
     */
    @JvmField val filterArgs: Array<String> = arrayOf("", "", "")
    /**
     * Every slot is set back to null each time setupFilters runs.
     */
    @JvmField val filterValues: Array<Int?> = arrayOfNulls(3)
    /**
     * Built in initData; onKeyUp consults it only when key 8 is released.
     */
    private var callRateGate: CallRateGate? = null
    private var testFragment: ConfigFragment? = null
    /**
     * Keyed by hasFocus: true holds the item that last gained focus and false holds the one that
     * last lost it; onItemFocusChange compares the two to tell focus returning to the loaded item
     * apart from a move to another item.
     */
    private val focusedItems: MutableMap<Boolean, TreeNode?> = LinkedHashMap()

    override fun initViews() {
        mTvBackToTop.setOnClickListener(IndexedClickListener(9, this))
        mRvCategory.setOnKeyInterceptListener(VodCategoryClickHandler(this, 0))
        // Returning true consumes a key and moves focus by hand at the edges of the five-column
        // grid; returning false leaves the key to default focus handling.
        mVodAdapter.keyHandler = object : KeyEventHandler {
            override fun onKey(index: Int, new: Int, keyEvent: KeyEvent, view: View): Boolean {
                val isNotEnd: Boolean
                when (keyEvent.keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Indices 0 to 4 form the top row; if the filter is active but its bar is
                        // GONE (8), the bar is made VISIBLE (0) again, and focus then goes to the
                        // first sort item, or to the history button while the bar stays hidden.
                        if (index >= 0 && index < 5) {
                            if (filterActive) {
                                if (mFilterLi.visibility == 8) {
                                    mFilterLi.visibility = 0
                                }
                            }

                            if (mFilterLi.visibility == 0) {
                                mFilterSortRv.setSelectedPosition(0)
                                mFilterSortRv.getChildAt(0).requestFocus()
                            } else {
                                mTvHistory.requestFocus()
                            }
                            return true
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // Moving down from the top row hides a visible filter bar.
                        if (index < 5) {
                            if (mFilterLi.visibility == 0) {
                                mFilterLi.visibility = 8
                            }
                        }

                        // Requests the next page when 20 or fewer items remain from the focused
                        // one: with 100 items, index 80 gives 20 and loads, while index 79 does
                        // not. No page is requested while any filter argument is set, and false is
                        // returned either way so focus still moves down.
                        if (mVodAdapter.data.size - index <= 20) {
                            isNotEnd = filterArgs.all { it.isEmpty() }
                            if (isNotEnd) {
                                viewModel.launch(LoadMoreLambda(viewModel, null))
                            }
                            return false
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // index % 5 == 0 is the first column; index 10, for example, sends focus
                        // back to the activated category view instead of moving within the grid.
                        if (index % 5 == 0) {
                            focusedView?.requestFocus()
                            return true
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // The last column (4, 9, 14, ...) consumes right so focus stays in the
                        // grid.
                        if (index % 5 == 4) {
                            return true
                        }
                    }
                    else -> {
                    }
                }
                return false
            }
        }
        mVodAdapter.setOnItemClickListener(VodItemClickListener(this, 0))
        mNodeSectionAdapter.setOnItemClickListener(VodCategoryClickHandler(this, 1))

        mTvSearch.setOnKeyListener(VodFocusKeyListener(this, 0))
        mTvSearch.setOnClickListener(VodButtonClickListener(this, 0))
        mTvFavorite.setOnKeyListener(VodFocusKeyListener(this, 1))
        mTvHistory.setOnClickListener(VodButtonClickListener(this, 1))
        mTvHistory.setOnKeyListener(VodFocusKeyListener(this, 2))
        mTvFavorite.setOnClickListener(VodButtonClickListener(this, 2))
    }

    @SuppressLint("SetTextI18n")
    override fun afterInit() {
        // 订阅分类列表变化
        viewModel.categories.observe(this, Observer {
            // Each emission replaces the whole category list shown on the left.
            mNodeSectionAdapter.setList(it)
            if (it.isNotEmpty()) {
                // The first entry is read both as a VodGroup, for its name, and as a TreeNode.
                // Selection is posted after 200 ms only when its child list is not empty.
                sourceName = (it[0] as VodGroup).sourceName
                val sourceNode = it[0] as TreeNode
                if (sourceNode.childNode.isNotEmpty()) {
                    mRvCategory.postDelayed(SelectRunnable(this, 1), 200)
                }
            }
        })
        // 订阅影片统计变化
        viewModel.vodCount.observe(this, Observer { pair ->
            val category = pair.second
            // A sourceType of 200 shows the category name capitalized, so "DRAMA" or "drama"
            // becomes "Drama"; any other or missing type shows the name unchanged. pair.first is
            // the count shown as the total.
            val st = category.sourceType
            if (st == null || st != 200) {
                mTvTips.text = "${sourceName} ${category.name} "
            } else {
                val name = category.name?.lowercase()?.replaceFirstChar { it.uppercase() }
                mTvTips.text = "${sourceName} ${name} "
            }

            mTvTotal.text = "(Total ${pair.first})"
        })
        // 订阅影片列表变化
        viewModel.filteredVods.observe(this, Observer {
            // Page 0 replaces the grid contents and posts ScrollRunnable 100 ms later; any other
            // page appends the batch.
            if (viewModel.page == 0) {
                mVodAdapter.setList(it)
                mRvVod.postDelayed(ScrollRunnable(this, 1), 100)
            } else {
                // 追加数据并通知插入
                mVodAdapter.data.addAll(it)
                // Announces only the new tail: with 40 items already shown and 20 arriving, the
                // size is 60 and the range is 20 items starting at 40.
                mVodAdapter.notifyItemRangeInserted(mVodAdapter.data.size - it.size, it.size)
                // Equal sizes mean the list held nothing before this batch, so the whole adapter
                // is refreshed as well.
                if (mVodAdapter.data.size == it.size) {
                    mVodAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun initData() {
        mTvTitle = findViewById(R.id.tv_activity_vod_type)
        mTvSearch = findViewById(R.id.tv_activity_vod_search)
        mRvCategory = findViewById(R.id.rv_activity_vod_category)
        mTvTips = findViewById(R.id.tv_activity_vod_category_tips)
        mTvTotal = findViewById(R.id.tv_activity_vod_category_total)
        mTvHistory = findViewById(R.id.tv_activity_vod_history)
        mTvFavorite = findViewById(R.id.tv_activity_vod_favorite)
        mRvVod = findViewById(R.id.rv_activity_vod_result)
        mTvBackToTop = findViewById(R.id.back_to_top_text_v)
        val scrollView: NestedScrollView = findViewById(R.id.scroll_view)

        // 初始化筛选控件
        mFilterLi = findViewById(R.id.filter_li)
        val filterYearRoot: LinearLayout = findViewById(R.id.filter_year_root_v)
        mFilterYearRv = findViewById(R.id.filter_year_vg)
        val filterKindRoot: LinearLayout = findViewById(R.id.filter_kind_root_v)
        mFilterKindRv = findViewById(R.id.filter_kind_vg)
        val filterSortRoot: LinearLayout = findViewById(R.id.filter_sort_root_v)
        mFilterSortRv = findViewById(R.id.filter_sort_vg)

        // Creates the shared AppConfig when none exists yet so the non-null read below has a
        // value; the same check comes before every AppConfig read in this class. A status of 0
        // picks the movie title and any other value the series title.
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                AppConfig.instance = AppConfig()
            }
        }
        val config: AppConfig = AppConfig.instance!!
        mTvTitle.text = getString(if (config.status == 0) R.string.main_movie else R.string.main_series)
        // Window of 3 000 ms, size 10, mode 0; whether key 8 opens the config fragment depends on
        // what isRateExceeded reports for these settings.
        callRateGate = CallRateGate(CallRateGate.RateLimitConfig().apply {
            windowMs = 3_000
            size = 10
            mode = 0
        })
        mNodeSectionAdapter = ContentMultiAdapter(this, VodRightKeyListener(this))
        mRvCategory.adapter = mNodeSectionAdapter
        // Five columns, which matches the % 5 column tests and the 0 to 4 top row in the grid's
        // key handler.
        mRvVod.setNumColumns(5)
        val f: Float = resources.displayMetrics.density
        // Converts 10 dp to pixels with rounding: at density 2.75, 10 × 2.75 + 0.5 = 28 px.
        mRvVod.setVerticalSpacing((10f * f + 0.5f).toInt())
        mRvVod.setHorizontalSpacing((10f * resources.displayMetrics.density + 0.5f).toInt())
        mVodAdapter = VodMovieAdapter()
        mRvVod.adapter = mVodAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vod
    }

    /**
     * 初始化筛选控件（年份、类型、排序）
     */
    private fun setupFilters(st: Int) {
        // Runs with the source type of a Newest entry or a group; it shows the bar, marks the
        // filter active, and builds new adapters for all three rows on every call.
        mFilterLi.visibility = View.VISIBLE
        filterActive = true

        // 年份筛选
        mFilterYearRv.setItemViewCacheSize(0)
        yearAdapter = FilterAdapter(mFilterYearRv)
        mFilterYearRv.adapter = yearAdapter
        yearAdapter.setList(resources.getStringArray(R.array.filter_year_arr).toMutableList())

        // 类型筛选
        mFilterKindRv.setItemViewCacheSize(0)
        kindAdapter = FilterAdapter(mFilterKindRv)
        mFilterKindRv.adapter = kindAdapter
        // 从数据库获取分类列表
        val categoryDao = viewModel.mVodRepository.dbApi
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                AppConfig.instance = AppConfig()
            }
        }
        val config: AppConfig = AppConfig.instance!!
        // Kinds come from the local category box: rows whose type equals the current config status
        // and whose sourceType equals st, with empty names skipped, ordered by sortId and then by
        // name.
        val builder = categoryDao.vodCategoryBox.query(
            VodCategoryEntityInfo.typeProperty.equal(config.status.toLong()).and(
                VodCategoryEntityInfo.sourceTypeProperty.equal(st.toLong())
            )
        )
        builder.notEqual(VodCategoryEntityInfo.nameProperty, "", QueryBuilder.StringOrder.CASE_SENSITIVE)
        builder.order(VodCategoryEntityInfo.sortIdProperty)
        builder.order(VodCategoryEntityInfo.nameProperty)
        val query = builder.build()
        val categories: List<VodCategory> = query.find()
        // Closed right after find, because the result list is already built and an ObjectBox query
        // holds native resources until it is closed.
        query.close()
        // Source type 200 gets the same capitalization as the tip label, so "COMEDY" becomes
        // "Comedy"; both branches drop null names.
        if (st == 200) {
            val categories1: MutableList<String> = ArrayList()
            for (i in categories) {
                val name = i.name ?: continue
                categories1.add(name.lowercase().replaceFirstChar { it.uppercase() })
            }
            kindAdapter.setList(categories1)
        } else {
            kindAdapter.setList(categories.mapNotNull { it.name })
        }
        // 排序筛选
        mFilterSortRv.setItemViewCacheSize(0)
        sortAdapter = FilterAdapter(mFilterSortRv)
        mFilterSortRv.adapter = sortAdapter
        if (AppConfig.instance == null) {
            synchronized(AppConfig::class.java) {
                AppConfig.instance = AppConfig()
            }
        }
        val sortConfig: AppConfig = AppConfig.instance!!
        // Sort options follow the same status: 0 uses the movie list and any other value the
        // series list.
        sortAdapter.setList(
            if (sortConfig.status == 0)
                resources.getStringArray(R.array.filter_sort_arr_movie).toMutableList()
            else
                resources.getStringArray(R.array.filter_sort_arr_series).toMutableList()
        )

        // 重置筛选状态
        for (index in filterValues.indices) {
            filterValues[index] = null
            // the arguments too: a previous source's filter would stop paging and skew the total
            filterArgs[index] = ""
        }

        // Posted to the year row's message queue, so ScrollRunnable runs only after this method
        // has returned.
        mFilterYearRv.post(ScrollRunnable(this, 0))

        // 设置筛选监听
        yearAdapter.keyListener = VodDpadKeyListener(this)
        yearAdapter.setOnItemClickListener(VodItemClickListener(this, 1))

        kindAdapter.keyListener = VodNavigationKeyListener(this)
        kindAdapter.setOnItemClickListener(VodCategoryClickHandler(this, 2))

        sortAdapter.keyListener = VodFilterKeyListener(this)
        sortAdapter.setOnItemClickListener(VodItemClickListener(this, 2))
    }

    /**
     * Handles focus changes in the category list; when focus is gained, the list first scrolls by
     * the x and y offsets that ViewPositionHelper computes for the view.
     */
    override fun onItemFocusChange(view: View, hasFocus: Boolean, item: TreeNode?) {
        if (hasFocus) {
            val offsets = ViewPositionHelper.computeOffsets(mRvCategory, view)
            mRvCategory.smoothScrollBy(offsets[0], offsets[1])
        }
        focusedItems[hasFocus] = item
        // Equal entries mean focus is leaving or coming back to the item already loaded. When A is
        // left for the grid, A is stored as lost, which matches A as gained, so A is marked
        // activated and kept as focusedView. Coming back clears the mark without a reload. A
        // different item goes to the else branch and is loaded.
        if (focusedItems[true] == focusedItems[false]) {
            view.isActivated = !hasFocus
            focusedView = view
        } else {
            when (item) {
                is VodCategory -> {
                    sourceName = item.sourceName
                    // The category is stored and page is set to -1 on the view model before the
                    // list and count loads are launched.
                    viewModel.page = -1
                    viewModel.selectedCategory = item
                    viewModel.launch(LoadMoreLambda(viewModel, null))
                    // The list (VodListQuery) takes no filters, so neither does its count.
                    viewModel.launch(VodCountLambda(viewModel, arrayOf("", "", ""), null))

                    // Only a gained focus changes the filter bar: an entry named exactly "Newest"
                    // that has a sourceType sets up the filters, and any other category turns an
                    // active filter off, empties its arguments and hides the bar.
                    if (hasFocus) {
                        if (item.name.equals("Newest", false)) {
                            item.sourceType?.let { setupFilters(it) }
                        } else {
                            if (filterActive) {
                                filterActive = false
                                filterArgs.forEachIndexed { index, _ -> filterArgs[index] = "" }
                                mFilterLi.visibility = View.GONE
                            }
                        }
                    }
                }

                is VodGroup -> {
                    // A group loads a synthetic Newest category built from the config status and
                    // the group's sourceType. When sourceType is set, setupFilters runs first, so
                    // the filterArgs passed to the count have just been emptied.
                    val temp = VodCategory()
                    temp.name = "Newest"
                    if (AppConfig.instance == null) {
                        synchronized(AppConfig::class.java) {
                            AppConfig.instance = AppConfig()
                        }
                    }
                    temp.type = AppConfig.instance!!.status
                    temp.sourceType = item.sourceType
                    temp.sourceType?.let { setupFilters(it) }
                    sourceName = item.sourceName
                    viewModel.page = -1
                    viewModel.selectedCategory = temp
                    viewModel.launch(LoadMoreLambda(viewModel, null))
                    viewModel.launch(VodCountLambda(viewModel, filterArgs, null))
                }
            }

            // Clears the activated mark on the previously remembered category view once a
            // different item has been loaded.
            focusedView?.isActivated = false
        }
    }

    override fun onBackPressed() {
        // When testFragment exists and is visible, back runs a transaction on the fragment
        // instead of leaving the activity.
        if (testFragment != null && testFragment!!.isVisible) {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment: ConfigFragment = testFragment!!
            val manager = if (fragment.isAdded) fragment.parentFragmentManager else null
            // A fragment added to another manager cannot be hidden through this activity's
            // manager, so that case throws IllegalStateException instead of committing.
            if (manager != null && manager !== supportFragmentManager) {
                throw IllegalStateException(
                    "Cannot hide Fragment attached to a different FragmentManager. Fragment "
                            + fragment.toString() + " is already attached to a FragmentManager."
                )
            }
            transaction.hide(fragment)
            transaction.commit()
        } else {
            super.onBackPressed()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_8) {
            if (testFragment?.isVisible == true) {
                // Returns false without showing the fragment again while it is visible.
                return false
            }
            // The first time, a new ConfigFragment is added over android.R.id.content with the tag
            // "mTestFragment"; later times the existing one is shown again. Returning true
            // consumes the key.
            if (callRateGate?.isRateExceeded() == true) {
                val transaction = supportFragmentManager.beginTransaction()
                val fragment = testFragment
                if (fragment == null) {
                    testFragment = ConfigFragment()
                    transaction.add(android.R.id.content, testFragment!!, "mTestFragment")
                } else {
                    val manager = if (fragment.isAdded) fragment.parentFragmentManager else null
                    if (manager != null && manager !== supportFragmentManager) {
                        throw IllegalStateException(
                            "Cannot show Fragment attached to a different FragmentManager. Fragment "
                                    + fragment.toString() + " is already attached to a FragmentManager."
                        )
                    }
                    transaction.show(fragment)
                }
                transaction.commit()
                return true
            }
        }
        // Any other key, and key 8 while the gate does not report its rate as exceeded, goes to
        // the default handling.
        return super.onKeyUp(keyCode, event)
    }
}
