/*
 * Picks the key from kind, then compares b before a, so higher indices come first; a missing key
 * counts as 0 and sorts last.
 */
package sorting;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

/**
 * Orders the detail screen's series JSON newest first: kind 14 seasons by "seasonIndex", kind 15
 * episodes by "episodeIndex", both descending (PlayActivity's "next" episode is index - 1).
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // Every kind other than 14 falls back to episodeIndex, not only 15.
        String key = kind == 14 ? "seasonIndex" : "episodeIndex";
        return Integer.compare(((JSONObject) b).getIntValue(key), ((JSONObject) a).getIntValue(key));
    }
}
