/*
 * A plain holder whose fields are filled through setters after construction; the node behaviour
 * comes from ExpandableNode.
 */
package model

import app.tree.ExpandableNode
import app.tree.TreeNode

/**
 * One source in the category tree: its name, icon and sort position, with its categories (a
 * "Newest" row first) as children; it expands and collapses.
 */
class VodGroup : ExpandableNode() {
    var sourceName: String? = null
    var icon: String? = null
    var sourceType: Int = 0
    /**
     * Nullable, unlike sourceType, which reads 0 until set.
     */
    var sortId: Int? = null
    override val children: MutableList<TreeNode> = ArrayList()
}
