/*
 * Feeds a ViewPager2 from a SparseArray that callers fill by position. The page count is the
 * array's size, and createFragment returns the fragment stored under that position.
 */
package app.feedback

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentAdapter(fragment: Fragment) :
	FragmentStateAdapter(fragment) {
	val fragments: SparseArray<Fragment> = SparseArray<Fragment>()
	
	override fun createFragment(position: Int): Fragment {
		return fragments.get(position)
	}
	
	/**
	 * Returns the number of stored fragments.
	 */
	override fun getItemCount(): Int {
		return fragments.size()
	}
}
