package app.tree

abstract class ExpandableNode : TreeNode() {
    /**
     * Defaults to true, so every node starts expanded until this is changed.
     */
    var isExpanded: Boolean = true
}
