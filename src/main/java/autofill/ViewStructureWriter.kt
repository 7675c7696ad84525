/*
 * Forwards structure-writing calls unchanged to ViewStructure: adding child slots, creating a
 * child at an index, and setting a node's bounds and resource id.
 */
package autofill

import android.view.ViewStructure

/**
 * addChildCount returns the index of the first added slot, which is the index to pass to newChild
 * for that child.
 */
internal object ViewStructureWriter {

    /** @see [ViewStructure.addChildCount] */
    fun addChildCount(structure: ViewStructure, num: Int): Int = structure.addChildCount(num)

    /** @see [ViewStructure.newChild] **/
    fun newChild(structure: ViewStructure, index: Int): ViewStructure = structure.newChild(index)

    /** @see [ViewStructure.setDimens] **/
    fun setDimens(
        structure: ViewStructure,
        left: Int,
        top: Int,
        scrollX: Int,
        scrollY: Int,
        width: Int,
        height: Int,
    ) {
        structure.setDimens(left, top, scrollX, scrollY, width, height)
    }

    /** @see [ViewStructure.setId] **/
    fun setStructureId(
        structure: ViewStructure,
        id: Int,
        packageName: String?,
        typeName: String?,
        entryName: String?,
    ) {
        structure.setId(id, packageName, typeName, entryName)
    }
}
