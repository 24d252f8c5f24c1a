/*
 * Stand-in for the tree-node adapter library the chapter panel was written against (see TreeNode).
 */
package treenode;

/**
 * One kind of row: which nodes it shows, its layout, and how it binds a node to its views.
 */
public interface TreeNodeDelegate<T> {

    boolean isItemType(TreeNode<T> treeNode);

    int getLayoutId();

    void convert(ViewHolder holder, TreeNode<T> treeNode);
}
