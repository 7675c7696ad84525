/*
 * Shows a two-page dialog, with the feedback list at position 0 and the FAQ at position 1, and
 * tabs labelled from tabTitles. Swiping is disabled, and the row key listeners switch pages by
 * posting FeedbackSelectEvent. Once at start and after each switch, FeedbackItemForceEvent is
 * posted through viewPager.post so the active page can focus a row. FeedbackDismissEvent, posted
 * on back, closes the dialog. The fragment subscribes to EventBus in onViewCreated and
 * unsubscribes in onDestroy.
 */
package app.feedback

import android.app.Dialog
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.heatvodultra.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedbackDialogFragment : DialogFragment() {
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2
    lateinit var tabTitles: Array<String?>

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // STYLE_NO_TITLE drops the dialog title bar, and the window look comes from the
        // MyLoadingDialog theme.
        setStyle(STYLE_NO_TITLE, R.style.MyLoadingDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_feedback, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Indexes 0 and 1 must match the page keys put into fragments below, since the mediator
        // labels tab n with tabTitles[n].
        val strArr = arrayOfNulls<String>(2)
        strArr[0] = getString(R.string.dialog_feedback_tab_feedback)
        strArr[1] = getString(R.string.dialog_feedback_tab_faq)
        tabTitles = strArr
        viewPager = view.findViewById(R.id.vp_dialog_feedback)
        tabLayout = view.findViewById(R.id.tl_dialog_feedback)
        // With user input off, touch swipes cannot change the page.
        viewPager.setUserInputEnabled(false)
        // A limit of 2 keeps both pages alive off screen, so the FAQ fragment stays subscribed
        // while the feedback page is shown.
        viewPager.setOffscreenPageLimit(2)
        val fragmentAdapter =
            FragmentAdapter(this)
        val fragments: SparseArray<Fragment> = fragmentAdapter.fragments
        fragments.put(0, FeedbackFragment())
        fragments.put(1, FeedbackFaqFragment())
        viewPager.setAdapter(fragmentAdapter)
        val mediator = TabLayoutMediator(
            tabLayout,
            viewPager
        ) { tab, position -> tab.text = tabTitles[position] }
        // attach throws if the pager has no adapter yet, so setAdapter must run before it.
        mediator.attach()
        // Once laid out, the first option of the feedback page takes the focus.
        viewPager.post { EventBus.getDefault().post(FeedbackItemForceEvent(0)) }
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        // The dialog and its window must exist at this point, otherwise requireDialog throws.
        val dialog: Dialog = requireDialog()
        // The !! throws if the dialog has no window.
        val window: Window = dialog.getWindow()!!
        val attributes: WindowManager.LayoutParams = window.getAttributes()
        // FLAG_DIM_BEHIND is set but dimAmount is 0, so the content behind the dialog is not
        // darkened.
        attributes.dimAmount = 0.0f
        attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.setAttributes(attributes)
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so dismiss and the pager calls below run on the
     * UI thread whoever posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedbackDismissEvent(feedbackDismissEvent: FeedbackDismissEvent) {
        dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedbackSelectEvent(feedbackSelectEvent: FeedbackSelectEvent) {
        // Example: LEFT on a FAQ row posts FeedbackSelectEvent(0), the pager moves to page 0, and
        // FeedbackItemForceEvent(0) is then posted for the feedback list.
        viewPager.setCurrentItem(feedbackSelectEvent.position)
        viewPager.post { EventBus.getDefault().post(FeedbackItemForceEvent(viewPager.currentItem)) }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no dismiss or select event reaches the fragment
        // after this point.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
