/*
 * Runs one of several detail-screen jobs, chosen by the id given at construction, so that one
 * Runnable type can be run directly or posted with runOnUiThread. Id 1 queries the local movie
 * store for related titles and sends a random sample to relatedHandler. Id 2 calls Gojson for
 * series details, fills fields of the movie and builds one Leanback row per season, handing each
 * row to the UI thread. Id 0 animates focus, id 3 hides the recommend text, and id 4 or any other
 * value binds the cast tags, description and large image. The jobs share state only through
 * DetailActivity fields such as movie, keyMap, indexList and rowAdapter.
 */
package app.handler;

import android.os.Bundle;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import com.google.heatvodultra.R;
import com.elmeren.traveler.common.DataManager;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.MovieEntityInfo;
import com.elmeren.traveler.entity.VodCategory;
import com.elmeren.traveler.page.DetailActivity;

import app.binding.MovieDetailBindingBase;
import app.dispatch2.SwitchRunnable;
import app.repository.ContentRepository;
import app.search.CardPresenter;
import app.search.RowList;
import app.util.FocusAnimator;
import sorting.SortComparator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import gojson.gojson.Gojson;

import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.stream.Collectors;

public final class DetailLoadTask implements Runnable {
    /**
     * Selects the branch of run. A value outside 0 to 4, such as the 5 posted by the series
     * branch, reaches the final branch.
     */
    public final int id;
    public final DetailActivity activity;

