/*
 * Shows twelve feedback options from string resources as a vertical list with ids 1 to 12, plus a
 * submit button. initData uses the adapter and the button that initViews assigns, so initViews
 * must run first. The EventBus registration spans onCreate to onDestroy, and while it lasts a
 * FeedbackItemForceEvent for position 0 refocuses the first visible row.
 */
package app.feedback

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import app.handler.ViewKeyListener
import com.alibaba.fastjson.JSONObject
import app.callback.KeyEventListener
import app.net.ApiClient
import com.elmeren.traveler.common.AppConfig
import com.google.heatvodultra.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.BaseFragment

class FeedbackFragment : BaseFragment() {
	private lateinit var recyclerView: VerticalGridView
	private lateinit var feedbackAdapter: FeedbackAdapter
	private lateinit var mSubmitBt: TextView
	
	override fun getLayoutId(): Int {
		return R.layout.fragment_feedback_feedback
	}
	
	override fun initData() {
		// Only key-down events count. DPAD_DOWN on the last row, which is position 11 with twelve
		// items, moves focus to the submit button.
		feedbackAdapter.setOnItemKeyListener(object : KeyEventListener {
			override fun onItemKey(position: Int, keyCode: Int, keyEvent: KeyEvent, view: View) {
				if (keyEvent.action == KeyEvent.ACTION_UP) {
					return
				}
				
				when (keyCode) {
					KeyEvent.KEYCODE_DPAD_DOWN -> {
						if (position == feedbackAdapter.itemCount - 1) {
							mSubmitBt.requestFocus()
						}
					}
				}
			}
		})
		mSubmitBt.setOnKeyListener(ViewKeyListener(1))
		mSubmitBt.setOnClickListener { submit() }
		// The intercept listener returns false, so the grid claims no key at this level.
		recyclerView.setOnKeyInterceptListener { false }
	}
	
	/**
	 * Sends the chosen option (its id and title) with the current movie to the server's "feedback"
	 * api; app.feedback.ApiCallback shows "Successful" when it is taken. Nothing is sent until an
	 * option is chosen.
	 */
	fun submit() {
		// If several items are checked, only the earliest in list order is sent.
		val chosen = feedbackAdapter.data.firstOrNull { it.checked } ?: return
		val params = JSONObject(chosen.item)
		val movie = AppConfig.instance?.currentMovie
		// The movie fields are added on top of the chosen option's entries. With no current movie,
		// each of them is null.
		params["contentId"] = movie?.contentId
		params["name"] = movie?.titleEn
		params["type"] = movie?.type
		params["sourceType"] = movie?.movieSourceType
		ApiClient.getInstance().sendRequest("feedback", params, ApiCallback())
	}
	
	override fun initViews(view: View) {
		recyclerView = view.findViewById(R.id.rv_fragment_feedback)
		mSubmitBt = view.findViewById(R.id.feedback_submit_bt)
		
		val receiverString = arrayOf(
			getString(R.string.fragment_feedback_options1),
			getString(R.string.fragment_feedback_options2),
			getString(R.string.fragment_feedback_options3),
			getString(R.string.fragment_feedback_options4),
			getString(R.string.fragment_feedback_options5),
			getString(R.string.fragment_feedback_options6),
			getString(R.string.fragment_feedback_options7),
			getString(R.string.fragment_feedback_options8),
			getString(R.string.fragment_feedback_options9),
			getString(R.string.fragment_feedback_options10),
			getString(R.string.fragment_feedback_options11),
			getString(R.string.fragment_feedback_options12)
		)
		
		val feedbackList: MutableList<FeedbackItem> = ArrayList()
		for (i in receiverString.indices) {
			val obj = JSONObject()
			obj["title"] = receiverString[i]
			// Ids are 1-based, so the first option gets id 1 and the twelfth gets id 12.
			obj["id"] = i + 1
			feedbackList.add(FeedbackItem(obj))
		}
		recyclerView.setLayoutManager(LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false))
		// The adapter is created and filled here, before initData attaches its key listener to it.
		feedbackAdapter = FeedbackAdapter()
		recyclerView.setAdapter(feedbackAdapter)
		feedbackAdapter.setList(feedbackList)
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onFeedbackItemForceEvent(event: FeedbackItemForceEvent) {
		val position = event.position
		if (position == 0) {
			// getChildAt(0) is the first child view currently attached, not necessarily data row
			// 0, and ?. skips the call when no child is laid out.
			recyclerView.getChildAt(0)?.requestFocus()
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Pairs with the unregister in onDestroy; while registered, FeedbackItemForceEvent arrives on
		// the main thread.
		EventBus.getDefault().register(this)
	}
	
	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}
}
