/*
 * Binds the video player layout. A ConstraintLayout root holds the playback surface, control
 * icons, seek bar, time labels, menu grids and an info list. mapBindings fills a 22-slot array
 * from 21 ids, and the private constructor passes nineteen of those views to the base class in its
 * parameter order. The root itself arrives as playLayoutV. There are no layout variables, so the
 * single dirty flag only records that one rebind is pending, and executeBindings just clears it.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public final class VideoPlayerBinding extends VideoPlayerBindingBase  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 21 follow this order; slot 0 is the root, which gives 22 slots in
        // mapBindings.
        sViewsWithIds.put(com.google.heatvodultra.R.id.play_view, 1);
        sViewsWithIds.put(com.google.heatvodultra.R.id.tv_player_next, 2);
        sViewsWithIds.put(com.google.heatvodultra.R.id.control_icon, 3);
        sViewsWithIds.put(com.google.heatvodultra.R.id.iv_player_previous, 4);
        sViewsWithIds.put(com.google.heatvodultra.R.id.iv_player_reload, 5);
        sViewsWithIds.put(com.google.heatvodultra.R.id.pb_player_count_down, 6);
        sViewsWithIds.put(com.google.heatvodultra.R.id.iv_player_next, 7);
        sViewsWithIds.put(com.google.heatvodultra.R.id.iv_player_pause, 8);
        sViewsWithIds.put(com.google.heatvodultra.R.id.video_bottom_root_v, 9);
        sViewsWithIds.put(com.google.heatvodultra.R.id.seekbar, 10);
        sViewsWithIds.put(com.google.heatvodultra.R.id.video_name_text_v, 11);
        sViewsWithIds.put(com.google.heatvodultra.R.id.progressbar_play_img, 12);
        sViewsWithIds.put(com.google.heatvodultra.R.id.cur_time_v, 13);
        sViewsWithIds.put(com.google.heatvodultra.R.id.total_time_v, 14);
        sViewsWithIds.put(com.google.heatvodultra.R.id.ll_dialog_vod_info_menu, 15);
        sViewsWithIds.put(com.google.heatvodultra.R.id.menu_root_v, 16);
        sViewsWithIds.put(com.google.heatvodultra.R.id.submenu_gh, 17);
        sViewsWithIds.put(com.google.heatvodultra.R.id.menu_gh, 18);
        sViewsWithIds.put(com.google.heatvodultra.R.id.ll_activity_play_info, 19);
        sViewsWithIds.put(com.google.heatvodultra.R.id.rv_activity_play_info, 20);
        sViewsWithIds.put(com.google.heatvodultra.R.id.tv_activity_play_info_speed, 21);
    }

    public VideoPlayerBinding(View _root) {
        this(_root, mapBindings(_root));
    }
    private VideoPlayerBinding(View _root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, e.g.
        // control_icon (slot 3) comes first and the root (slot 0) is eleventh. If the layout
        // changes a view's type, the matching cast throws ClassCastException.
        super(_root
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.leanback.widget.HorizontalGridView) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (androidx.leanback.widget.VerticalGridView) bindings[20]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[10]
            , (androidx.leanback.widget.HorizontalGridView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
        );
        // The root is reached through the base field playLayoutV, so clearing its layout tag here
        // works the same as clearing bindings[0].
        this.playLayoutV.setTag(null);
        _root.setTag(com.google.heatvodultra.R.id.dataBinding, this);
        synchronized(this) {
                // The all-ones value from the field initialiser is narrowed to the single real
                // flag, so exactly one pass is marked pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Slot 0 holds the root view, the others follow sViewsWithIds
    private static Object[] mapBindings(View view) {
        // 22 = the root slot plus the 21 ids in sViewsWithIds.
        return mapBindings(null, view, 22, null, sViewsWithIds);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing it, because the layout declares no variables.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so resetting the flag is the entire pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
