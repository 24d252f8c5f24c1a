/*
 * Stand-in for the tree-node adapter library the chapter panel was written against (see TreeNode).
 */
package treenode;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public View getConvertView() {
        return itemView;
    }
}
