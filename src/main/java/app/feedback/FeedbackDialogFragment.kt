package app.feedback

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.t_2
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

    override fun w(bundle: Bundle?) {
        super.w(bundle)
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to 1, 2132017493")
        }
        f0 = 1
        g0 = R.style.MyLoadingDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_feedback, viewGroup, false)
    }

    override fun F(view: View) {
        // Title indexes must match the fragment positions 0 and 1 put into the adapter below.
        val strArr = arrayOfNulls<String>(2)
        strArr[0] = getString(R.string.dialog_feedback_tab_feedback)
        strArr[1] = getString(R.string.dialog_feedback_tab_faq)
        tabTitles = strArr
        viewPager = view.findViewById(R.id.vp_dialog_feedback)
        tabLayout = view.findViewById(R.id.tl_dialog_feedback)
        // Swiping is off, so pages change only through FeedbackSelectEvent or tab selection.
        viewPager.setUserInputEnabled(false)
        // With two pages, a limit of 2 keeps both fragments alive offscreen.
        viewPager.setOffscreenPageLimit(2)
        val fragmentAdapter =
            FragmentAdapter(I())
        val fragments: SparseArray<Fragment> = fragmentAdapter.fragments
        fragments.put(0, FeedbackFragment())
        fragments.put(1, FeedbackFaqFragment())
        viewPager.setAdapter(fragmentAdapter)
        val mediator = TabLayoutMediator(
            tabLayout,
            viewPager,
            t_2(15, this)
        )
        // These steps throw if the mediator is already attached or if the pager has no adapter
        // yet. setAdapter must therefore run before them.
        if (mediator.e) {
            throw IllegalStateException("TabLayoutMediator is already attached")
        }
        mediator.d = viewPager.getAdapter()
        if (mediator.d == null) {
            throw IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter")
        }
        mediator.e = true
        viewPager.k.a.add(TabLayoutMediator.c_2(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayoutMediator.d_2(viewPager, true))
        mediator.d.a.registerObserver(mediator.a_2())
        mediator.a()
        tabLayout.m(viewPager.getCurrentItem(), 0.0f, true, true)
        viewPager.post(androidx.activity.b_2(25, this))
        // Paired with unregister in y.
        EventBus.getDefault().register(this)
    }

    override fun D() {
        super.D()
        // The dialog and its window must exist at this point, otherwise !! throws.
        val dialog: Dialog = m0!!
        val window: Window = dialog.getWindow()!!
        val attributes: WindowManager.LayoutParams = window.getAttributes()
        // A dim amount of zero leaves the content behind the dialog undimmed.
        attributes.dimAmount = 0.0f
        attributes.flags = attributes.flags or 2
        window.setAttributes(attributes)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedbackDismissEvent(feedbackDismissEvent: FeedbackDismissEvent) {
        N(false, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedbackSelectEvent(feedbackSelectEvent: FeedbackSelectEvent) {
        // Positions match the pages: FaqItemKeyListener sends 0 and FeedbackItemKeyListener sends
        // 1.
        viewPager.setCurrentItem(feedbackSelectEvent.position)
        viewPager.post(androidx.activity.e_2(28, this))
    }

    override fun y() {
        EventBus.getDefault().unregister(this)
        K = true
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
