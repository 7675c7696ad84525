/*
 * Holds the twelve views of the detail layout as public final fields for callers to configure
 * directly. The subclass supplies them already cast from its mapped array. Some constructor
 * parameters are renamed on the way in: movieDesc is stored as descriptionText and vgvEpisode as
 * episodeGrid.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

import com.coorchice.library.SuperTextView;

/**
 * 详情页基类
 */
public abstract class MovieDetailBindingBase extends ViewDataBinding {

    public final SuperTextView favText;

    public final SuperTextView feedbackText;

    public final SuperTextView introductionText;

    public final HorizontalGridView labelGrid;

    public final TextView descriptionText;

    public final ImageView movieImage;

    public final TextView movieName;

    public final TextView movieScore;

    public final SuperTextView playText;

    public final HorizontalGridView recommendGrid;

    public final TextView recommendText;

    public final VerticalGridView episodeGrid;

    public MovieDetailBindingBase(View _root
        , SuperTextView favText
        , SuperTextView feedbackText
        , SuperTextView introductionText
        , HorizontalGridView labelGrid
        , TextView movieDesc
        , ImageView movieImage
        , TextView movieName
        , TextView movieScore
        , SuperTextView playText
        , HorizontalGridView recommendGrid
        , TextView recommendText
        , VerticalGridView vgvEpisode
    ) {
        // Passes a null component and zero local fields, so no observable fields are tracked and
        // every change goes through direct view access.
        super(null, _root, 0);
        this.favText = favText;
        this.feedbackText = feedbackText;
        this.introductionText = introductionText;
        this.labelGrid = labelGrid;
        // The constructor parameter movieDesc is stored under the name descriptionText.
        this.descriptionText = movieDesc;
        this.movieImage = movieImage;
        this.movieName = movieName;
        this.movieScore = movieScore;
        this.playText = playText;
        this.recommendGrid = recommendGrid;
        this.recommendText = recommendText;
        // The constructor parameter vgvEpisode is stored under the name episodeGrid.
        this.episodeGrid = vgvEpisode;
    }
}
