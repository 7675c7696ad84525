/*
 * Shows watch history as a vertical list of rows, one per entry in timestamps. Each row holds a
 * horizontal grid of the movies stored under that timestamp in moviesByDate. Both collections are
 * public fields filled from outside, and a row looks up its movies by its timestamp. On each bind,
 * the row is titled by comparing its date with the current day. It also gets a MenuKeyAdapter
 * wired to HistoryItemKeyListener, which sends DPAD_DOWN from the last row on to itemKeyListener.
 */
package app.ui.listener

import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import app.util.FocusAnimator
import app.callback.ItemFocusChangeListener
import app.callback.KeyEventListener
import app.common.ItemClickListener
import app.dialog.GridSpacing
import com.google.heatvodultra.R
import com.elmeren.traveler.entity.Movie
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryAdapter(recyclerView: VerticalGridView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Set through setOnItemKeyListener. It receives only the DPAD_DOWN presses from the last history
   * row.
   */
  var itemKeyListener: KeyEventListener? = null
  val recyclerView: RecyclerView = recyclerView
  @JvmField
  var moviesByDate: ArrayMap<Int, ArrayList<Movie>> = ArrayMap()
  @JvmField
  var timestamps: ArrayList<Int> = ArrayList()

  override fun getItemCount(): Int {
    return timestamps.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewHolder = holder as HistoryViewHolder
    val timestamp = timestamps[position]
    // Make sure the shared FocusAnimator exists
    if (FocusAnimator.instance == null) {
      synchronized(FocusAnimator::class.java) {
        FocusAnimator.instance = FocusAnimator()
      }
    }
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val today = dateFormat.format(Date(System.currentTimeMillis()))
    // Both dates are formatted to the day in the default time zone. So a timestamp from 08:00
    // today and a clock at 23:00 give the same string, and the row reads Today.
    val date = dateFormat.format(Date(timestamp * 1000L))
    Log.d("isToday", "$today,$date")
    if (date == today) {
      viewHolder.title.text = "Today"
    } else {
      viewHolder.title.text = "Earlier"
    }
    // A fresh adapter is made on each bind, so a recycled row never keeps the previous row's list
    // or listeners.
    val adapter = MenuKeyAdapter()
    // The spacing is added once per row view, which rebinds reuse.
    if (viewHolder.movieGrid.itemDecorationCount == 0) {
      viewHolder.movieGrid.addItemDecoration(GridSpacing(recyclerView.context))
    }
    viewHolder.movieGrid.setAdapter(adapter)
    val entriesByDate = moviesByDate[timestamp]
    adapter.setList(entriesByDate)
    adapter.setOnItemKeyListener(HistoryItemKeyListener(adapter,viewHolder,this))
    adapter.setOnItemClickListener(ItemClickListener(15, adapter))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.his_movie_item, parent, false)
    return HistoryViewHolder(view)
  }

  class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.his_title_text_v)
    val movieGrid:HorizontalGridView = view.findViewById(R.id.his_movie_gh)
  }

  fun setOnItemFocusChangeListener(listener: ItemFocusChangeListener) {
  }

  fun setOnItemKeyListener(listener: KeyEventListener) {
    itemKeyListener = listener
  }

}
