/*
 * Runs one of three detail-screen jobs chosen by id. Id 0 calls the Gojson series call for the
 * movie's source type with the stored token and builds one Leanback row per season. Id 1 calls the
 * Gojson movie-info call and leaves the UI binding to DetailLoadTask id 4. Any other id hides the
 * recommend text. State is shared with DetailLoadTask through DetailActivity fields such as movie,
 * rowItems, cacheMap and rowAdapter, and UI work is posted back with runOnUiThread.
 */
package app.handler;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import com.elmeren.traveler.common.DataManager;
import com.elmeren.traveler.page.DetailActivity;

import app.binding.MovieDetailBindingBase;
import app.dispatch.SwitchRunnable;
import app.search.CardPresenter;
import app.search.RowList;
import listing.ListComparator;
import sorting.SortComparator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import gojson.gojson.Gojson;

import java.util.ArrayList;
import java.util.TreeMap;

public final class DetailRefreshTask implements Runnable {
    public final int id;
    public final DetailActivity activity;

    public DetailRefreshTask(DetailActivity detailActivity, int i) {
        this.id = i;
        this.activity = detailActivity;
    }

    @Override
    public final void run() {
        String str;
        int i = this.id;
        if (i == 0) {
            DetailActivity detailActivity = this.activity;
            int i2 = DetailActivity.DEFAULT_INDEX;
            // The token is read from the traveler_cfg_data preferences with mode 0, which is
            // MODE_PRIVATE, and is empty when none is stored.
            String string = detailActivity.getSharedPreferences("traveler_cfg_data", 0).getString("token", "");
            int movieSourceType = detailActivity.movie.getMovieSourceType();
            // Fetches exist only for types 100, 200, 300, 400, 600 and 700; any other type leaves
            // str null, which is reported below as a missing episode list.
            if (movieSourceType == 100) {
                str = Gojson.getSeriesDetails100(detailActivity.movieKey, string);
            } else if (movieSourceType == 200) {
                str = Gojson.getSeriesDetails200(detailActivity.movieKey, string);
            } else if (movieSourceType == 300) {
                str = Gojson.getSeriesDetails300(detailActivity.movieKey, string);
            } else if (movieSourceType == 400) {
                str = Gojson.getSeriesDetails400(detailActivity.movieKey, string);
            } else if (movieSourceType == 600) {
                str = Gojson.getSeriesDetails600(detailActivity.movieKey, string);
            } else if (movieSourceType != 700) {
                str = null;
            } else {
                str = Gojson.getSeriesDetails700(detailActivity.movieKey, string);
            }
            // A null response becomes an empty object, so the array check below reports the
            // failure instead of throwing.
            JSONObject json = str == null ? new JSONObject() : JSON.parseObject(str);
            // DetailLoadTask id 3 hides the recommend text before the response is inspected, on
            // the success path and the failure path.
            detailActivity.runOnUiThread(new DetailLoadTask(detailActivity, 3));
            JSONArray seasons = json.getJSONArray("seasons");
            JSONArray episodes = json.getJSONArray("episodes");
            // If either array is absent or empty, code -110 is reported with the raw response, and
            // no rows are built.
            if (seasons == null || episodes == null || seasons.size() == 0 || episodes.size() == 0) {
                String movieKey = detailActivity.movieKey;
                int movieSourceType2 = detailActivity.movie.getMovieSourceType();
                String titleEn = detailActivity.movie.getTitleEn();
                String title = titleEn + " no episodes";
                String error = "Gojson error: " + str;
                String detail = String.format("Gojson.getSeriesDetails%d(%s)", Integer.valueOf(detailActivity.movie.getMovieSourceType()), detailActivity.movieKey);
                DataManager.reportEvent(movieKey, 1, movieSourceType2, title, -110, error, detail);
                return;
            }
            detailActivity.rowItems = new ArrayList<>();
            for (int i3 = 0; i3 < seasons.size(); i3++) {
                detailActivity.rowItems.add(seasons.getJSONObject(i3));
            }
            // Season objects are sorted with SortComparator variant 14; this order fixes both row
            // order and row ids.
            detailActivity.rowItems.sort(new SortComparator(14));
            // cacheMap groups episodes by their seasonId string, which is matched against each
            // season's contentId below.
            detailActivity.cacheMap = new TreeMap<>();
            for (int i4 = 0; i4 < episodes.size(); i4++) {
                JSONObject episode = episodes.getJSONObject(i4);
                String seasonId = episode.getString("seasonId");
                ArrayList arrayList = (ArrayList) detailActivity.cacheMap.get(seasonId);
                if (arrayList == null) {
                    arrayList = new ArrayList();
                }
                arrayList.add(episode);
                detailActivity.cacheMap.put(seasonId, arrayList);
            }
            RowList rowList = new RowList();
            detailActivity.rowAdapter = new ArrayObjectAdapter(rowList);
            for (int i5 = 0; i5 < detailActivity.rowItems.size(); i5++) {
                // A season whose contentId matches no episode's seasonId gets no row, because a
                // row is built only when a list exists.
                String contentId = detailActivity.rowItems.get(i5).getString("contentId");
                ArrayObjectAdapter episodeAdapter = new ArrayObjectAdapter(new CardPresenter());
                ArrayList arrayList2 = (ArrayList) detailActivity.cacheMap.get(contentId);
                if (arrayList2 != null) {
                    // Orders the episodes of one season with ListComparator variant 13.
                    arrayList2.sort(new ListComparator(13));
                    for (int i6 = 0; i6 < arrayList2.size(); i6++) {
                        JSONObject jsonObject = (JSONObject) arrayList2.get(i6);
                        // Each episode JSON is decorated in place. episode records whether
                        // favoriteStore holds the contentId, index copies episodeIndex and
                        // imageUrl copies imageLandscape. lastUpdateTime and quality are rewritten
                        // under the same key in their string form.
                        jsonObject.put("episode", detailActivity.favoriteStore.hasContent(jsonObject.getString("contentId")));
                        jsonObject.put("index", jsonObject.getInteger("episodeIndex"));
                        jsonObject.put("imageUrl", jsonObject.getString("imageLandscape"));
                        jsonObject.put("lastUpdateTime", jsonObject.getString("lastUpdateTime"));
                        jsonObject.put("quality", jsonObject.getString("quality"));
                        episodeAdapter.add(jsonObject);
                    }
                    // Header example: a season with seasonIndex 1 and twelve matched episodes
                    // reads Season 1 (Total 12).
                    HeaderItem headerItem = new HeaderItem(detailActivity.cacheMap.get(detailActivity.rowItems.get(i5).getString("contentId")) != null ? "Season " + detailActivity.rowItems.get(i5).getString("seasonIndex") + " (Total " + ((ArrayList) detailActivity.cacheMap.get(detailActivity.rowItems.get(i5).getString("contentId"))).size() + ")" : "Season " + detailActivity.rowItems.get(i5).getString("seasonIndex") + " (Total 0)");
                    // The row id is the season's position in rowItems, so skipped seasons leave
                    // gaps. If season 2 of 3 has no episodes, rows 0 and 2 are posted.
                    ListRow listRow = new ListRow(i5, headerItem, episodeAdapter);
                    // This is the app.dispatch SwitchRunnable with code 22, not the app.dispatch2
                    // class that DetailLoadTask uses.
                    detailActivity.runOnUiThread(new SwitchRunnable(22, detailActivity, listRow));
                }
            }
        } else if (i == 1) {
            DetailActivity detailActivity2 = this.activity;
            int i7 = DetailActivity.DEFAULT_INDEX;
            try {
                // The 500 variant is always used here. Any exception, such as a parse failure, a
                // missing code field or a null reData, is only printed, and the movie is left
                // unchanged.
                JSONObject json = JSON.parseObject(Gojson.getMovieInfo500(detailActivity2.movieKey));
                // Only code 1 updates the movie; any other code is ignored without a report.
                if (json.getInteger("code").intValue() == 1) {
                    JSONObject data = json.getJSONObject("reData");
                    detailActivity2.movie.setDescriptionEn(data.getString("descriptionEn"));
                    detailActivity2.movie.setCasts(data.getString("casts"));
                    detailActivity2.movie.setImageLargeScreen(data.getString("imgLarge"));
                    detailActivity2.runOnUiThread(new DetailLoadTask(detailActivity2, 4));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached for id 2, which the series branch of DetailLoadTask posts, and for any other
            // id. It hides the recommend text; 8 is View.GONE.
            DetailActivity detailActivity3 = this.activity;
            int i8 = DetailActivity.DEFAULT_INDEX;
            ((MovieDetailBindingBase) detailActivity3.binding).recommendText.setVisibility(8);
        }
    }
}
