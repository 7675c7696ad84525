package app.tree

abstract class TreeNode {
    /**
     * The list is non-null, so a node without children returns an empty list.
     */
    abstract val children: List<TreeNode>
}
