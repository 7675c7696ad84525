/*
 * Holds the player screen's views as public final fields that callers drive directly: seek bar,
 * time labels, play and pause icons, previous, next and reload icons, count-down progress, menu
 * grids and the info list. The subclass supplies them cast from its mapped array. Several
 * parameters are stored under different names, so the field name does not always match the layout
 * id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

public abstract class VideoPlayerBindingBase extends ViewDataBinding {

    /**
     * Filled from the control_icon parameter (controlIcon), not from a view named after "end".
     */
    public final LinearLayout endLayout;

    public final TextView curTimeText;

    public final ImageView nextImage;

    public final ImageView pauseImage;

    public final ImageView previousImage;

    public final ImageView reloadImage;

    public final LinearLayout activityInfoLayout;

    public final HorizontalGridView menuGrid;

    /**
     * Filled from the menu_root_v view (menuRootV), the container of the two menu grids.
     */
    public final LinearLayout dialogMenuLayout;

    /**
     * Filled from pb_player_count_down (pbPlayerCountDown), a ProgressBar.
     */
    public final ProgressBar nextProgress;

    /**
     * Holds the layout root (slot 0), the same view as the binding's root.
     */
    public final ConstraintLayout playLayoutV;

    public final RelativeLayout playView;

    /**
     * Filled from progressbar_play_img (progressbarPlayImg), an ImageView.
     */
    public final ImageView playStateImage;

    public final VerticalGridView activityInfoList;

    public final AppCompatSeekBar seekBar;

    public final HorizontalGridView submenuGrid;

    public final TextView totalTimeText;

    /**
     * Filled from video_bottom_root_v (videoBottomRootV), a ConstraintLayout that groups the seek
     * bar, name and time views of the bottom bar.
     */
    public final ConstraintLayout bottomRoot;

    public final TextView videoNameText;

    public VideoPlayerBindingBase(View _root
        , LinearLayout controlIcon
        , TextView curTimeV
        , ImageView ivPlayerNext
        , ImageView ivPlayerPause
        , ImageView ivPlayerPrevious
        , ImageView ivPlayerReload
        , LinearLayout llActivityPlayInfo
        , HorizontalGridView menuGh
        , LinearLayout menuRootV
        , ProgressBar pbPlayerCountDown
        , ConstraintLayout playLayoutV
        , RelativeLayout playView
        , ImageView progressbarPlayImg
        , VerticalGridView rvActivityPlayInfo
        , AppCompatSeekBar seekbar
        , HorizontalGridView submenuGh
        , TextView totalTimeV
        , ConstraintLayout videoBottomRootV
        , TextView videoNameTextV
    ) {
        // A null component and zero local fields mean no observable fields are registered for this
        // binding.
        super(null, _root, 0);
        this.endLayout = controlIcon;
        this.curTimeText = curTimeV;
        this.nextImage = ivPlayerNext;
        this.pauseImage = ivPlayerPause;
        this.previousImage = ivPlayerPrevious;
        this.reloadImage = ivPlayerReload;
        this.activityInfoLayout = llActivityPlayInfo;
        this.menuGrid = menuGh;
        this.dialogMenuLayout = menuRootV;
        this.nextProgress = pbPlayerCountDown;
        this.playLayoutV = playLayoutV;
        this.playView = playView;
        this.playStateImage = progressbarPlayImg;
        this.activityInfoList = rvActivityPlayInfo;
        this.seekBar = seekbar;
        this.submenuGrid = submenuGh;
        this.totalTimeText = totalTimeV;
        this.bottomRoot = videoBottomRootV;
        this.videoNameText = videoNameTextV;
    }
}
