/*
 * Stand-in for the tree-node adapter library the chapter panel was written against, which no registry serves:
 * a small working replacement with the members the app calls.
 */
package treenode;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the chapter tree: a value, its parent (null for a root), its children and whether its children show.
 */
public class TreeNode<T> {

    private final T value;
    private TreeNode<T> parent;
    private final List<TreeNode<T>> children = new ArrayList<>();
    private boolean expand;

    public TreeNode(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    public List<TreeNode<T>> getChildren() {
        return children;
    }

    public void addChild(TreeNode<T> child) {
        child.parent = this;
        children.add(child);
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    void setExpand(boolean expand) {
        this.expand = expand;
    }
}
