package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.coorchice.library.SuperTextView;

public abstract class FavoriteHistoryBindingBase extends ViewDataBinding {

    public final TextView favHisTitle;

    public final VerticalGridView favHisGv;

    public final SuperTextView hisDelAllText;

    /**
     * The argument order must match what FavoriteHistoryBinding passes from slots 1, 2 and 3.
     */
    public FavoriteHistoryBindingBase(View _root
        , TextView favHisTitle
        , VerticalGridView favHisGv
        , SuperTextView hisDelAllText
    ) {
        super(_root);
        this.favHisTitle = favHisTitle;
        this.favHisGv = favHisGv;
        this.hisDelAllText = hisDelAllText;
    }
}
