/*
 * Android view that inflates a chapter panel and shows the course chapters as a collapsible tree
 * in a RecyclerView. A TreeNodeAdapter over the shared PlayParameter.PLAY_PARAM_CHAPTER_LIST picks
 * one of three row delegates per node. Roots get an open/close icon and toggle on tap, inner nodes
 * show a title, and leaves show a resource-type icon, highlight the entry whose id equals
 * PlayParameter.PLAY_PARAM_RESID and start playback through OpenVideoPlayerUtil when tapped. Every
 * layout, id and drawable is looked up by name at runtime through getResByCordova. Callers can
 * expand a subtree or ask the adapter to refresh after the shared state changes.
 */
package com.aliyun.vodplayerview.view.coursechapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obdarix.c.plugins.CordovaObj;
import cn.com.obdarix.c.plugins.OpenVideoPlayerUtil;

import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity;
import com.aliyun.vodplayerview.constants.PlayParameter;

import java.util.List;

import treenode.TreeNode;
import treenode.TreeNodeAdapter;
import treenode.TreeNodeDelegate;
import treenode.ViewHolder;

public class ShowCourseChapterView extends LinearLayout {

    /**
     * Created in init, so expandTreeNode and refreshTreeNode rely on the constructor having
     * finished.
     */
    private TreeNodeAdapter<CourseChapterOneModel> adapter = null;
    private AliyunPlayerSkinActivity context;
    private OpenShowCourseChapterValue showCourseChapterValue;
    private static final String TAG = "COURSE_INFO";
    RecyclerView recyclerView;

    /**
     * Stores the activity both as the superclass context and as the field init uses for inflation,
     * then builds the whole view at once.
     */
    public ShowCourseChapterView(
            AliyunPlayerSkinActivity context,
            OpenShowCourseChapterValue showCourseChapterValue) {
        super(context);
        this.context = context;
        this.showCourseChapterValue = showCourseChapterValue;
        init();
    }

    /**
     * Expands the given node and each of its direct children, opening two levels at once; deeper
     * descendants are not touched here.
     */
    public void expandTreeNode(TreeNode<CourseChapterOneModel> root) {
        adapter.expandTreeNode(root);
        List<TreeNode<CourseChapterOneModel>> children=root.getChildren();
        for (int i = 0; i <children.size(); i++) {
            adapter.expandTreeNode(children.get(i));
        }
    }

    public void refreshTreeNode(){
        adapter.refreshTreeNode();
    }

