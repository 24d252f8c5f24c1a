/*
 * Cordova plugin that opens the native player screen and relays player events back to the page.
 * "play" works in one of two ways, depending on whether CordovaObj.intent marks the player as
 * already open. If it does, the request only stages the next source in PlayParameter's
 * NEXT_PLAY_PARAM fields. Otherwise it rebuilds PlayParameter's chapter tree and flat play list
 * from the JSON tree and launches AliyunPlayerSkinActivity. Because the constructor stores the
 * plugin in a static instance and the activity is kept statically, the player screen can call the
 * static videoPlayNotification methods. Those methods show toasts and run
 * window.plugins.aliyunPlayer.videoPlayNotificationCallback in the WebView. The activity result
 * for request code 7677 answers the saved callback context.
 */
package cn.com.obdarix.c.plugins;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.utils.FixedToastUtils;
import com.aliyun.vodplayerview.view.coursechapter.CourseChapterOneModel;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import treenode.TreeNode;

/**
 * 开放阿里云播放器 Cordova 插件
 * 单例模式使用 该方式防止和原生或js方法互调时出现状态的丢失，
 * 1、          点击播放  初始化插件  执行原生播放器
 * 2、     跳转到原生播放界面，js或原生无法执行自己插件实例下的方法，
 * 3、          播放界面，点击按钮，原生与js互调，插件未初始化，无法执行回调方法
 */
public class OpenVideoPlayer extends CordovaPlugin {

    private static final String TAG = "COURSE_INFO";
    /**
     * Static so that the static notification methods can show toasts and post to the UI thread;
     * cleared together with instance in onDestroy.
     */
    private static Activity cordovaActivity;
    /**
     * Replaced on every execute, so onActivityResult answers the latest play or close call, not
     * necessarily the one that launched the screen.
     */
    private CallbackContext callbackContext;
    //    单例模式下的当前 插件实例变量
    private static OpenVideoPlayer instance;

    /**
     * Every construction overwrites the static instance, so notifications go through the newest
     * plugin.
     */
    public OpenVideoPlayer(){
        instance = this;
    }
    @Override
    //插件初始化  此时过此插件 已初始化好，进行上下文的获取，与H5 交互
    public void initialize(CordovaInterface cordova, CordovaWebView webView)  {
        super.initialize(cordova, webView);
        cordovaActivity = cordova.getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cordovaActivity = null;
        instance = null;
        // Clearing the intent makes the next play launch a new player screen instead of only
        // switching the source.
        CordovaObj.callbackContext = null;
        CordovaObj.intent = null;
    }

    @Override
    public boolean execute(String action, JSONArray  args, CallbackContext callbackContext) throws JSONException {
        boolean actionValid = true;
        this.callbackContext = callbackContext;
        // Also published through CordovaObj so the player screen can reach the same callback.
        CordovaObj.callbackContext = callbackContext;
        if (action.equals("play")){
            Log.i(TAG,"==开始播放==");
            //获取到H5 端传过来的对象
            JSONObject paramJsonObject = args.getJSONObject(0);
            play(paramJsonObject,callbackContext);
        }else if (action.equals("close")){
            Log.i(TAG,"==关闭播放器==");
            //获取到H5 端传过来的对象
            JSONObject paramJsonObject = args.getJSONObject(0);
            close(paramJsonObject,callbackContext);
        } else {
            actionValid = false;
            callbackContext.error("非法操作，请联系开发者修改！");
        }
        return actionValid;
    }


