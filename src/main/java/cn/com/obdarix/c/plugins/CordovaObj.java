package cn.com.obdarix.c.plugins;

import android.content.Intent;

import org.apache.cordova.CallbackContext;

/**
 * Static holder shared by the plugin and the native player screen, which runs in another activity.
 * Both sides read the same callback and launch intent from here.
 */
public class CordovaObj {

    public static CallbackContext callbackContext = null;
    /**
     * A non-null value means the player screen is open. OpenVideoPlayer.play then only
     * switches the source. The player screen resets it to null when it finishes, and so does
     * OpenVideoPlayer.onDestroy.
     */
    public static   Intent intent = null;
    public static  final String  PLAY_CUR_VIDEO_POSITION = "PLAY_CUR_VIDEO_POSITION";                //当前播放视频的位置
    public static final String PLAY_ACTION_MS = "PLAY_ACTION_MS";                                    //播放动作，记录需要播放的视频资源     自动播放，下一个，上一个
    public static final String PLAY_ACTION_CHANGE_AUDIO = "PLAY_ACTION_CHANGE_AUDIO";               //播放动作，通过点击切换静音     音量切换
    public static final String PLAY_ACTION_FULLSCREEN_EXIT = "PLAY_ACTION_FULLSCREEN_EXIT";         //播放动作， 退出全屏
    /**
     * These status strings go to JS unchanged as playStatus, so renaming a value changes what the
     * JS side receives.
     */
    public static final String PLAY_STATUS_NEXT_FOUND           = "PLAY_STATUS_NEXT_FOUND";         //播放状态    指示播放器即将读取并播放的资源
    public static final String PLAY_STATUS_NEXT_NOT_FOUND       = "PLAY_STATUS_NEXT_NOT_FOUND";     //播放状态    指示播放器未找到  下一个  播放资源
    public static final String PLAY_STATUS_AUTO_NEXT_FOUND      = "PLAY_STATUS_AUTO_NEXT_FOUND";    //播放状态    播放完成 自动 指示播放器即将读取并播放的资源
    public static final String PLAY_STATUS_AUTO_NEXT_NOT_FOUND  = "PLAY_STATUS_AUTO_NEXT_NOT_FOUND";//播放状态    播放完成 自动 指示播放器未找到  下一个  播放资源
    public static final String PLAY_STATUS_PRE_FOUND            = "PLAY_STATUS_PRE_FOUND";          //播放状态    指示播放器即将读取并播放的  上一个  资源
    public static final String PLAY_STATUS_PRE_NOT_FOUND        = "PLAY_STATUS_PRE_NOT_FOUND";      //播放状态    指示播放器未找到  上一个  播放资源
    public static final String PLAY_STATUS_CLICK_FOUND          = "PLAY_STATUS_CLICK_FOUND";        //播放状态    指示播放器即将读取并播放的资源 前和下一个只更改按钮状态，播放完成后自动播放，由按钮控制，前挂起执行前后顺序操作
    public static final String PLAY_STATUS_DRAG_PROGRESS        = "PLAY_STATUS_DRAG_PROGRESS";      // 拖动进度状态；暂停播放
    public static final String PLAY_STATUS_PAUSED               = "PLAY_STATUS_PAUSED";               //播放状态    坚持播放暂停
    public static final String PLAY_STATUS_PLAY                 = "PLAY_STATUS_PLAY";               //播放状态    坚持播放继续播放

}
