/*
 * Holds the five String values and seven TextViews of the movie info layout, plus one abstract
 * setter for each value. The subclass implements the setters so that each write marks a dirty bit
 * and schedules a rebind. Callers should use the setters: writing a public String field directly
 * changes nothing on screen until a later pass for that view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MovieInfoBindingBase extends ViewDataBinding {

    /**
     * Public so executeBindings in the subclass can read them; the setters are the only path that
     * also marks the views dirty.
     */
    public String year;
    public String region;
    public String genre;
    public String language;
    public String duration;

    public final TextView movieLxTextV;

    /**
     * Filled from a slot in the plain-view id table; executeBindings writes nothing into it.
     */
    public final TextView movieLxText1;

    public final TextView movieYyText;

    public final TextView movieYyText1;

    public final TextView movieYyText2;

    public final TextView movieYyText3;

    /**
     * Also filled from a plain-view slot (12) and never written by executeBindings.
     */
    public final TextView movieYyTextV;

    public MovieInfoBindingBase(View _root
        , TextView movieLxTextV
        , TextView movieLxText1
        , TextView movieYyText
        , TextView movieYyText1
        , TextView movieYyText2
        , TextView movieYyText3
        , TextView movieYyTextV
    ) {
        // Zero local fields: the String values are plain fields, not observables, so changes are
        // seen only through the setters.
        super(null, _root, 0);
        this.movieLxTextV = movieLxTextV;
        this.movieLxText1 = movieLxText1;
        this.movieYyText = movieYyText;
        this.movieYyText1 = movieYyText1;
        this.movieYyText2 = movieYyText2;
        this.movieYyText3 = movieYyText3;
        this.movieYyTextV = movieYyTextV;
    }

    public abstract void setYear(String year);
    public abstract void setRegion(String region);
    public abstract void setGenre(String genre);
    public abstract void setLanguage(String language);
    public abstract void setDuration(String duration);
}
