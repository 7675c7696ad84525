/*
 * Presents Movie items through MoviePresenter unchanged, overriding nothing.
 */
package app.search

import com.elmeren.traveler.entity.Movie
import ui.MoviePresenter

class SearchResultAdapter:MoviePresenter<Movie>()
