/*
 * Leanback presenter that inflates item_movie and binds a Movie into it with the same rules as
 * MovieAdapter: score, quality label, trimmed description and cached poster. Views get focus and
 * key listeners bound to this presenter, and unbinding does nothing.
 */
package ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.handler.ActivityKeyListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.heatvodultra.R
import com.elmeren.traveler.entity.Movie
import java.util.LinkedHashMap

public abstract class MoviePresenter<T> : Presenter() {
    /**
     * Set in onCreateViewHolder and used by Glide in onBindViewHolder, so binding depends on a
     * holder having been created first.
     */
    public lateinit var context: Context

    public val registry = LinkedHashMap<Any, Any>()

    final override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        viewHolder.view.tag = item

        // Items must be Movie whatever T is; any other type fails this cast with
        // ClassCastException.
        val movie = item as Movie
        val movieName = viewHolder.view.findViewById<TextView>(R.id.movie_name)
        val movieIcon = viewHolder.view.findViewById<ImageView>(R.id.movie_icon)
        val movieScore = viewHolder.view.findViewById<TextView>(R.id.movie_score)
        val movieDesc = viewHolder.view.findViewById<TextView>(R.id.movie_desc)
        val movieLg = viewHolder.view.findViewById<TextView>(R.id.movie_lg)
        movieName.text = movie.titleEn
        val score = movie.scoreDouble
        // A null or 0.0 score hides the view; otherwise one decimal is shown, so a score of 8
        // reads 8.0.
        if (score != 0.0 && score != null) {
            movieScore.visibility = View.VISIBLE
            movieScore.text = String.format("%.1f", score)
        } else {
            movieScore.visibility = View.GONE
        }
        movieLg.text = movie.quality
        if (TextUtils.isEmpty(movie.quality)) {
            movieLg.visibility = View.GONE
        } else {
            movieLg.visibility = View.VISIBLE
        }

        if (movie.descriptionEn != null && movie.descriptionEn!!.startsWith(" ")) {
            // Writes the trimmed text back into the Movie, so only one leading space is removed
            // per bind.
            movie.descriptionEn = movie.descriptionEn!!.substring(1)
        }
        movieDesc.text = movie.descriptionEn
        Glide.with(context).load(movie.imagePortraitSmall)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.linkvod)
            .error(R.drawable.linkvod)
            .into(movieIcon)

    }

    final override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_movie, parent, false)
        view.onFocusChangeListener = MoviePresenterFocusListener(2, this)

        view.setOnKeyListener(ActivityKeyListener(2, this))
        return ViewHolder(view)
    }

    final override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