    public DetailLoadTask(DetailActivity detailActivity, int i) {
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
            // Creates the shared FocusAnimator lazily before the play text is animated.
            if (FocusAnimator.instance == null) {
                synchronized (FocusAnimator.class) {
                    FocusAnimator.instance = new FocusAnimator();
                }
            }
            FocusAnimator.instance.animate(true, true, ((MovieDetailBindingBase) detailActivity.binding).playText);
        } else if (i == 1) {
            DetailActivity detailActivity2 = this.activity;
            int i3 = DetailActivity.DEFAULT_INDEX;
            // favoriteStore supplies the movieBox the related-title queries run against, and in
            // the series branch it also answers whether each episode's contentId is held.
            ContentRepository contentRepository = detailActivity2.favoriteStore;
            VodCategory vodCategory = detailActivity2.category;
            String name = vodCategory.getName();
            // Two queries match the category name on genre and the category type and order by
            // release year (a further condition of each was lost in the build). Each is capped at
            // 1000 rows; movies the first already holds are not merged twice.
            QueryBuilder<Movie> queryBuilder = contentRepository.movieBox.query(MovieEntityInfo.genreProperty.contains(name));
            Property<Movie> property = MovieEntityInfo.typeProperty;
            queryBuilder.equal(property, vodCategory.getType());
            queryBuilder.order(MovieEntityInfo.releaseYearProperty, QueryBuilder.DESCENDING);
            List<Movie> results = queryBuilder.build().find(0, 1000);
            // Each builder is closed once its results have been read into the list.
            queryBuilder.close();
            String name2 = vodCategory.getName();
            QueryBuilder<Movie> queryBuilder1 = contentRepository.movieBox.query(MovieEntityInfo.genreProperty.contains(name2));
            queryBuilder1.equal(property, vodCategory.getType());
            queryBuilder1.order(MovieEntityInfo.releaseYearProperty, QueryBuilder.DESCENDING);
            List<Movie> results1 = queryBuilder1.build().find(0, 1000);
            queryBuilder1.close();
            // results is reassigned further down when sampling, so the lambda captures the first
            // list through this final alias.
            final List<Movie> first = results;
            // Drops each entry of the second list whose id equals any id in the first list, using
            // a linear scan per element, which is up to 1000 x 1000 comparisons. removeIf needs
            // results1 to be mutable.
            results1.removeIf(m -> first.stream().anyMatch(r -> r.getId() == m.getId()));
            results.addAll(results1);
            // Worked example: with 25 merged movies, indices from 0 to 24 are drawn until 10
            // distinct ones are collected. With 10 or fewer movies, the list is passed on whole
            // and in query order.
            int size = results.size();
            // Pick 10 distinct random entries when there are more than 10
            if (size > 10) {
                Random random = new Random();
                HashSet hashSet = new HashSet();
                ArrayList arrayList = new ArrayList();
                // The loop ends because size is over 10, so 10 distinct indices exist; a repeated
                // draw is absorbed by the set.
                while (hashSet.size() < 10) {
                    hashSet.add(Integer.valueOf(random.nextInt(size)));
                }
                // The sample follows HashSet iteration order, not the order in which indices were
                // drawn.
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    Number number = (Number) it.next();
                    Object result = results.get(number.intValue());
                    arrayList.add(result);
                }
                results = arrayList;
            }
            // Bundle.putParcelableArrayList takes an ArrayList, so the list, which may be the
            // query's own List type, is copied into one.
            ArrayList arrayList2 = new ArrayList(results);
            Bundle bundle = new Bundle();
            // The list goes to relatedHandler under "load_datas" as message 9.
            bundle.putParcelableArrayList("load_datas", arrayList2);
            if (FocusAnimator.instance == null) {
                synchronized (FocusAnimator.class) {
                    FocusAnimator.instance = new FocusAnimator();
                }
            }
            FocusAnimator.instance.sendMessage(detailActivity2.relatedHandler, bundle, 9, 0);
        } else if (i == 2) {
            DetailActivity detailActivity3 = this.activity;
            // The 500 variant of the series call is used whatever the movie's movieSourceType is,
            // keyed by movieKey.
            String seriesDetails500 = Gojson.getSeriesDetails500(detailActivity3.movieKey);
            JSONObject json = JSON.parseObject(seriesDetails500);
            // When the activity is finishing, the parsed response is dropped and nothing is posted
            // or reported.
            if (!detailActivity3.isFinishing()) {
                // DetailRefreshTask id 2 hides the recommend text on the UI thread before the
                // outcome is known, so it is hidden on the success path and on both failure paths.
                detailActivity3.runOnUiThread(new DetailRefreshTask(detailActivity3, 2));
                JSONObject series = json.getJSONObject("series");
                // A missing series object is reported with code -511 and ends the task. Double
                // quotes in the raw response are turned into single quotes in the error text.
                if (series == null) {
                    String movieKey = detailActivity3.movieKey;
                    int movieSourceType = detailActivity3.movie.getMovieSourceType();
                    String titleEn = detailActivity3.movie.getTitleEn();
                    String title = titleEn + " no episodes";
                    String error = "Gojson error: " + seriesDetails500.replaceAll("\"", "'");
                    String detail = String.format("Gojson.getSeriesDetails%d(%s)", Integer.valueOf(detailActivity3.movie.getMovieSourceType()), detailActivity3.movieKey);
                    DataManager.reportEvent(movieKey, 1, movieSourceType, title, -511, error, detail);
                    return;
                }
                detailActivity3.movie.setDescriptionEn(series.getString("descriptionEn"));
                detailActivity3.movie.setCasts(series.getString("casts"));
                detailActivity3.movie.setImageLargeScreen(series.getString("imgLarge"));
                // Posted only after description, casts and large image are set. Id 5 reaches the
                // final branch, which binds these fields without prefixing imageBasePath.
                detailActivity3.runOnUiThread(new DetailLoadTask(detailActivity3, 5));
                JSONArray episodes = json.getJSONArray("episodes");
                // A missing or empty episode array is reported with code -510 and the unaltered
                // response. The description and image were already posted, so they still show.
                if (episodes == null || episodes.size() == 0) {
                    String movieKey2 = detailActivity3.movieKey;
                    int movieSourceType2 = detailActivity3.movie.getMovieSourceType();
                    String titleEn2 = detailActivity3.movie.getTitleEn();
                    String title2 = titleEn2 + " no episodes";
                    String error2 = "Gojson error: " + seriesDetails500;
                    String detail2 = String.format("Gojson.getSeriesDetails%d(%s)", Integer.valueOf(detailActivity3.movie.getMovieSourceType()), detailActivity3.movieKey);
                    DataManager.reportEvent(movieKey2, 1, movieSourceType2, title2, -510, error2, detail2);
                    return;
                }
                // keyMap groups episodes by seasonIndex in sorted key order. fastjson getIntValue
                // gives 0 for a missing key, so an episode without seasonIndex is grouped under
                // season 0.
                detailActivity3.keyMap = new TreeMap<>();
                int i4 = 0;
                while (true) {
                    if (i4 < episodes.size()) {
                        JSONObject episode = episodes.getJSONObject(i4);
                        int seasonIndex = episode.getIntValue("seasonIndex");
                        // The list is looked up, created if absent and put back each time; the put
                        // matters the first time a season appears.
                        ArrayList arrayList3 = (ArrayList) detailActivity3.keyMap.get(Integer.valueOf(seasonIndex));
                        if (arrayList3 == null) {
                            arrayList3 = new ArrayList();
                        }
                        arrayList3.add(episode);
                        detailActivity3.keyMap.put(Integer.valueOf(seasonIndex), arrayList3);
                        i4++;
                    } else {
                        // indexList holds season numbers from highest to lowest: keys 1, 2 and 3
                        // become [3, 2, 1], so the highest season gets row id 0.
                        detailActivity3.indexList = (List) detailActivity3.keyMap.keySet().stream().sorted(Comparator.reverseOrder()).collect(Collectors.toList());
                        RowList rowList = new RowList();
                        // rowAdapter is replaced by an empty adapter here. This method adds no
                        // rows to it itself; each row is passed to SwitchRunnable code 16 on the
                        // UI thread.
                        detailActivity3.rowAdapter = new ArrayObjectAdapter(rowList);
                        for (int i5 = 0; i5 < detailActivity3.indexList.size(); i5++) {
                            int intValue = ((Integer) detailActivity3.indexList.get(i5)).intValue();
                            ArrayObjectAdapter episodeAdapter = new ArrayObjectAdapter(new CardPresenter());
                            ArrayList arrayList4 = (ArrayList) detailActivity3.keyMap.get(Integer.valueOf(intValue));
                            if (arrayList4 != null) {
                                // Orders the episodes of one season with SortComparator variant 15
                                // before their cards are built.
                                arrayList4.sort(new SortComparator(15));
                                int i6 = 0;
                                while (true) {
                                    if (i6 >= arrayList4.size()) {
                                        break;
                                    }
                                    JSONObject jsonObject = (JSONObject) arrayList4.get(i6);
                                    // Each episode JSON is decorated in place. episode records
                                    // whether favoriteStore holds this contentId, index copies
                                    // episodeIndex and titleShort copies name. imageUrl is the
                                    // series' small portrait image for every episode, prefixed by
                                    // imageBasePath, or by nothing when that is null.
                                    jsonObject.put("episode", detailActivity3.favoriteStore.hasContent(jsonObject.getString("contentId")));
                                    jsonObject.put("index", jsonObject.getInteger("episodeIndex"));
                                    jsonObject.put("titleShort", jsonObject.getString("name"));
                                    jsonObject.put("imageUrl", (detailActivity3.movie.getImageBasePath() == null ? "" : detailActivity3.movie.getImageBasePath()) + detailActivity3.movie.getImagePortraitSmall());
                                    episodeAdapter.add(jsonObject);
                                    i6++;
                                }
                                if (detailActivity3.keyMap.get(detailActivity3.indexList.get(i5)) != null) {
                                    // Header example: a season 2 with eight episodes reads Season
                                    // 2 (Total 8).
                                    str = "Season " + String.valueOf(detailActivity3.indexList.get(i5)) + " (Total "
                                            + ((ArrayList) detailActivity3.keyMap.get(detailActivity3.indexList.get(i5))).size() + ")";
                                } else {
                                    str = "Season " + String.valueOf(detailActivity3.indexList.get(i5)) + " (Total 0)";
                                }
                                // The row id is the season's position in indexList, not its season
                                // number.
                                ListRow listRow = new ListRow(i5, new HeaderItem(str), episodeAdapter);
                                // Rows are handed over one at a time, so earlier seasons can
                                // appear while later ones are still being built.
                                detailActivity3.runOnUiThread(new SwitchRunnable(16, detailActivity3, listRow));
                            }
                        }
                        // Leaves the while(true) loop once every episode is grouped and every row
                        // is posted.
                        return;
                    }
                }
            }
        } else if (i == 3) {
            // Id 3 is posted by DetailRefreshTask id 0 before that task checks its response. It
            // hides the recommend text; 8 is View.GONE.
            DetailActivity detailActivity4 = this.activity;
            int i7 = DetailActivity.DEFAULT_INDEX;
            ((MovieDetailBindingBase) detailActivity4.binding).recommendText.setVisibility(8);
        } else if (i == 4) {
            DetailActivity detailActivity5 = this.activity;
            // Id 4 is posted by DetailRefreshTask id 1 after it stores description, casts and
            // large image on the movie. An empty or null casts value leaves the tag list
            // untouched.
            String casts = detailActivity5.movie.getCasts();
            if (casts != null && !casts.isEmpty()) {
                // Names are split on commas without trimming, so a space after a comma stays in
                // the tag text.
                List asList = Arrays.asList(casts.split(","));
                ArrayList arrayList5 = new ArrayList(asList);
                // Removes names from the end until seven remain. With 10 names, indices 9, 8 and 7
                // are removed and the first seven are kept; with 7 or fewer, the loop exits at
                // once.
                int size2 = arrayList5.size();
                // Keep at most 7 cast names
                while (true) {
                    int i9 = size2 - 1;
                    if (i9 >= 0) {
                        if (arrayList5.size() <= 7) {
                            break;
                        }
                        arrayList5.remove(i9);
                        size2 = i9;
                    } else {
                        break;
                    }
                }
                detailActivity5.tagAdapter.setList(arrayList5);
            }
            ((MovieDetailBindingBase) detailActivity5.binding).descriptionText.setText(detailActivity5.movie.getDescriptionEn());
            // The request is sized to the ImageView's current width and height and then
            // center-cropped.
            RequestOptions imageOptions = new RequestOptions().override(((MovieDetailBindingBase) detailActivity5.binding).movieImage.getWidth(), ((MovieDetailBindingBase) detailActivity5.binding).movieImage.getHeight());
            RequestOptions requestOptions = imageOptions.centerCrop();
            // The URL is imageBasePath, or nothing when that is null, followed by the large-screen
            // image. linkvod shows while the image loads and when the load fails.
            Glide.with(detailActivity5).load((detailActivity5.movie.getImageBasePath() == null ? "" : detailActivity5.movie.getImageBasePath()) + detailActivity5.movie.getImageLargeScreen()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.linkvod).error(R.drawable.linkvod).apply(requestOptions)
                    .into(((MovieDetailBindingBase) detailActivity5.binding).movieImage);
        } else {
            // Runs for id 5 and any other unmatched id. It matches the id 4 branch except that the
            // large image URL is loaded without the imageBasePath prefix.
            DetailActivity detailActivity6 = this.activity;
            String casts2 = detailActivity6.movie.getCasts();
            if (casts2 != null && !casts2.isEmpty()) {
                List asList2 = Arrays.asList(casts2.split(","));
                ArrayList arrayList6 = new ArrayList(asList2);
                int size3 = arrayList6.size();
                // Keep at most 7 cast names
                while (true) {
                    int i11 = size3 - 1;
                    if (i11 >= 0) {
                        if (arrayList6.size() <= 7) {
                            break;
                        }
                        arrayList6.remove(i11);
                        size3 = i11;
                    } else {
                        break;
                    }
                }
                detailActivity6.tagAdapter.setList(arrayList6);
            }
            ((MovieDetailBindingBase) detailActivity6.binding).descriptionText.setText(detailActivity6.movie.getDescriptionEn());
            RequestOptions imageOptions2 = new RequestOptions().override(((MovieDetailBindingBase) detailActivity6.binding).movieImage.getWidth(), ((MovieDetailBindingBase) detailActivity6.binding).movieImage.getHeight());
            RequestOptions requestOptions2 = imageOptions2.centerCrop();
            Glide.with(detailActivity6).load(detailActivity6.movie.getImageLargeScreen()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.linkvod).error(R.drawable.linkvod).apply(requestOptions2)
                    .into(((MovieDetailBindingBase) detailActivity6.binding).movieImage);
        }
    }
}
