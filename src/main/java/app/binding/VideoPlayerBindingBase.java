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

/**
 * Every view field is final and assigned only by the constructor.
 */
public abstract class VideoPlayerBindingBase extends ViewDataBinding {

    public final LinearLayout controlIcon;

    public final TextView curTimeV;

    public final ImageView ivPlayerNext;

    public final ImageView ivPlayerPause;

    public final ImageView ivPlayerPrevious;

    public final ImageView ivPlayerReload;

    public final LinearLayout llActivityPlayInfo;

    public final HorizontalGridView menuGh;

    public final LinearLayout menuRootV;

    public final ProgressBar pbPlayerCountDown;

    /**
     * In VideoPlayerBinding this is the root view itself, taken from slot 0, so the root must be a
     * ConstraintLayout.
     */
    public final ConstraintLayout playLayoutV;

    public final RelativeLayout playView;

    public final ImageView progressbarPlayImg;

    public final VerticalGridView rvActivityPlayInfo;

    public final AppCompatSeekBar seekbar;

    public final HorizontalGridView submenuGh;

    public final TextView totalTimeV;

    public final ConstraintLayout videoBottomRootV;

    public final TextView videoNameTextV;

    /**
     * Nineteen views are matched by position. Several share a type: five ImageViews, three
     * LinearLayouts, three TextViews, two ConstraintLayouts and two HorizontalGridViews.
     * Reordering same-typed parameters compiles but swaps the widgets.
     */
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
        super(null, _root, 0);
        this.controlIcon = controlIcon;
        this.curTimeV = curTimeV;
        this.ivPlayerNext = ivPlayerNext;
        this.ivPlayerPause = ivPlayerPause;
        this.ivPlayerPrevious = ivPlayerPrevious;
        this.ivPlayerReload = ivPlayerReload;
        this.llActivityPlayInfo = llActivityPlayInfo;
        this.menuGh = menuGh;
        this.menuRootV = menuRootV;
        this.pbPlayerCountDown = pbPlayerCountDown;
        this.playLayoutV = playLayoutV;
        this.playView = playView;
        this.progressbarPlayImg = progressbarPlayImg;
        this.rvActivityPlayInfo = rvActivityPlayInfo;
        this.seekbar = seekbar;
        this.submenuGh = submenuGh;
        this.totalTimeV = totalTimeV;
        this.videoBottomRootV = videoBottomRootV;
        this.videoNameTextV = videoNameTextV;
    }
}
