/*
 * Builds a movie's introduction dialog from dialog_movie_info. The constructor inflates the layout
 * through MovieInfoBinding, fills it from the Movie, applies the bindings at once and makes the
 * root the dialog's content. The handler is only held as a public field.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import app.binding.MovieInfoBinding
import com.elmeren.traveler.entity.Movie
import com.google.heatvodultra.R

/**
 * The detail screen's introduction: year, genre, duration (region and language when known), the
 * description and the cast, in dialog_movie_info through MovieInfoBinding. handler is the detail
 * page's handler; the page clears it when it closes the dialog.
 */
class IntroductionDialog(movie: Movie, @JvmField var handler: Handler?, activity: Activity) :
    Dialog(activity, R.style.Dialog) {

    init {
        // The content view serves only as the parent for layout params; false keeps the root
        // unattached until setContentView adds it.
        val binding: MovieInfoBinding =
            DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_movie_info, findViewById(android.R.id.content), false)
        // A year of 0 shows nothing through the binding instead of "0".
        binding.setYear(if (movie.releaseYear != 0) movie.releaseYear.toString() else null)
        binding.setGenre(movie.genre)
        binding.setDuration(movie.duration)
        // Description and cast go straight onto the views, not through binding variables.
        binding.movieLxText1.text = movie.descriptionEn
        binding.movieYyTextV.text = movie.casts
        // Applies the pending year, genre and duration now rather than on the next frame, so the
        // dialog opens already filled.
        binding.executePendingBindings()
        // The root keeps its own size: content's layout params, not the window's match_parent.
        setContentView(binding.root, binding.root.layoutParams)
    }
}
