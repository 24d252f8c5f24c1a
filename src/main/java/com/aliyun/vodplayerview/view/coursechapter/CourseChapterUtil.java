/*
 * Static helpers for moving around course chapters: one climbs a TreeNode to its root, one
 * searches a node forest depth first by videoResId, and three scan a flat model list by videoResId
 * to return the match, the entry after it or the entry before it. Every comparison calls equals on
 * the stored id, so when ids repeat the first matching entry wins.
 */
package com.aliyun.vodplayerview.view.coursechapter;

import java.util.List;

import treenode.TreeNode;

public class CourseChapterUtil {

    /**
     * Returns the node itself if it is a root; otherwise it recurses on the parent until some
     * parent reports isRoot, making one call per level of depth.
     */
    public static TreeNode<CourseChapterOneModel> getRootNode(TreeNode<CourseChapterOneModel> chapterTreeNode){
        TreeNode<CourseChapterOneModel> rootNode=null;
        if (chapterTreeNode.isRoot()){
            return chapterTreeNode;
        }else {
            TreeNode<CourseChapterOneModel> treeNode=chapterTreeNode.getParent();
            if (treeNode.isRoot()){
                rootNode=treeNode;
            }else {
                rootNode=getRootNode(treeNode);
            }
            return rootNode;
        }
    }

    public static TreeNode<CourseChapterOneModel> findTreeNodeById(String videoResId,
            List<TreeNode<CourseChapterOneModel>> chapterList){
        TreeNode<CourseChapterOneModel> curTreeNode=null;
        // Pre-order search: a node is checked before its children, and children are searched only
        // when the node is not a leaf. Null comes back when nothing in the list or below it
        // matches.
        for (TreeNode<CourseChapterOneModel> treeNode : chapterList) {
            if (treeNode.getValue().getVideoResId().equals(videoResId)){
                return treeNode;
            }else if (!treeNode.isLeaf()){
                curTreeNode = findTreeNodeById(videoResId, treeNode.getChildren());
                if (curTreeNode != null){
                    return curTreeNode;
                }
            }
        }
        return curTreeNode;
    }

    public static CourseChapterOneModel findCurTreeNodeById(String videoResId,
            List<CourseChapterOneModel> chapterTreeList){
        int allSize=chapterTreeList.size();
        CourseChapterOneModel treeNode;
        for (int i = 0; i <allSize ; i++) {
            treeNode=chapterTreeList.get(i);
            if (treeNode.getVideoResId().equals(videoResId)){
                return treeNode;
            }
        }
        return null;
    }

    public static CourseChapterOneModel findNextTreeNodeById(String videoResId,
            List<CourseChapterOneModel> chapterTreeList){
        CourseChapterOneModel nextTreeNode=null;

        int allSize=chapterTreeList.size();
        CourseChapterOneModel treeNode;
        for (int i = 0; i <allSize ; i++) {
            treeNode=chapterTreeList.get(i);
            if (treeNode.getVideoResId().equals(videoResId)){
                // Example: for [A, B, C], id B gives C, while id C gives null because i+1 equals
                // the size; an id that is not found also yields null.
                if ((i+1)<allSize){
                    nextTreeNode=chapterTreeList.get((i+1));
                }
                break;
            }
        }
        return nextTreeNode;
    }

    public static CourseChapterOneModel findPreTreeNodeById(String videoResId,
            List<CourseChapterOneModel> chapterTreeList){
        CourseChapterOneModel preTreeNode=null;

        int allSize=chapterTreeList.size();
        CourseChapterOneModel treeNode;
        for (int i = 0; i <allSize ; i++) {
            treeNode=chapterTreeList.get(i);
            if (treeNode.getVideoResId().equals(videoResId)){
                // Only the lower bound matters here, since i-1 is always below the size. In [A, B,
                // C], id A gives null and id C gives B.
                if ((i-1)<allSize && (i-1)>=0){
                    preTreeNode=chapterTreeList.get((i-1));
                }
                break;
            }
        }
        return preTreeNode;
    }

}
