/*
 * Handles item clicks in the VOD screen's lists, one branch per type. Type 0 opens DetailActivity
 * for the clicked movie, with its category looked up through ContentRepository. Type 1 applies a
 * year filter and the default type applies a sort choice. Both write into the shared
 * activity.filterArgs array, ask the view model to filter, and record the chosen position in the
 * adapter and in activity.filterValues. Clicking the filter position that is already selected does
 * nothing.
 */
package app.handler;

import android.content.Intent;
import android.view.View;

import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.entity.VodCategory;
import com.elmeren.traveler.page.DetailActivity;
import com.elmeren.traveler.page.VodActivity;

import app.repository.ContentRepository;
import app.ui.listener.FilterAdapter;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class VodItemClickListener implements OnItemClickListener {
    /**
     * Selects which adapter the position refers to: 0 mVodAdapter, 1 yearAdapter, any other value
     * sortAdapter.
     */
    public final int type;
    public final VodActivity activity;

    public VodItemClickListener(VodActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        int i2 = this.type;
        VodActivity activity = this.activity;
        switch (i2) {
            case 0:
                int i3 = VodActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                BaseQuickAdapter vodAdapter = activity.mVodAdapter;

                if (vodAdapter != null) {

                    // The position indexes mVodAdapter's data directly; the adapter passed to this
                    // method is not used.
                    Movie movie = (Movie) vodAdapter.getItem(i);

                    VodCategory category = ContentRepository.CategoryMapper.INSTANCE.getCategory(movie);

                    Intent intent = new Intent(activity, DetailActivity.class);
                    // The movie goes in "load_datas" and its category in "load_datas_1"; the
                    // receiving screen reads both keys.
                    intent.putExtra("load_datas", movie);

                    intent.putExtra("load_datas_1", category);
                    activity.startActivity(intent);

                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mVodAdapter");
                    throw null;
                }
            case 1:
                int i4 = VodActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                FilterAdapter filterAdapter = activity.yearAdapter;

                if (filterAdapter != null) {
                    // A click on the current selection skips the reload entirely.
                    if (filterAdapter.selectedPosition != i) {
                        // Clears the old highlight before the new position is stored further down.
                        filterAdapter.clearSelection();
                        BaseQuickAdapter filterAdapter2 = activity.yearAdapter;

                        if (filterAdapter2 != null) {
                            String str = (String) filterAdapter2.getItem(i);

                            String[] strArr = activity.filterArgs;
                            // Slot 0 carries the year and slot 2 the sort. The array is shared and
                            // sent whole, so the other slots keep their earlier values.
                            strArr[0] = str;
                            BaseQuickAdapter filterAdapter3 = activity.yearAdapter;

                            if (filterAdapter3 != null) {
                                String str2 = (String) filterAdapter3.getItem(i);

                                // The label is stored raw first, then normalised: "All" becomes an
                                // empty string, the four other listed labels map to themselves,
                                // and any other label stays as stored above.
                                switch (str2) {
                                    case "All":
                                        strArr[0] = "";

                                        break;
                                    case "00's":
                                        strArr[0] = "00's";

                                        break;
                                    case "80's":
                                        strArr[0] = "80's";

                                        break;
                                    case "90's":
                                        strArr[0] = "90's";

                                        break;
                                    case "Before":
                                        strArr[0] = "Before";

                                        break;
                                    default:
                                        break;
                                }

                                BaseQuickAdapter filterAdapter4 = activity.yearAdapter;

                                if (filterAdapter4 != null) {
                                    // A label that contains "2010–" is sent as
                                    // "10's".
                                    if (((String) filterAdapter4.getItem(i)).contains("2010\u2013")) {
                                        // This check runs after the switch, so it overrides
                                        // whatever the switch left in slot 0.
                                        strArr[0] = "10's";
                                    }
                                    // filterVod receives the whole array: the new year in slot 0
                                    // and the previously set values in the other slots.
                                    activity.getViewModel().filterVod(strArr);
                                    FilterAdapter filterAdapter5 = activity.yearAdapter;
                                    if (filterAdapter5 != null) {
                                        // The selection is recorded only after the filter is
                                        // applied, and it is mirrored into filterValues[0].
                                        filterAdapter5.selectedPosition = i;
                                        activity.filterValues[0] = i;

                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("yearAdapter");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("yearAdapter");
                                    throw null;
                                }

                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("yearAdapter");
                                throw null;
                            }

                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("yearAdapter");
                            throw null;
                        }

                    }

                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("yearAdapter");
                    throw null;
                }
            default:
                int i5 = VodActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                FilterAdapter filterAdapter6 = activity.sortAdapter;
                if (filterAdapter6 != null) {
                    if (filterAdapter6.selectedPosition != i) {
                        filterAdapter6.clearSelection();
                        BaseQuickAdapter filterAdapter7 = activity.sortAdapter;
                        if (filterAdapter7 != null) {
                            String str3 = (String) filterAdapter7.getItem(i);
                            String[] strArr2 = activity.filterArgs;
                            // The sort label is sent exactly as shown, with no mapping like the
                            // one in the year branch.
                            strArr2[2] = str3;
                            activity.getViewModel().filterVod(strArr2);
                            FilterAdapter filterAdapter8 = activity.sortAdapter;
                            if (filterAdapter8 != null) {
                                filterAdapter8.selectedPosition = i;
                                // filterValues[2] mirrors the sort adapter's selection.
                                activity.filterValues[2] = i;

                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("sortAdapter");
                                throw null;
                            }

                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sortAdapter");
                            throw null;
                        }

                    }

                    // Also reached when the clicked sort is already selected; nothing changes
                    // then.
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sortAdapter");
                    throw null;
                }
        }
    }
}
