/*
 * Turns the player side's choice of the next resource into an OpenVideoPlayer notification. A null
 * model means nothing was found, so only the status is sent; otherwise every field of the model is
 * unpacked into the full notification. Any exception is caught and logged, so callers never see a
 * failure. For example, playVideo(null, PLAY_STATUS_NEXT_NOT_FOUND) shows the no-resource toast
 * and sends {"playStatus":"PLAY_STATUS_NEXT_NOT_FOUND"} to the page.
 */
package cn.com.obdarix.c.plugins;

import android.util.Log;

import com.aliyun.vodplayerview.view.coursechapter.CourseChapterOneModel;

import org.apache.cordova.LOG;

/**
 * 阿里云 播放器  插件 工具方法
 */

public class OpenVideoPlayerUtil {
    private final  static  String TAG = "AliyunVodPlayerUtil";
    /**
     *    寻址播放资源  播放 资源
     * @param playParamResourceModel
     * @param resourceStatus
     */
    public static void playVideo(CourseChapterOneModel playParamResourceModel, String resourceStatus){
        try {
//            获取到播放资源    如果查询不到，则只通知播放状态
            if(null == playParamResourceModel){
                Log.d(TAG,"没有找到播放资源，播放器退出");
                //通知js端播放状态
                OpenVideoPlayer.videoPlayNotification(resourceStatus);

            }else {

                Log.d(TAG,"找到资源，开始资源播放："+playParamResourceModel.toString());
                String videoResId =  playParamResourceModel.getVideoResId();
                String videoTitle =  playParamResourceModel.getVideoTitle();
                String videoFileId =  playParamResourceModel.getVideoFileId();
                String resType = playParamResourceModel.getResType();
                int videoPosition = playParamResourceModel.getVideoPosition();
                int dragProgress = playParamResourceModel.getDragProgress();
                int totalDuration = playParamResourceModel.getTotalDuration();
                OpenVideoPlayer.videoPlayNotification(videoResId, videoTitle, videoFileId, resType, videoPosition, dragProgress, totalDuration, resourceStatus);

            }

        }catch (Exception e){
            // Errors are only logged, so the player keeps running even when the page was not
            // notified.
            LOG.e(TAG+"_ERROR",e.getMessage());
        }

    }

}