    private void init() {
        // attachToRoot is true, so the inflated layout becomes this view's child and the
        // findViewById below can find chapterTree in it.
        LayoutInflater.from(context)
                .inflate(getResByCordova("layout", "alivc_dialog_chapter"),
                        this, true
                );
        recyclerView =
                findViewById(getResByCordova("id", "chapterTree"));
        // The adapter reads the static chapter list field, so the rows shown follow whatever that
        // shared list holds.
        adapter = new TreeNodeAdapter<>(
                context, PlayParameter.PLAY_PARAM_CHAPTER_LIST);
        adapter.addItemViewDelegate(new TreeNodeDelegate<CourseChapterOneModel>() {
            @Override
            public boolean isItemType(
                    TreeNode<CourseChapterOneModel> chapterTreeNodeEntityTreeNode) {
                // Delegate for top-level nodes; the second delegate takes non-root inner nodes and
                // the third takes any leaf.
                return chapterTreeNodeEntityTreeNode.isRoot();
            }

            @Override
            public int getLayoutId() {
                return getResByCordova("layout","item_chapter_tree_1");
            }

            @Override
            public void convert(ViewHolder holder,
                    final TreeNode<CourseChapterOneModel> treeNode) {

                LinearLayout chapterTreeLayout=(LinearLayout)holder.getView(
                        getResByCordova("id", "chapterTreeLayout"));

                ImageView chapterOpenStatusImageView=
                        (ImageView)holder.getView(
                                getResByCordova("id", "icon_chapter_open_status"));
                // The icon mirrors the node's current state: an expanded node shows
                // icon_chapter_close and a collapsed one shows icon_chapter_open.
                if(treeNode.isExpand()) {
                    chapterOpenStatusImageView.setImageResource(
                            getResByCordova("drawable","icon_chapter_close"));
                } else {
                    chapterOpenStatusImageView.setImageResource(
                            getResByCordova("drawable", "icon_chapter_open"));
                }

                // Each row type sets padding to zero on every bind, whatever the node's depth.
                chapterTreeLayout.setPadding(0, 0, 0, 0);
                TextView textTv =
                        (TextView) holder.getView(getResByCordova("id", "textTv"));
                textTv.setText(treeNode.getValue().getVideoTitle());

                // The listener is set on every bind, so a recycled row always captures the node it
                // currently shows.
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Toggles the root and then each direct child, so one tap opens or
                            // closes two levels. Any adapter exception is printed rather than
                            // thrown out of the click handler.
                            adapter.expandOrCollapseTreeNode(treeNode);
                            List<TreeNode<CourseChapterOneModel>> children=treeNode.getChildren();
                            for (int i = 0; i <children.size(); i++) {
                                adapter.expandOrCollapseTreeNode(children.get(i));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        adapter.addItemViewDelegate(new TreeNodeDelegate<CourseChapterOneModel>() {
            @Override
            public boolean isItemType(
                    TreeNode<CourseChapterOneModel> chapterTreeNodeEntityTreeNode) {
                return !chapterTreeNodeEntityTreeNode.isRoot() && !chapterTreeNodeEntityTreeNode.isLeaf();
            }

            @Override
            public int getLayoutId() {
                return getResByCordova("layout","item_chapter_tree_2");
            }

            @Override
            public void convert(ViewHolder holder,
                    final TreeNode<CourseChapterOneModel> treeNode) {

                LinearLayout chapterTreeLayout=(LinearLayout)holder.getView(
                        getResByCordova("id", "chapterTreeLayout"));
                chapterTreeLayout.setPadding(0, 0, 0, 0);

                TextView textTv =
                        (TextView) holder.getView(getResByCordova("id", "textTv"));
                textTv.setText(treeNode.getValue().getVideoTitle());

                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });
        adapter.addItemViewDelegate(new TreeNodeDelegate<CourseChapterOneModel>() {
            @Override
            public boolean isItemType(TreeNode<CourseChapterOneModel> chapterTreeNodeEntityTreeNode) {
                return chapterTreeNodeEntityTreeNode.isLeaf();
            }

            @Override
            public int getLayoutId() {
                return getResByCordova("layout","item_chapter_tree_3");
            }

            @Override
            public void convert(ViewHolder holder,
                    final TreeNode<CourseChapterOneModel> treeNode) {

                // Both values are later compared with equals, so every leaf model must carry a
                // resType and a videoResId.
                String resType=treeNode.getValue().getResType();
                String videoResId=treeNode.getValue().getVideoResId();
                LinearLayout chapterTreeLayout=(LinearLayout)holder.getView(
                        getResByCordova("id", "chapterTreeLayout"));
                chapterTreeLayout.setPadding(0, 0, 0, 0);

                TextView textTv =
                        (TextView) holder.getView(getResByCordova("id", "textTv"));
                textTv.setText(treeNode.getValue().getVideoTitle());

                ImageView chapterResTypeImageView=
                        (ImageView)holder.getView(getResByCordova("id", "chapterResType"));
                // A resType of "-1" gets the icon_chapter_zw icon and the plain text colour.
                if (resType.equals("-1")) {
                    chapterResTypeImageView.setImageResource(
                            getResByCordova("drawable","icon_chapter_zw"));
                    textTv.setTextColor(Color.parseColor("#B3BFD0FF"));

                } else {
                    // Only the leaf whose id equals PlayParameter.PLAY_PARAM_RESID gets the
                    // playing icon and #4C87FF text. Other leaves load a drawable named from
                    // resType, so resType 2 looks up icon_chapter_res_type_2.
                    if (!videoResId.equals(PlayParameter.PLAY_PARAM_RESID)) {
                        chapterResTypeImageView.setImageResource(
                                getResByCordova("drawable","icon_chapter_res_type_"+resType));
                        textTv.setTextColor(Color.parseColor("#B3BFD0FF"));
                    } else {
                        chapterResTypeImageView.setImageResource(
                                getResByCordova("drawable","icon_chapter_res_type_1_playing"));
                        textTv.setTextColor(Color.parseColor("#4C87FF"));
                    }
                }

                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the whole model to the player together with the
                        // PLAY_STATUS_CLICK_FOUND status string.
                        OpenVideoPlayerUtil.playVideo(
                                treeNode.getValue(),CordovaObj.PLAY_STATUS_CLICK_FOUND);
                    }
                });
            }
        });

        // Attaches the adapter and a vertical LinearLayoutManager; without a layout manager the
        // RecyclerView lays out no rows.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void findAllViews(View view) {
        configViews();
        addListener();
    }

    /**
     * Returns this view's own context, which is the activity passed to the constructor, not the
     * application context.
     */
    private Context getApplicationContext(){
        return getContext();
    }

    // Looks up a resource id by type and name in the host app's package
    private int getResByCordova(String type, String name) {
        // Resources.getIdentifier returns 0 when no resource of that type and name exists, and
        // that 0 is passed straight to inflate, findViewById or setImageResource.
        return getApplicationContext().getResources().getIdentifier(
                name, type, getApplicationContext().getPackageName()
        );
    }

    private void configViews() {

    }
    private void addListener() {

    }
}
