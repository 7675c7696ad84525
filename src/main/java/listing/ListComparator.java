/*
 * Compares b's index with a's, so larger episodeIndex values sort first; fastjson's getIntValue
 * reads a missing key as 0, which puts such rows last.
 */
package listing;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

/**
 * Kind 13: orders a season's episode JSON by "episodeIndex", descending (newest first), as the
 * source-500 rows are (sorting.SortComparator kind 15).
 */
public final class ListComparator implements Comparator<Object> {
    public final int kind;

    public ListComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // Example: indices 3 and 7 give Integer.compare(7, 3) = 1, so 7 comes before 3.
        return Integer.compare(((JSONObject) b).getIntValue("episodeIndex"), ((JSONObject) a).getIntValue("episodeIndex"));
    }
}
