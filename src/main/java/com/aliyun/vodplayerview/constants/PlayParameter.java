package com.aliyun.vodplayerview.constants;

import com.aliyun.vodplayerview.view.coursechapter.CourseChapterOneModel;

import java.util.ArrayList;
import java.util.List;

import treenode.TreeNode;

/**
 * Play state shared by OpenVideoPlayer and the player screen, which runs in another activity.
 */
public class PlayParameter {

    //播放器是否打开   close 置为 false，播放界面随后关闭
    public static boolean PLAY_STATUS_OPEN = false;

    //播放器打开时 切换的下一个播放资源，播放界面取走后清空
    public static String NEXT_PLAY_PARAM_RESID = null;
    public static String NEXT_PLAY_PARAM_URL = null;
    public static String NEXT_PLAY_PARAM_TITLE = null;
    public static Long NEXT_PLAY_PARAM_START_VIDEO_POSITION = null;

    //课程目录  树形结构
    public static List<TreeNode<CourseChapterOneModel>> PLAY_PARAM_CHAPTER_LIST = new ArrayList<>();
    //播放列表  深度优先顺序
    public static List<CourseChapterOneModel> PLAY_PARAM_CHAPTER_PLAY_LIST = new ArrayList<>();
    //当前播放的资源id
    public static String PLAY_PARAM_RESID = null;
}
