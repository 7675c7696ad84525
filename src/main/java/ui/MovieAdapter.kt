/*
 * Binds Movie items into the item_movie layout for a BaseQuickAdapter list, filling in title,
 * score, quality, description and poster. It routes key presses from each row to two optional
 * listeners set through the setters.
 */
package ui

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import app.callback.KeyEventListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.heatvodultra.R
import com.elmeren.traveler.entity.Movie

open class MovieAdapter :
    BaseQuickAdapter<Movie, BaseViewHolder>(R.layout.item_movie, null) {

    private var keyListener: OnMovieKeyListener? = null
    private var itemKeyListener: KeyEventListener? = null

    fun setOnItemKeyListener(listener: KeyEventListener?) {
        itemKeyListener = listener
    }

    fun setOnKeyListener(listener: OnMovieKeyListener?) {
        keyListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: Movie) {
        val movieName = holder.getView<TextView>(R.id.movie_name)
        val movieIcon = holder.getView<ImageView>(R.id.movie_icon)
        val movieScore = holder.getView<TextView>(R.id.movie_score)
        val movieDesc = holder.getView<TextView>(R.id.movie_desc)
        val movieLg = holder.getView<TextView>(R.id.movie_lg)
        movieName.text = item.titleEn
        val score = item.scoreDouble
        // The score shows only when it is non-null and non-zero, with one decimal in the default
        // locale: 7.25 becomes 7.3, and 0.0 hides the view.
        if (score != 0.0 && score != null) {
            movieScore.visibility = View.VISIBLE
            movieScore.text = (String.format("%.1f", score))
        } else {
            movieScore.visibility = View.GONE
        }
        movieLg.text = item.quality
        // TextUtils.isEmpty treats null and empty alike, so a missing quality hides the label.
        if (TextUtils.isEmpty(item.quality)) {
            movieLg.visibility = View.GONE
        } else {
            movieLg.visibility = View.VISIBLE
        }
        // Removes one leading space and stores the result in the Movie itself, so the item keeps
        // the trimmed text after binding.
        if (item.descriptionEn != null && item.descriptionEn!!.startsWith(" ")) {
            item.descriptionEn = item.descriptionEn!!.substring(1)
        }
        movieDesc.text = item.descriptionEn
        // The same drawable serves as both placeholder and error image; DiskCacheStrategy.ALL
        // keeps the original and transformed images.
        Glide.with(context).load(item.imagePortraitSmall)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.linkvod)
            .error(R.drawable.linkvod)
            .into(movieIcon)
        holder.itemView.onFocusChangeListener =
            MovieFocusListener(movieName, movieDesc, holder, 0)

        // Key-up events are not consumed. On other actions the item listener is given the row
        // position and its result is ignored, while the movie listener's result, or false without
        // one, decides consumption.
        holder.itemView.setOnKeyListener { view, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                return@setOnKeyListener false
            }
            itemKeyListener?.onItemKey(holder.layoutPosition, keyCode, event, view)
            keyListener?.onMovieKey(keyCode, event, view) ?: false
        }
    }

    interface OnMovieKeyListener {
        fun onMovieKey(keyCode: Int, event: KeyEvent, view: View): Boolean
    }

}
