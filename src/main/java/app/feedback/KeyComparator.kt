/*
 * Orders string pairs by their first value alone, in plain lexicographic order.
 */
package app.feedback

import java.util.Comparator

class KeyComparator<T> : Comparator<Pair<String, String>> {
	override fun compare(o1: Pair<String, String>, o2: Pair<String, String>): Int {
		return compareValues(o1.first, o2.first)
	}
}
