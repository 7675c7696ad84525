/*
 * Handles clicks on the search screen by id. Ids 0 and 2 append a space or a 0 to the activity's
 * shared keyword buffer, and id 1 clears it. Each of these edits calls refreshSearch to rerun the
 * search. Any other id reads the clicked view's tag as a Movie and opens DetailActivity with that
 * movie and its mapped category as extras.
 */
package app.handler;

import android.content.Intent;
import android.view.View;

import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.VodCategory;
import com.elmeren.traveler.page.DetailActivity;
import com.elmeren.traveler.page.VodSearchActivity;

import app.repository.ContentRepository;

public final class VodSearchCategoryListener implements View.OnClickListener {
    public final int id;
    public final VodSearchActivity activity;

    public VodSearchCategoryListener(VodSearchActivity vodSearchActivity, int i) {
        this.id = i;
        this.activity = vodSearchActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            VodSearchActivity vodSearchActivity = this.activity;
            int i2 = VodSearchActivity.defaultMode;
            StringBuilder keyword = vodSearchActivity.keyword;
            // The keyword is capped at 30 characters: at length 30 the press is ignored and no
            // refresh happens.
            if (keyword.length() < 30) {
                keyword.append(" ");
                vodSearchActivity.refreshSearch();
            }
        } else if (i == 1) {
            VodSearchActivity vodSearchActivity2 = this.activity;
            int i3 = VodSearchActivity.defaultMode;
            StringBuilder keyword2 = vodSearchActivity2.keyword;
            // Clearing refreshes even when the keyword was already empty.
            keyword2.delete(0, keyword2.length());
            vodSearchActivity2.refreshSearch();
        } else if (i == 2) {
            VodSearchActivity vodSearchActivity3 = this.activity;
            int i4 = VodSearchActivity.defaultMode;
            StringBuilder keyword3 = vodSearchActivity3.keyword;
            if (keyword3.length() < 30) {
                keyword3.append("0");
                vodSearchActivity3.refreshSearch();
            }
        } else {
            VodSearchActivity vodSearchActivity4 = this.activity;
            Object tag = view.getTag();
            // A view without a tag does nothing; a tag of another type would throw
            // ClassCastException at the cast.
            if (tag != null) {
                Movie movie = (Movie) tag;
                VodCategory category = ContentRepository.CategoryMapper.INSTANCE.getCategory(movie);
                Intent intent = new Intent(vodSearchActivity4, DetailActivity.class);
                // The movie and its mapped category are passed to DetailActivity as extras under
                // load_datas and load_datas_1.
                intent.putExtra("load_datas", movie);
                intent.putExtra("load_datas_1", category);
                vodSearchActivity4.startActivity(intent);
            }
        }
    }
}
