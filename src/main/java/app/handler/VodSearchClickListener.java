/*
 * Handles search-keyboard buttons by id. Id 0 closes the screen, id 1 deletes the last keyword
 * character, id 2 appends a dot, and any other id appends the clicked view's tag. Each edit
 * changes the activity's shared keyword buffer and then calls refreshSearch.
 */
package app.handler;

import android.view.View;

import com.elmeren.traveler.page.VodSearchActivity;

public final class VodSearchClickListener implements View.OnClickListener {
    public final int id;
    public final VodSearchActivity activity;

    public VodSearchClickListener(VodSearchActivity vodSearchActivity, int i) {
        this.id = i;
        this.activity = vodSearchActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            VodSearchActivity vodSearchActivity = this.activity;
            int i2 = VodSearchActivity.defaultMode;
            vodSearchActivity.finish();
        } else if (i == 1) {
            VodSearchActivity vodSearchActivity2 = this.activity;
            int i3 = VodSearchActivity.defaultMode;
            StringBuilder keyword = vodSearchActivity2.keyword;
            // Backspace on an empty keyword does nothing and triggers no refresh.
            if (keyword.length() > 0) {
                keyword.deleteCharAt(keyword.length() - 1);
                vodSearchActivity2.refreshSearch();
            }
        } else if (i == 2) {
            VodSearchActivity vodSearchActivity3 = this.activity;
            int i4 = VodSearchActivity.defaultMode;
            StringBuilder keyword2 = vodSearchActivity3.keyword;
            if (keyword2.length() < 30) {
                keyword2.append(".");
                vodSearchActivity3.refreshSearch();
            }
        } else {
            VodSearchActivity vodSearchActivity4 = this.activity;
            StringBuilder keyword3 = vodSearchActivity4.keyword;
            if (keyword3.length() < 30) {
                // append(Object) adds the tag's string form, and a null tag adds the text null. A
                // multi-character tag can pass the limit: at 29 characters, a tag of ab gives 31.
                keyword3.append(view.getTag());
                vodSearchActivity4.refreshSearch();
            }
        }
    }
}
