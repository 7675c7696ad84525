package app.feedback

import kotlin.Pair as DataPair
import java.util.Comparator

class KeyComparator<T> : Comparator<DataPair<String, String>> {
	/**
	 * Orders pairs by their first value only; T plays no part in the comparison.
	 */
	override fun compare(o1: DataPair<String, String>, o2: DataPair<String, String>): Int {
		return compareValues(o1.first, o2.first)
	}
}
