/*
 * Exposes the three views the subclass picks from its mapped array as final fields, set once in
 * the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.coorchice.library.SuperTextView;

public abstract class FavoriteHistoryBindingBase extends ViewDataBinding {

    public final TextView favHisTitle;

    public final VerticalGridView favHisList;

    public final SuperTextView hisDelAllText;

    public FavoriteHistoryBindingBase(View _root
        , TextView favHisTitle
        , VerticalGridView favHisGv
        , SuperTextView hisDelAllText
    ) {
        // A null component and zero local fields mean no observable fields are registered for this
        // binding.
        super(null, _root, 0);
        this.favHisTitle = favHisTitle;
        // The grid arrives as favHisGv and is exposed as favHisList.
        this.favHisList = favHisGv;
        this.hisDelAllText = hisDelAllText;
    }
}
