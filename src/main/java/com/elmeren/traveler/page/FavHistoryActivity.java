package com.elmeren.traveler.page;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;

import adapter.ItemViewHolder;
import app.util.FocusAnimator;
import app.binding.FavoriteHistoryBindingBase;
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
import condition.QueryConditions;
import data.ContentRepository;
import io.objectbox.Cursor;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import store.EntityBox;
import store.PropertyRef;
import ui.BaseBindingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FavHistoryActivity extends BaseBindingActivity<FavoriteHistoryBindingBase> implements View.OnClickListener,View.OnKeyListener {
    public HistoryAdapter historyAdapter;
    public MenuKeyAdapter gridAdapter;
    public boolean load_datas;
    public ContentRepository boxStore;
    @Override
    public final int getLayoutId(){
        return R.layout.activity_fav_history;
    }

    public static final int DEFAULT_INDEX =0;

    @Override
    public final Resources getResources() {
        // This runs on every resource lookup, so the scale factor is reapplied each time. On a
        // 1920px wide screen the factor is 72*1920/1280 = 108; at 1280px it is 72.
        Resources res = super.getResources();
        int screenWidth = res.getDisplayMetrics().widthPixels;
        int targetdp = 72;
        float factor =(float)targetdp*screenWidth/1280;//scale 72 relative to a 1280px wide screen
        DisplayUtils.setScaleFactor(res, factor);
        return res;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves the key unconsumed, so the normal focus move still happens after
        // the animation.
        if(event.getAction()== KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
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
        return false;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        load_datas = intent.getBooleanExtra("load_datas",false);
        boxStore = ContentRepository.Holder.instance;
        binding.favHisList.addScrollListener(new ScrollListener(this));
        // A true flag shows favorites as a six-column grid without the delete-all text. False
        // shows history as a single-column list with it.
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
        if (load_datas) {
            ItemViewHolder adapter =gridAdapter;
            List<Movie> movies;
            ContentRepository contentRepository = boxStore;
            QueryBuilder<Favorite> queryBuilder = contentRepository.favoriteBox.query();
            queryBuilder.x(FavoriteEntityInfo.addTimeProperty, 1);
            List<Favorite> favorites = queryBuilder.b().e();
            queryBuilder.d();
            // The ids keep the order of the favorites query. No favorites gives an empty array.
            String[] ids = new String[favorites.size()];
            for (int i = 0; i < favorites.size(); i++) {
                ids[i] = favorites.get(i).getContentId();
            }
            QueryBuilder<Movie> qb = contentRepository.movieBox.query(new QueryConditions.InArrayCondition<>(ids));

            qb.x(MovieEntityInfo.releaseDateProperty, 1);
            if (AppConfig.instance == null) {
                synchronized (AppConfig.class) {
                    AppConfig.instance = new AppConfig();
                }
            }
            // When status is 2, no type restriction is added to the movie query.
            if (AppConfig.instance.status != 2) {
                PropertyRef<Movie> typeProp = MovieEntityInfo.typeProperty;
                if (AppConfig.instance == null) {
                    synchronized (AppConfig.class) {
                        AppConfig.instance = new AppConfig();
                    }
                }
                qb.i(typeProp, AppConfig.instance.status);
            }
            movies = qb.b().e();
            qb.d();
            adapter.setMovies(movies);
        } else {
            if (FocusAnimator.instance == null) {
                synchronized (FocusAnimator.class) {
                    FocusAnimator.instance = new FocusAnimator();
                }
            }
            ArrayList<Movie> movies;
            ArrayMap<Integer, ArrayList<Movie>> moviesByDate = new ArrayMap<>();
            // Local midnight of today, in seconds. Milliseconds are not cleared.
            final Calendar c =Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY,0);
            c.set(Calendar.MINUTE,0);
            c.set(Calendar.SECOND,0);
            int this_day = (int)(c.getTimeInMillis() / 1000);
            // Each range runs from its timestamp up to the previous one: today, then everything earlier
            ArrayList<Integer> timestamps = new ArrayList<>();
            timestamps.add(this_day);
            timestamps.add(0);
            for (int i = 0; i < timestamps.size(); i++) {
                int lastTimestamp;
                if(i-1>=0){
                    lastTimestamp=timestamps.get(i-1);
                }else{
                    // The first range ends at the current time, so it covers today up to now. The
                    // second range runs from 0 up to midnight.
                    lastTimestamp=(int) (System.currentTimeMillis() / 1000);
                }
                ContentRepository contentRepository = boxStore;
                int timestamp = timestamps.get(i);
                QueryBuilder<History> query_his = contentRepository.historyBox.query();
                // The cast to long comes before multiplying by 1000. Second values near the
                // current time would overflow an int once turned into milliseconds.
                query_his.k(HistoryEntityInfo.addTimeProperty,((long) timestamp)*1000);
                query_his.r(HistoryEntityInfo.addTimeProperty,((long)lastTimestamp)*1000);
                query_his.x(HistoryEntityInfo.addTimeProperty,1);
                List<History> history = query_his.b().e();
                query_his.d();

                movies = new ArrayList<>();
                QueryBuilder<Movie> qb = contentRepository.movieBox.query();
                qb.j(MovieEntityInfo.contentIdProperty,"",2);
                if (AppConfig.instance == null) {
                    synchronized (AppConfig.class) {
                        AppConfig.instance = new AppConfig();
                    }
                }
                Query<Movie> q;
                if(AppConfig.instance.status != 2){
                    PropertyRef<Movie> typeProp = MovieEntityInfo.typeProperty;
                    if (AppConfig.instance == null) {
                        synchronized (AppConfig.class) {
                            AppConfig.instance = new AppConfig();
                        }
                    }
                    qb.i(typeProp, AppConfig.instance.status);
                    q= qb.b();
                }else{
                    q= qb.b();
                }
                // One movie query is reused for every history entry, with only the content id
                // parameter changed. Entries with no matching movie are dropped.
                for (int j = 0; j < history.size(); j++) {
                    PropertyRef<Movie> contentIdProp = MovieEntityInfo.contentIdProperty;
                    String contentId = history.get(j).getContentId();
                    q.c();
                    q.nativeSetParameter(q.n, contentIdProp.entity.getEntityId(), contentIdProp.getId(), null, contentId);
                    Movie movie = q.l();
                    if (movie != null) movies.add(movie);
                }
                q.close();
                // Empty ranges get no key, so the adapter only sees sections that have movies.
                if (!movies.isEmpty())
                    moviesByDate.put(timestamps.get(i), movies);
            }

            HistoryAdapter adapter = historyAdapter;
            // ArrayMap keeps keys ordered by hash code, and an Integer's hash is its value. Keys
            // therefore come out oldest first, and the reverse below puts today first.
            for (Map.Entry<Integer, ArrayList<Movie>> entry : moviesByDate.entrySet()) {
                Integer timestamp = entry.getKey();
                adapter.timestamps.add(timestamp);
            }
            Collections.reverse(adapter.timestamps);
            adapter.moviesByDate = moviesByDate;
            adapter.refresh();
        }
        // gridAdapter is only created in favorite mode, so these listeners are attached only
        // there.
        if(gridAdapter!=null){
            gridAdapter.setOnItemKeyListener(new FavHistoryItemListener(this));
            gridAdapter.setOnItemClickListener((view, item, ps) -> {
                Movie movie = (Movie) item;
                if(movie==null)
                    return;
                Movie.MovieSelect movieSelect=movie.buildSelect();
                String type;
                type= movieSelect.getType();
                // A missing or empty type is treated as a regular movie. Only types starting with
                // "live" open the player in place; all others open the content page.
                if(type==null||type.isEmpty())
                    type="movie";
                if(type.startsWith("live")){
                    int[] container;
                    container=Utils.getFavoriteHistoryBounds(this,view);
                    PlayerInfo.getData(this,movieSelect,view,container,true);
                }
                else{
                    Intent in=new Intent(this,ContentActivity.class);
                    in.putExtra("content_id",movieSelect.getContentId());
                    startActivity(in);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The delete-all text is visible only in history mode, where historyAdapter is set.
        if (v.getId()==R.id.his_del_all_text_v) {
            HistoryAdapter adapter =historyAdapter;
            adapter.timestamps.clear();
            adapter.timestamps = new ArrayList<>();
            // Storage is wiped inside this loop. When no section is shown, the stored history is
            // left as it is, and only the on-screen lists are cleared.
            for (Map.Entry<Integer, ArrayList<Movie>> entry : adapter.moviesByDate.entrySet()) {
                EntityBox<History> historyBox = ContentRepository.Holder.instance.historyBox;
                Cursor cursor = historyBox.openWriteCursor();
                try {
                    cursor.nativeDeleteAll(cursor.j);
                    historyBox.commitCursor(cursor);
                } finally {
                    historyBox.releaseCursor(cursor);
                }
            }
            adapter.moviesByDate.clear();
            adapter.refresh();
        }
    }
}
