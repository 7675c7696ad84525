/*
 * Binds five String variables (year, region, genre, language, duration) to five TextViews in a
 * ScrollView layout. Each setter stores its value, sets its own dirty bit and requests a rebind.
 * executeBindings takes a snapshot of the bits and then rewrites only the TextViews whose bits are
 * set. Bit 0x20 stands for "everything": the constructor and invalidateAll set it, so each of the
 * five views is written on the next pass. setVariable routes BR ids to the setters and returns
 * false for unknown ids.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elmeren.traveler.BR;

public final class MovieInfoBinding extends MovieInfoBindingBase  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the plain views are listed, in slots 6 to 12; slots 1 to 5 are the expression-bound
        // TextViews, which mapBindings locates by their binding tags instead.
        sViewsWithIds.put(com.google.heatvodultra.R.id.sv_dialog_movie_info_year, 6);
        sViewsWithIds.put(com.google.heatvodultra.R.id.movie_lx, 7);
        sViewsWithIds.put(com.google.heatvodultra.R.id.sv_dialog_movie_info_lx, 8);
        sViewsWithIds.put(com.google.heatvodultra.R.id.movie_lx_text_v, 9);
        sViewsWithIds.put(com.google.heatvodultra.R.id.movie_yy, 10);
        sViewsWithIds.put(com.google.heatvodultra.R.id.sv_dialog_movie_info_yy, 11);
        sViewsWithIds.put(com.google.heatvodultra.R.id.movie_yy_text_v, 12);
    }

    public MovieInfoBinding(View _root) {
        this(_root, mapBindings(_root));
    }
    private MovieInfoBinding(View _root, Object[] bindings) {
        // Mapping between slots and fields: movieYyText takes slot 1 (region), movieYyText1 slot 2
        // (genre), movieYyText3 slot 3 (duration), movieYyText2 slot 4 (language) and movieLxTextV
        // slot 5 (year). movieLxText1 and movieYyTextV take slots 9 and 12.
        super(_root
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
        );
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        // Clearing the binding tags on the five bound TextViews lets the views use their tags
        // normally again once mapBindings has read them.
        this.movieLxTextV.setTag(null);
        this.movieYyText.setTag(null);
        this.movieYyText1.setTag(null);
        this.movieYyText2.setTag(null);
        this.movieYyText3.setTag(null);
        _root.setTag(com.google.heatvodultra.R.id.dataBinding, this);
        synchronized(this) {
                // Only the "all" bit is set, not the five variable bits; each mask in
                // executeBindings includes 0x20, so all five texts are still written, initially
                // with null values.
                mDirtyFlags = 0x20L;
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
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Ids of com.elmeren.traveler.BR; the layout's variables are the five strings.
        if (BR.year == variableId) {
            // A non-String value throws ClassCastException in the cast, before the setter runs.
            setYear((String) variable);
        } else if (BR.region == variableId) {
            setRegion((String) variable);
        } else if (BR.genre == variableId) {
            setGenre((String) variable);
        } else if (BR.language == variableId) {
            setLanguage((String) variable);
        } else if (BR.duration == variableId) {
            setDuration((String) variable);
        } else {
            // False tells the caller the id is not one of this layout's variables, and nothing is
            // stored.
            return false;
        }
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
    public final void setYear(String Year) {
        this.year = Year;
        synchronized(this) {
            // OR-ing keeps bits set by earlier setters, so several changes made before the next
            // pass are applied together in one executeBindings.
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }
    @Override
    public final void setRegion(String Region) {
        this.region = Region;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    @Override
    public final void setGenre(String Genre) {
        this.genre = Genre;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    @Override
    public final void setLanguage(String Language) {
        this.language = Language;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    @Override
    public final void setDuration(String Duration) {
        this.duration = Duration;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Bits are copied and cleared in one locked step, so a setter running during the pass sets
        // its bit again and gets another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Values are read after the lock is released, so a setter racing this line may have its
        // new value written now and again on its own pass.
        String region = this.region;
        String genre = this.genre;
        String duration = this.duration;
        String language = this.language;
        String year = this.year;

        // Each test pairs one variable bit with 0x20. Example: setGenre then setYear gives 0x12;
        // 0x12 & 0x30 = 0x10 writes year, 0x12 & 0x22 = 0x2 writes genre, and the other three
        // masks give 0.
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.movieLxTextV, year);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.movieYyText, region);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.movieYyText1, genre);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.movieYyText2, language);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.movieYyText3, duration);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): region
        flag 1 (0x2L): genre
        flag 2 (0x4L): duration
        flag 3 (0x8L): language
        flag 4 (0x10L): year
        flag 5 (0x20L): null
    flag mapping end*/
}
