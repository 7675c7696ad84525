/*
 * Opens the detail page for the clicked movie. The item is read from target, the adapter given at
 * construction, not from the adapter passed to the callback. Its category comes from
 * ContentRepository.CategoryMapper, and both go to DetailActivity as intent extras.
 */
package app.common

import android.content.Intent
import android.view.View
import app.repository.ContentRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elmeren.traveler.entity.Movie
import com.elmeren.traveler.page.DetailActivity

/**
 * Kind 15: a movie chosen in the favourites grid or a history row opens its detail page with the
 * movie and its category ("load_datas", "load_datas_1"), as the browse screen does.
 */
class ItemClickListener(val kind: Int, val target: BaseQuickAdapter<*, *>) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // An item at that position that is not a Movie throws ClassCastException.
        val movie = target.getItem(position) as Movie
        val intent = Intent(view.context, DetailActivity::class.java)
        intent.putExtra("load_datas", movie)
        intent.putExtra("load_datas_1", ContentRepository.CategoryMapper.instance.getCategory(movie))
        view.context.startActivity(intent)
    }
}
