/*
 * Binds the detail layout's root RelativeLayout and twelve id-marked views: text views,
 * SuperTextViews, an ImageView, two horizontal grids and a vertical episode grid. mapBindings
 * fills a 13-slot array from the id table. The private constructor casts each slot to its view
 * type and passes the results to the base class. It then tags the root with this binding and
 * schedules one rebind. There are no layout variables, so executeBindings does nothing but reset
 * the single dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public final class MovieDetailBinding extends MovieDetailBindingBase  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 12 follow declaration order here; slot 0 stays for the root, which gives the
        // array size of 13 used in mapBindings.
        sViewsWithIds.put(com.google.heatvodultra.R.id.movie_img_bg, 1);
        sViewsWithIds.put(com.google.heatvodultra.R.id.movie_name, 2);
        sViewsWithIds.put(com.google.heatvodultra.R.id.movie_score, 3);
        sViewsWithIds.put(com.google.heatvodultra.R.id.label_hg, 4);
        sViewsWithIds.put(com.google.heatvodultra.R.id.play_text_v, 5);
        sViewsWithIds.put(com.google.heatvodultra.R.id.introduc_text_v, 6);
        sViewsWithIds.put(com.google.heatvodultra.R.id.fav_text_v, 7);
        sViewsWithIds.put(com.google.heatvodultra.R.id.feedback_text_v, 8);
        sViewsWithIds.put(com.google.heatvodultra.R.id.movie_desc, 9);
        sViewsWithIds.put(com.google.heatvodultra.R.id.recommend_text_v, 10);
        sViewsWithIds.put(com.google.heatvodultra.R.id.recommend_hg, 11);
        sViewsWithIds.put(com.google.heatvodultra.R.id.vgv_episode, 12);
    }

    public MovieDetailBinding(View _root) {
        this(_root, mapBindings(_root));
    }
    private MovieDetailBinding(View _root, Object[] bindings) {
        // Arguments are taken out of slot order to match the base constructor's parameters, e.g.
        // bindings[7] (fav_text_v) becomes favText and bindings[12] (vgv_episode) becomes
        // episodeGrid. If the layout changes a view's type, the matching cast throws
        // ClassCastException here.
        super(_root
            , (com.coorchice.library.SuperTextView) bindings[7]
            , (com.coorchice.library.SuperTextView) bindings[8]
            , (com.coorchice.library.SuperTextView) bindings[6]
            , (androidx.leanback.widget.HorizontalGridView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.coorchice.library.SuperTextView) bindings[5]
            , (androidx.leanback.widget.HorizontalGridView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.leanback.widget.VerticalGridView) bindings[12]
        );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // Tagging the root under R.id.dataBinding is what lets the library find this binding again
        // from the view.
        _root.setTag(com.google.heatvodultra.R.id.dataBinding, this);
        synchronized(this) {
                // Replaces the all-ones value from the field initialiser with the one real flag,
                // so exactly one pending pass is recorded.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Slot 0 holds the root view, the others follow sViewsWithIds
    private static Object[] mapBindings(View view) {
        return mapBindings(null, view, 13, null, sViewsWithIds);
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
        // Every id is reported as handled although nothing is stored, because the layout has no
        // variables.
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
            // With no bound expressions, the pass only resets the flag so hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
