/*
 * Binds Movie items into poster rows: a title, an optional score and quality badge, a description
 * and a portrait image loaded with Glide. Each row gets a focus listener and a key listener. The
 * key listener passes key-down events, with the row's current position, to the one
 * OnMovieKeyListener set for the whole adapter through setOnKeyListener.
 */
package app.ui.listener

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.heatvodultra.R
import com.elmeren.traveler.entity.Movie
import ui.MovieFocusListener

open class MovieAdapter : BaseQuickAdapter<Movie, BaseViewHolder>(R.layout.item_movie, null) {
    private var keyListener: OnMovieKeyListener? = null
    override fun convert(holder: BaseViewHolder, item: Movie) {
        // Storing the movie as the view's tag lets code that only holds the view read the bound
        // item.
        holder.itemView.tag = item
        val movieName = holder.getView<TextView>(R.id.movie_name)
        val movieIcon = holder.getView<ImageView>(R.id.movie_icon)
        val movieScore = holder.getView<TextView>(R.id.movie_score)
        val movieDesc = holder.getView<TextView>(R.id.movie_desc)
        val movieLg = holder.getView<TextView>(R.id.movie_lg)

        movieName.text = item.titleEn
        // The score shows only when it is non-null and non-zero. Otherwise it is hidden.
        if (item.scoreDouble != 0.0 && item.scoreDouble != null) {
            movieScore.visibility = View.VISIBLE
            // Rounds to one decimal in the default locale, so 7.46 shows as "7.5" and 8.0 as
            // "8.0".
            val f = String.format("%.1f", item.scoreDouble)
            movieScore.text = f
        } else {
            movieScore.visibility = View.GONE
        }
        movieLg.text = item.quality
        // A null or empty quality hides the badge rather than showing blank space.
        if (TextUtils.isEmpty(item.quality)) {
            movieLg.visibility = View.GONE
        } else {
            movieLg.visibility = View.VISIBLE
        }

        // Only one leading space is removed, so "  Plot" becomes " Plot". The item itself is
        // changed, so later binds see the shortened text.
        if (item.descriptionEn?.startsWith(" ") == true) {
            item.descriptionEn = item.descriptionEn?.substring(1)
        }
        movieDesc.text = item.descriptionEn

        val context = this.context
        Glide.with(context).load(item.imagePortraitSmall)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.linkvod)
            .into(movieIcon)

        holder.itemView.onFocusChangeListener = MovieFocusListener(movieName, movieDesc, holder, 1)

        holder.itemView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Key-up events are not forwarded, so each press reaches the listener only on its
                // down event.
                if (event.action == KeyEvent.ACTION_UP) {
                    return false
                }
                // The holder's layoutPosition is read when the key arrives, not when the row was
                // bound, so it is current after items move. With no listener set, false lets the
                // view handle the key normally.
                return keyListener?.onMovieKey(holder.layoutPosition, keyCode, event, v) ?: false
            }

        })
    }

    fun setOnKeyListener(onKeyListener: OnMovieKeyListener) {
        this.keyListener = onKeyListener
    }

    interface OnMovieKeyListener {
        fun onMovieKey(position: Int, keyCode: Int, event: KeyEvent, view: View): Boolean;
    }
}
