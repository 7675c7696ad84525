/*
 * Holds a zero constant and two classes whose two-argument Int invoke ignores both inputs and
 * returns ZERO, which is 0. The init block only reads each nested class's ZERO field.
 */
package ui.layout.measure

import l8.p_2
import m8.i_2

object LayoutConstants {

    /**
     * Represents an integer value of zero
     */
    const val ZERO_VALUE = 0

    init {
        ZeroIntFunction.ZERO
        ZeroIntBlock.ZERO
    }

    //region Lambdas
    class ZeroIntFunction protected constructor() : i_2(0, null, null, null, 0), p_2<Int, Int, Int> {
        override fun invoke(p1: Int, p2: Int): Int = ZERO

        companion object {
            @JvmField
            val ZERO = 0
        }
    }

    /**
     * Same behaviour as ZeroIntFunction: invoke returns ZERO whatever p1 and p2 are.
     */
    class ZeroIntBlock protected constructor() : i_2(0, null, null, null, 0), p_2<Int, Int, Int> {
        override fun invoke(p1: Int, p2: Int): Int = ZERO

        companion object {
            @JvmField
            val ZERO = 0
        }
    }
    //endregion
}
