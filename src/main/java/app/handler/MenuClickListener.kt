/*
 * Routes clicks in the player menu. The feedback entry opens a FeedbackDialogFragment under a
 * fixed tag. Every other entry posts PlayActivityRunnable kind 3 on the menu grid, so the focus
 * move runs after this click returns.
 */
package app.handler

import android.view.View
import app.binding.VideoPlayerBindingBase
import app.feedback.FeedbackDialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elmeren.traveler.page.PlayActivity
import com.google.heatvodultra.R

/**
 * A menu entry clicked: feedback opens the feedback dialog; the others move the focus up to the
 * current choice in the submenu, as UP does.
 */
class MenuClickListener(private val activity: PlayActivity) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Matches by equal text: only an item equal to the feedback label opens the dialog.
        if (adapter.getItem(position) == activity.getString(R.string.feedback)) {
            FeedbackDialogFragment().show(activity.supportFragmentManager, "mFeedbackDialogFragment")
        } else {
            (activity.binding as VideoPlayerBindingBase).menuGrid.post(PlayActivityRunnable(activity, 3))
        }
    }
}
