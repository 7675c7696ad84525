/*
 * Binds one episode JSON from the detail screen to a card view. The title comes from title(), the
 * quality label is hidden when the quality is empty, and the watched marker follows the boolean
 * "episode" key. Glide loads the poster, and unbind clears that request so a recycled card neither
 * shows nor receives an old image.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.heatvodultra.R

/**
 * Episode card of the detail screen's season rows. The item is the episode's JSON as the detail
 * tasks prepared it: title, "imageUrl", "quality" and "episode" (true when the episode has saved
 * progress, i.e. was watched).
 */
class CardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // An item that is not a JSONObject throws ClassCastException here.
        val episode = item as JSONObject
        val view = viewHolder.view
        view.findViewById<TextView>(R.id.episode_title).text = title(episode)
        val quality = episode.getString("quality")
        view.findViewById<TextView>(R.id.episode_quality).apply {
            text = quality
            // A missing or empty quality hides the whole label, not just its text.
            visibility = if (quality.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // getBooleanValue reads a missing key as false, so a card without the flag shows as
        // unwatched.
        view.findViewById<View>(R.id.episode_watched).visibility =
            if (episode.getBooleanValue("episode")) View.VISIBLE else View.GONE
        // The same drawable shows while the image loads and when loading fails; ALL caches both
        // the source image and the resized image on disk.
        Glide.with(view.context).load(episode.getString("imageUrl"))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.linkvod)
            .error(R.drawable.linkvod)
            .into(view.findViewById<ImageView>(R.id.episode_image))
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        Glide.with(viewHolder.view.context).clear(viewHolder.view.findViewById<ImageView>(R.id.episode_image))
    }

    companion object {
        /** The episode's title: "titleShort", else its "name", else "Episode N". */
        @JvmStatic
        fun title(episode: JSONObject): String {
            // The first non-null value wins, so an empty titleShort is still used. For example,
            // with no titleShort, no name and episodeIndex 3, the title is "Episode 3".
            return episode.getString("titleShort") ?: episode.getString("name")
                ?: ("Episode " + episode.getString("episodeIndex"))
        }
    }
}
