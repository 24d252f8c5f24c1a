/*
 * Stand-in for the tree-node adapter library the chapter panel was written against (see TreeNode).
 */
package treenode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the roots and, under each expanded node, its children. Each row takes the first delegate that accepts
 * its node.
 */
public class TreeNodeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final List<TreeNode<T>> roots;
    private final List<TreeNode<T>> rows = new ArrayList<>();
    private final List<TreeNodeDelegate<T>> delegates = new ArrayList<>();

    public TreeNodeAdapter(Context context, List<TreeNode<T>> roots) {
        this.context = context;
        this.roots = roots;
        collectRows(roots);
    }

    public void addItemViewDelegate(TreeNodeDelegate<T> delegate) {
        delegates.add(delegate);
    }

    public void expandTreeNode(TreeNode<T> treeNode) {
        treeNode.setExpand(true);
        refreshTreeNode();
    }

    public void expandOrCollapseTreeNode(TreeNode<T> treeNode) {
        treeNode.setExpand(!treeNode.isExpand());
        refreshTreeNode();
    }

    public void refreshTreeNode() {
        rows.clear();
        collectRows(roots);
        notifyDataSetChanged();
    }

    private void collectRows(List<TreeNode<T>> nodes) {
        for (TreeNode<T> node : nodes) {
            rows.add(node);
            if (node.isExpand()) {
                collectRows(node.getChildren());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        TreeNode<T> node = rows.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isItemType(node)) {
                return i;
            }
        }
        throw new IllegalStateException("No delegate for row " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(delegates.get(viewType).getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).convert(holder, rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
