/*
 * Maps layout resource ids and root-view tags to this module's four binding classes for Android
 * data binding. getDataBinder turns a layout id into a local case through layoutIds, checks the
 * root view's tag against the one string expected for that layout, and builds the matching
 * binding. getLayoutId goes the other way, from tag to layout id, through InnerLayoutIdLookup.
 * Layouts missing from these tables give null or 0, convertBrIdToString reads the BR name table,
 * and collectDependencies names the base adapters mapper as the one other mapper this one depends
 * on.
 */
package com.elmeren.traveler;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.heatvodultra.R;

import app.binding.FavoriteHistoryBinding;
import app.binding.MovieDetailBinding;
import app.binding.MovieInfoBinding;
import app.binding.VideoPlayerBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are local cases 1 to 4 for the switch in getDataBinder.
   * SparseIntArray.get returns 0 for an unknown key, so 0 must never be used as a case.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.activity_detail, 1);
    layoutIds.put(R.layout.activity_fav_history, 2);
    layoutIds.put(R.layout.activity_play, 3);
    layoutIds.put(R.layout.dialog_movie_info, 4);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId reads as 0 here, so the method skips the tag check and falls through to
    // return null instead of throwing.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A root view without a tag fails here for any of the four known layouts, before any binding
      // class is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the exact tag string is accepted: a view tagged "layout/activity_detail_0" builds
          // MovieDetailBinding, and any other tag on an activity_detail view throws
          // IllegalArgumentException.
          if ("layout/activity_detail_0".equals(tag)) {
            return new MovieDetailBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_fav_history_0".equals(tag)) {
            return new FavoriteHistoryBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_fav_history is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_play_0".equals(tag)) {
            return new VideoPlayerBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_play is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dialog_movie_info_0".equals(tag)) {
            return new MovieInfoBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_movie_info is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIds, because every known case either returns a
    // binding or throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before views[0] is read, which would otherwise throw.
    if(views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and after that check the method returns null for known
    // and unknown layouts alike.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    // The keys are the same tag strings that getDataBinder compares against, so this table and
    // layoutIds must be changed together when a layout is added.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Table from BR field ids to their names, filled once when the class is first loaded.
   */
  public static final class InnerBrLookup {
    public static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(6);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.duration, "duration");
      sKeys.put(BR.genre, "genre");
      sKeys.put(BR.language, "language");
      sKeys.put(BR.region, "region");
      sKeys.put(BR.year, "year");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder: each tag maps to the layout whose switch case
   * accepts it.
   */
  public static final class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_detail_0", R.layout.activity_detail);
      sKeys.put("layout/activity_fav_history_0", R.layout.activity_fav_history);
      sKeys.put("layout/activity_play_0", R.layout.activity_play);
      sKeys.put("layout/dialog_movie_info_0", R.layout.dialog_movie_info);
    }
  }
}