    /**
     * Only clears the open flag when the player screen is marked open, and never answers
     * callbackContext.
     */
    private void close(JSONObject args, CallbackContext callbackContext)throws JSONException{
        //关闭播放器。
        Log.i(TAG,"==执行close方法==");
        if (CordovaObj.intent!=null) {
            PlayParameter.PLAY_STATUS_OPEN = false;
        }
    }
    /**
     * 播放方法
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void play(JSONObject args, CallbackContext callbackContext) throws JSONException{
        // The four fields read next are required for both branches; getString and getLong throw
        // JSONException when any is absent.
        Log.i(TAG,"==执行play方法==");


        //资源id
        String videoResId = args.getString("videoResId");
        //视频标题
        String videoTitle = args.getString("videoTitle");
        //阿里云播放url
        String videoUrl = args.getString("videoUrl");
        //开始播放位置
        Long startVideoPosition = args.getLong("startVideoPosition");

        //点击切换时   判断当前播放器是否初始化
        if (CordovaObj.intent!=null) {
            // Player already open: the chapter tree and isAutoPlay are not read here, so a
            // switching request may omit them.
            PlayParameter.NEXT_PLAY_PARAM_RESID = videoResId;
            PlayParameter.NEXT_PLAY_PARAM_URL = videoUrl;
            PlayParameter.NEXT_PLAY_PARAM_TITLE = videoTitle;
            PlayParameter.NEXT_PLAY_PARAM_RESID = videoResId;
            PlayParameter.NEXT_PLAY_PARAM_START_VIDEO_POSITION = startVideoPosition;
            PlayParameter.PLAY_STATUS_OPEN = true;
            Log.i(TAG,"==切换播放地址=="+PlayParameter.NEXT_PLAY_PARAM_RESID);
            Log.i(TAG,"==切换播放地址=="+PlayParameter.NEXT_PLAY_PARAM_URL);
            Log.i(TAG,"==切换播放地址=="+PlayParameter.NEXT_PLAY_PARAM_TITLE);
            Log.i(TAG,"==切换播放地址=="+PlayParameter.NEXT_PLAY_PARAM_RESID);
            Log.i(TAG,"==切换播放地址=="+PlayParameter.NEXT_PLAY_PARAM_START_VIDEO_POSITION);
        }else {

//        auto  自动播放
            Boolean isAutoPlay = args.getBoolean("isAutoPlay");
//        获取到课程目录  树形结构
            JSONArray videoChapterTreeData = args.getJSONArray("videoChapterTreeData");
//        初始化 播放列表    播放顺序树形列表
            PlayParameter.PLAY_PARAM_CHAPTER_LIST.clear();
//        初始化 播放列表    自动播放下一个 存储结构
            PlayParameter.PLAY_PARAM_CHAPTER_PLAY_LIST.clear();
//            设置播放器为打开状态
            PlayParameter.PLAY_STATUS_OPEN = true;
            // Each top-level entry becomes one root whose model gets type "-1"; unlike nested
            // entries, a top-level entry must carry a "children" array or getJSONArray throws.
            for (int i = 0; i < videoChapterTreeData.length(); i++){
                //获取到当前章节
                JSONObject videoChapterData = videoChapterTreeData.getJSONObject(i);
                String videoChapterId = videoChapterData.getString("id");
                String videoChapterName = videoChapterData.getString("name");
                JSONArray videoChapterTreeDataChildren = videoChapterData.getJSONArray("children");
                //初始化根节点
                TreeNode<CourseChapterOneModel> root  = new TreeNode<>(new CourseChapterOneModel(videoChapterId,videoChapterName,"-1"));
                initTree(root,videoChapterTreeDataChildren);
                PlayParameter.PLAY_PARAM_CHAPTER_LIST.add(root);
            }
            Log.i(TAG,"==章节目录加载完毕==");
            // Rejects null, empty and the literal text "null"; the chapter lists and
            // PLAY_STATUS_OPEN were already updated above, so they stay set even when the URL is
            // rejected.
            if (videoUrl != null && !"null".equals(videoUrl) && videoUrl.length() > 0 ){
                Intent intent = new Intent(cordova.getActivity().getApplicationContext(),AliyunPlayerSkinActivity.class);
                intent.putExtra("videoResId", videoResId);
                intent.putExtra("videoPath", videoUrl);
                intent.putExtra("videoTitle", videoTitle);
                intent.putExtra("isAutoPlay", isAutoPlay);
                intent.putExtra("startVideoPosition",startVideoPosition);
                intent.putExtra("playType","localSource");
                // Stored before launch so later play calls take the switching branch while this
                // screen is open.
                CordovaObj.intent = intent;
                Log.i(TAG,"==跳转视频播放器原生页面==");
                // The request code 7677 is what onActivityResult checks to recognise this screen's
                // result.
                cordova.startActivityForResult(this,intent,7677);

            }else {
                callbackContext.error("无效的视频路径");
            }
        }

    }

//    单例模式下 返回结果处理
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent intent){
        super.onActivityResult(requestCode,resultCode,intent);
        // Null data gets an error reply. Success needs RESULT_CODE_CLOSE (7777), and any other
        // code with data sends no reply.
        if(requestCode == 7677){
            // Any result for 7677 with data but a resultCode other than RESULT_CODE_CLOSE leaves
            // the saved callback unanswered.
            if (intent==null){
                callbackContext.error("返回");
            }else if(intent!=null && resultCode == AliyunPlayerSkinActivity.RESULT_CODE_CLOSE){
                callbackContext.success("回调成功");
            }
        }
    }
    /**
     * 利用递归初始化树形 节点数据
     * @param root  课程根
     * @param videoChapterTreeChild  子数据指针
     */
    private  void initTree(TreeNode<CourseChapterOneModel> root, JSONArray videoChapterTreeChild) throws JSONException{
        // A null array adds nothing, so the node stays a leaf.
        if (videoChapterTreeChild!=null){
            for (int i = 0; i < videoChapterTreeChild.length();i++){
//                初始化子集章节数据
                JSONObject videoChapterDataChild = videoChapterTreeChild.getJSONObject(i);
                String videoChapterId = videoChapterDataChild.getString("id");
                String videoChapterName = videoChapterDataChild.getString("name");
                // Entries without "type" get "-1", which keeps them out of the play list; fileId
                // defaults to null.
                String videoChapterResType = videoChapterDataChild.has("type") ? videoChapterDataChild.getString("type"):"-1";
                String videoChapterFileId = videoChapterDataChild.has("fileId") ? videoChapterDataChild.getString("fileId"):null;
                CourseChapterOneModel courseChapterOneModel = new CourseChapterOneModel(videoChapterId,videoChapterName, videoChapterResType,videoChapterFileId);

                //初始化树形节点
                TreeNode<CourseChapterOneModel> treeObject  = new TreeNode<>(courseChapterOneModel);
//                将节点如果是资源，添加到播放列表中，播放顺序为深度算法遍历   视频相关对象
                if (videoChapterResType.equals("1")){
                    // The parent is added before its children are walked, so the play list is in
                    // pre-order depth-first order. For example, children [v1(type 1, children
                    // [v2(type 1)]), v3(type 1)] produce v1, v2, v3.
                    PlayParameter.PLAY_PARAM_CHAPTER_PLAY_LIST.add(courseChapterOneModel);
                }
                root.addChild(treeObject);
                // A "children" key whose value is not an array makes getJSONArray throw and aborts
                // the whole play call.
                if (videoChapterDataChild.has("children")){
                    JSONArray videoChapterSubChildren = videoChapterDataChild.getJSONArray("children");
                    if (videoChapterSubChildren!=null){
                        initTree(treeObject,videoChapterSubChildren);
                    }
                }
            }
        }
    }


