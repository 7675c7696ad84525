/*
 * Shows either the user's favourite movies or their viewing history in one list, chosen by the
 * boolean "load_datas" intent extra read in onCreate. For favourites it reads the Favorite records
 * from the ObjectBox-backed repository, looks up the matching Movie rows and hands them to a
 * six-column grid adapter. For history it splits History records into "today" and "earlier" time
 * ranges, resolves each to a Movie and gives the date-keyed map to a single-column HistoryAdapter.
 * The delete-all button exists only in history mode and clears both the store and the adapter's
 * lists.
 */
package com.elmeren.traveler.page;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;

import app.util.FocusAnimator;
import app.binding.FavoriteHistoryBindingBase;
import app.common.ItemClickListener;
import app.core.DisplayUtils;
import app.dialog.ScrollListener;
import app.handler.FavHistoryItemListener;
import app.ui.listener.HistoryAdapter;
import app.ui.listener.MenuKeyAdapter;
import com.google.heatvodultra.R;
import com.elmeren.traveler.common.AppConfig;
import com.elmeren.traveler.entity.Favorite;
import com.elmeren.traveler.entity.FavoriteEntityInfo;
import com.elmeren.traveler.entity.History;
import com.elmeren.traveler.entity.HistoryEntityInfo;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.MovieEntityInfo;
import app.repository.ContentRepository;
import io.objectbox.Property;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import ui.BaseBindingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FavHistoryActivity extends BaseBindingActivity<FavoriteHistoryBindingBase> implements View.OnClickListener,View.OnKeyListener {
    public HistoryAdapter historyAdapter;
    public MenuKeyAdapter gridAdapter;
    /**
     * True selects favourites mode; only one of gridAdapter and historyAdapter is created, so the
     * other stays null.
     */
    public boolean load_datas;
    public ContentRepository boxStore;
    @Override
    public final int getLayoutId(){
        return R.layout.activity_fav_history;
    }

    public static final int DEFAULT_INDEX =0;

    @Override
    public final Resources getResources() {
        Resources res = super.getResources();
        int screenWidth = res.getDisplayMetrics().widthPixels;
        int targetdp = 72;
        // The factor grows linearly with screen width, so a 1920px-wide screen gives 72*1920/1280
        // = 108 and a 1280px screen gives exactly 72.
        float factor =(float)targetdp*screenWidth/1280;//scale 72 relative to a 1280px wide screen
        DisplayUtils.setScaleFactor(res, factor);
        return res;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction()== KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // The shared animator is created on first use so the animate call below never
                    // sees null.
                    if (FocusAnimator.instance == null) {
                        synchronized (FocusAnimator.class) {
                            FocusAnimator.instance = new FocusAnimator();
                        }
                    }
                    FocusAnimator.instance.animate(true,true,binding.favHisList);
                    break;
                       default:
                    break;
            }
        }
        // Returning false leaves the key event unconsumed, so normal focus movement still happens
        // after the animation.
        return false;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        load_datas = intent.getBooleanExtra("load_datas",false);
        boxStore = ContentRepository.Holder.instance;
        binding.favHisList.addOnScrollListener(new ScrollListener(this));
        if (load_datas) {
            binding.favHisList.setNumColumns(6);
            gridAdapter = new MenuKeyAdapter();
            binding.favHisList.setAdapter(gridAdapter);
            binding.hisDelAllText.setVisibility(View.GONE);
        } else {
            binding.favHisList.setNumColumns(1);
            historyAdapter = new HistoryAdapter(binding.favHisList);
            binding.favHisList.setAdapter(historyAdapter);
            binding.hisDelAllText.setVisibility(View.VISIBLE);
        }
        binding.hisDelAllText.setOnClickListener(this);
        binding.hisDelAllText.setOnKeyListener(this);
        binding.favHisTitle.setText(load_datas ? "Favorite" : "History");
        // The favourites are read twice: first the Favorite rows for their content ids, then the
        // Movie rows those ids point to.
        if (load_datas) {
            MenuKeyAdapter adapter =gridAdapter;
            List<Movie> movies;
            ContentRepository contentRepository = boxStore;
            QueryBuilder<Favorite> queryBuilder = contentRepository.favoriteBox.query();
            queryBuilder.order(FavoriteEntityInfo.addTimeProperty, QueryBuilder.DESCENDING);
            List<Favorite> favorites = queryBuilder.build().find();
            queryBuilder.close();
            // An empty favourites table gives an empty id array, so the oneOf query below is built
            // with no values.
            String[] ids = new String[favorites.size()];
            for (int i = 0; i < favorites.size(); i++) {
                ids[i] = favorites.get(i).getContentId();
            }
            QueryBuilder<Movie> qb = contentRepository.movieBox.query(MovieEntityInfo.contentIdProperty.oneOf(ids));

            // The final order comes from release date, so the add-time ordering of the favourites
            // query only decides which ids are collected, not their display order.
            qb.order(MovieEntityInfo.releaseDateProperty, QueryBuilder.DESCENDING);
            if (AppConfig.instance == null) {
                synchronized (AppConfig.class) {
                    AppConfig.instance = new AppConfig();
                }
            }
            // Any status other than 2 also restricts the movies to that type value; with status 2
            // every matching movie is kept.
            if (AppConfig.instance.getStatus() != 2) {
                Property<Movie> typeProp = MovieEntityInfo.typeProperty;
                if (AppConfig.instance == null) {
                    synchronized (AppConfig.class) {
                        AppConfig.instance = new AppConfig();
                    }
                }
                qb.equal(typeProp, AppConfig.instance.getStatus());
            }
            movies = qb.build().find();
            qb.close();
            adapter.setList(movies);
        } else {
            if (FocusAnimator.instance == null) {
                synchronized (FocusAnimator.class) {
                    FocusAnimator.instance = new FocusAnimator();
                }
            }
            ArrayList<Movie> movies;
            ArrayMap<Integer, ArrayList<Movie>> moviesByDate = new ArrayMap<>();
            final Calendar c =Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY,0);
            c.set(Calendar.MINUTE,0);
            c.set(Calendar.SECOND,0);
            // The start of today, in whole seconds since the epoch, taken from local midnight.
            int this_day = (int)(c.getTimeInMillis() / 1000);
            // Each range runs from its timestamp up to the previous one: today, then everything earlier
            ArrayList<Integer> timestamps = new ArrayList<>();
            timestamps.add(this_day);
            timestamps.add(0);
            // With the two entries, pass 0 covers [midnight, now) and pass 1 covers [0, midnight),
            // so every history record lands in exactly one range.
            for (int i = 0; i < timestamps.size(); i++) {
                int lastTimestamp;
                if(i-1>=0){
                    lastTimestamp=timestamps.get(i-1);
                }else{
                    lastTimestamp=(int) (System.currentTimeMillis() / 1000);
                }
                ContentRepository contentRepository = boxStore;
                int timestamp = timestamps.get(i);
                QueryBuilder<History> query_his = contentRepository.historyBox.query();
                // History add times are compared in milliseconds; the cast to long happens before
                // multiplying so seconds*1000 cannot overflow an int.
                query_his.greaterOrEqual(HistoryEntityInfo.addTimeProperty,((long) timestamp)*1000);
                query_his.less(HistoryEntityInfo.addTimeProperty,((long)lastTimestamp)*1000);
                query_his.order(HistoryEntityInfo.addTimeProperty,QueryBuilder.DESCENDING);
                List<History> history = query_his.build().find();
                query_his.close();

                movies = new ArrayList<>();
                QueryBuilder<Movie> qb = contentRepository.movieBox.query();
                // This content-id condition only reserves a parameter slot; setParameter below
                // replaces its value for each history entry so one built query serves the whole
                // loop.
                qb.equal(MovieEntityInfo.contentIdProperty,"",QueryBuilder.StringOrder.CASE_SENSITIVE);
                if (AppConfig.instance == null) {
                    synchronized (AppConfig.class) {
                        AppConfig.instance = new AppConfig();
                    }
                }
                Query<Movie> q;
                if(AppConfig.instance.getStatus() != 2){
                    Property<Movie> typeProp = MovieEntityInfo.typeProperty;
                    if (AppConfig.instance == null) {
                        synchronized (AppConfig.class) {
                            AppConfig.instance = new AppConfig();
                        }
                    }
                    qb.equal(typeProp, AppConfig.instance.getStatus());
                    q= qb.build();
                }else{
                    q= qb.build();
                }
                for (int j = 0; j < history.size(); j++) {
                    Property<Movie> contentIdProp = MovieEntityInfo.contentIdProperty;
                    String contentId = history.get(j).getContentId();
                    q.setParameter(contentIdProp, contentId);
                    Movie movie = q.findFirst();
                    // History entries whose movie no longer exists, or fails the type filter, are
                    // silently dropped.
                    if (movie != null) movies.add(movie);
                }
                q.close();
                // Empty ranges get no map entry, so the adapter only shows headers for days that
                // have movies.
                if (!movies.isEmpty())
                    moviesByDate.put(timestamps.get(i), movies);
            }

            HistoryAdapter adapter = historyAdapter;
            // ArrayMap keeps its entries sorted by key hash, which for an Integer is its value, so
            // keys come out ascending (0 before today's midnight) and the reverse below puts today
            // first.
            for (Map.Entry<Integer, ArrayList<Movie>> entry : moviesByDate.entrySet()) {
                Integer timestamp = entry.getKey();
                adapter.timestamps.add(timestamp);
            }
            Collections.reverse(adapter.timestamps);
            // The adapter reads timestamps and moviesByDate together; each timestamp must be a key
            // of the map.
            adapter.moviesByDate = moviesByDate;
            adapter.notifyDataSetChanged();
        }
        if(gridAdapter!=null){
            gridAdapter.setOnItemKeyListener(new FavHistoryItemListener(this));
            // A chosen favourite opens its detail page, as a movie chosen in a history row does.
            gridAdapter.setOnItemClickListener(new ItemClickListener(15, gridAdapter));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the delete-all text reaches this handler; its list of timestamps is replaced after
        // clearing so the adapter starts from an empty list.
        if (v.getId()==R.id.his_del_all_text_v) {
            HistoryAdapter adapter =historyAdapter;
            adapter.timestamps.clear();
            adapter.timestamps = new ArrayList<>();
            // The whole stored history is wiped, shown or not, then the on-screen lists.
            ContentRepository.Holder.INSTANCE.historyBox.removeAll();
            adapter.moviesByDate.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
