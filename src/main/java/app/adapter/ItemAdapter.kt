/*
 * Fixes the item type of the adapter base to TreeNode.
 */
package app.adapter

import app.tree.TreeNode

abstract class ItemAdapter: BaseItemAdapter<TreeNode>()
