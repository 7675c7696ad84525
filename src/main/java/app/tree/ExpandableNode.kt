package app.tree

abstract class ExpandableNode : TreeNode() {
    /**
     * Defaults to true, so every node starts expanded until this is changed.
     */
    // isExpanded: BaseExpandNode's (through TreeNode), true by default
}