    /**
     * 视频播放器 回调
     * @param videoResId 记录id
     * @param videoTitle 视频标题
     * @param videoFileId  文件id
     * @param resType 资源类型
     * @param videoPosition 播放位置
     * @param dragProgress 拖动进度
     * @param totalDuration 总时长
     * @param playStatus 播放状态  （ PLAY_STATUS_NEXT_FOUND, PLAY_STATUS_NEXT_NOT_FOUND, PLAY_STATUS_AUTO_NEXT_FOUND, PLAY_STATUS_AUTO_NEXT_NOT_FOUND, PLAY_STATUS_PRE_FOUND, PLAY_STATUS_CLICK_FOUND, PLAY_STATUS_PRE_NOT_FOUND）
     * @throws JSONException
     */
    public static void videoPlayNotification(String videoResId,String videoTitle,String videoFileId ,String resType,int videoPosition,int dragProgress,int totalDuration ,String playStatus) throws JSONException {
        if(instance!=null){
            // The three not-found statuses and the three found statuses each get a toast; every
            // other status, such as PAUSED, PLAY, DRAG_PROGRESS or CLICK_FOUND, is only forwarded
            // to the page.
            if (CordovaObj.PLAY_STATUS_AUTO_NEXT_NOT_FOUND.equals(playStatus) || CordovaObj.PLAY_STATUS_NEXT_NOT_FOUND.equals(playStatus) || CordovaObj.PLAY_STATUS_PRE_NOT_FOUND.equals(playStatus)){
                    FixedToastUtils.show(cordovaActivity.getApplicationContext(),"没有可播放的资源.");
            }
            if (CordovaObj.PLAY_STATUS_AUTO_NEXT_FOUND.equals(playStatus) || CordovaObj.PLAY_STATUS_NEXT_FOUND.equals(playStatus) || CordovaObj.PLAY_STATUS_PRE_FOUND.equals(playStatus)){
//            找到资源，开始资源播放   给出提示
                FixedToastUtils.show(cordovaActivity.getApplicationContext(),"即将播放 "+videoTitle+".");
            }
            try {
                //构造给js端传递的结果json
                JSONObject js = new JSONObject();
//          记录id
                js.put("videoResId", videoResId);
                js.put("videoTitle", videoTitle);
                js.put("videoFileId", videoFileId);
                js.put("resType", resType);
                js.put("playStatus", playStatus);
                js.put("videoPosition", videoPosition);
                js.put("dragProgress", dragProgress);
                js.put("totalDuration", totalDuration);

                //构造一段js脚本
                final String script  = "window.plugins.aliyunPlayer.videoPlayNotificationCallback("+js+");";

                //在UI线程中执行js回调
                cordovaActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        OpenVideoPlayer.instance.webView.loadUrl("javascript:" + script);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                LOG.i(TAG,"videoPlayNotificationCallback错误");
            }
        }

    }

    /**
     * Status-only variant: no title is available, so there is no "about to play" toast, and the
     * payload carries only playStatus.
     */
    public static void videoPlayNotification( String playStatus) throws JSONException {
        if(instance!=null){
            if (CordovaObj.PLAY_STATUS_AUTO_NEXT_NOT_FOUND.equals(playStatus) || CordovaObj.PLAY_STATUS_NEXT_NOT_FOUND.equals(playStatus) || CordovaObj.PLAY_STATUS_PRE_NOT_FOUND.equals(playStatus)){

                FixedToastUtils.show(cordovaActivity.getApplicationContext(),"没有可播放的资源.");
            }

            try {

                //构造给js端传递的结果json
                JSONObject js = new JSONObject();

                js.put("playStatus", playStatus);

                //构造一段js脚本
                final String script  = "window.plugins.aliyunPlayer.videoPlayNotificationCallback("+js+");";

                //在UI线程中执行js回调
                cordovaActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        OpenVideoPlayer.instance.webView.loadUrl("javascript:" + script);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                LOG.i(TAG,"videoPlayNotificationCallback错误");
            }
        }

    }

}
