/*
 * Loads the FAQ list as a JSON array string from the traveler_cfg_data preferences under faq and
 * shows each object through FaqAdapter in a vertical list. It listens on EventBus, registered in
 * onCreate and unregistered in onDestroy, for FeedbackItemForceEvent, which the dialog posts when
 * a page becomes current. On position 1 it moves focus into the list.
 */
package app.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmeren.traveler.App
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.heatvodultra.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.BaseFragment
import java.util.ArrayList

class FeedbackFaqFragment : BaseFragment() {
    lateinit var faqAdapter: FaqAdapter
    lateinit var list: ArrayList<JSONObject>
    lateinit var recyclerView: VerticalGridView
    lateinit var tvPosition: TextView
    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback_faq
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(view: View) {
        tvPosition = view.findViewById<TextView>(R.id.tv_fragment_feedback_faq_position)
        recyclerView = view.findViewById<VerticalGridView>(R.id.rv_fragment_feedback_faq)
        // A missing key yields "[]", so the list is empty and no rows are shown.
        var jsonArray: JSONArray = JSON.parseArray(
            App.getAppContext().getSharedPreferences(
                "traveler_cfg_data",
                Context.MODE_PRIVATE
            ).getString("faq", "[]")
        )
        list = ArrayList<JSONObject>()
        for (jsonElement in jsonArray) {
            // The cast throws if an element is not a JSON object, for example a bare string or
            // number.
            list.add(jsonElement as JSONObject)
        }
        recyclerView.setLayoutManager(LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false))
        faqAdapter = FaqAdapter(recyclerView)
        recyclerView.setAdapter(faqAdapter)
        // The adapter numbers rows from its own data, so the list handed over here defines the
        // 1-based ids.
        faqAdapter.setNewInstance(list)
        tvPosition.setText("")
    }

    override fun initData() {
        // Returning false intercepts no key, so every key reaches the focused row and its
        // FaqItemKeyListener.
        recyclerView.setOnKeyInterceptListener { false }
    }

    /**
     * sticky = true also delivers, at registration, the last event of this type that was posted
     * with postSticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onFeedbackItemForceEvent(feedbackItemForceEvent: FeedbackItemForceEvent) {
        if (feedbackItemForceEvent.position == 1) {
            // Only position 1 focuses the first visible row, if there is one.
            recyclerView.getChildAt(0)?.requestFocus()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
