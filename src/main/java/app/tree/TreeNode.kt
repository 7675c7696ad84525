package app.tree

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

abstract class TreeNode : BaseExpandNode() {
    /**
     * The list is non-null, so a node without children returns an empty list.
     */
    abstract val children: List<TreeNode>

    /** The children as the tree adapter (BRVAH's BaseNodeAdapter) reads them. */
    override val childNode: MutableList<BaseNode>
        get() = children.toMutableList()
}
