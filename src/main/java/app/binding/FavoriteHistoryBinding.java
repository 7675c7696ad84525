/*
 * Binds a layout made of a root RelativeLayout, a title TextView, a VerticalGridView and a
 * SuperTextView. The static id table tells the library's mapBindings which slot of a five-slot
 * array each view goes into. The private constructor then passes slots 1 to 3 to the base class
 * fields and tags the root with this binding. The layout has no variables, so a rebind only clears
 * the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public final class FavoriteHistoryBinding extends FavoriteHistoryBindingBase  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are array slots; slot 0 is reserved for the root, so
        // numbering starts at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.google.heatvodultra.R.id.fav_his_title_text_v, 1);
        sViewsWithIds.put(com.google.heatvodultra.R.id.fav_his_vg, 2);
        sViewsWithIds.put(com.google.heatvodultra.R.id.his_del_all_text_v, 3);
        sViewsWithIds.put(com.google.heatvodultra.R.id.fav_his_del_text_v, 4);
    }

    public FavoriteHistoryBinding(View _root) {
        // mapBindings runs before any constructor body, because a delegating call's arguments must
        // be evaluated before this(...) runs.
        this(_root, mapBindings(_root));
    }
    private FavoriteHistoryBinding(View _root, Object[] bindings) {
        super(_root
            , (android.widget.TextView) bindings[1]
            , (androidx.leanback.widget.VerticalGridView) bindings[2]
            , (com.coorchice.library.SuperTextView) bindings[3]
        );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // The root's layout tag was just cleared; storing this binding under R.id.dataBinding lets
        // the library's lookup return it for the root view.
        _root.setTag(com.google.heatvodultra.R.id.dataBinding, this);
        synchronized(this) {
                // The field initialiser has already set every bit; narrowing to 0x1L, the only
                // flag, leaves exactly one pass pending until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Slot 0 holds the root view, the others follow sViewsWithIds
    private static Object[] mapBindings(View view) {
        return mapBindings(null, view, 5, null, sViewsWithIds);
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
        // Returns true for any id and stores nothing, since this binding holds no variables.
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
            // There are no expressions to write to views, so clearing the flag is the whole pass
            // and makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
