/*
 * Plays one course resource at a time in a VideoView, with the seek bar tracking the position in
 * milliseconds. Taps and playback completion never move to another resource directly: they report
 * a status and the neighbouring resource to the page, whose answering play is queued in
 * PlayParameter's NEXT_PLAY_PARAM_* fields. A main-looper runnable drains that queue every 300 ms,
 * closes the screen once PLAY_STATUS_OPEN is false, and refreshes an open chapter panel. The
 * chosen speed survives source switches and is applied on each prepare, and finish returns the
 * current position to the plug-in.
 */
package com.aliyun.vodplayerview.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.obdarix.c.plugins.CordovaObj;
import cn.com.obdarix.c.plugins.OpenVideoPlayer;
import cn.com.obdarix.c.plugins.OpenVideoPlayerUtil;

import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.view.coursechapter.CourseChapterOneModel;
import com.aliyun.vodplayerview.view.coursechapter.CourseChapterUtil;
import com.aliyun.vodplayerview.view.coursechapter.OpenShowCourseChapterValue;
import com.aliyun.vodplayerview.view.coursechapter.ShowCourseChapterView;
import com.aliyun.vodplayerview.view.videospeed.OpenShowVideoSpeedValue;
import com.aliyun.vodplayerview.view.videospeed.ShowVideoSpeedView;
import com.aliyun.vodplayerview.view.videospeed.SpeedValue;

import org.json.JSONException;

import treenode.TreeNode;

/**
 * 原生播放界面  由 OpenVideoPlayer.play 打开
 * Plays with the framework's VideoView, tells the page about its controls through OpenVideoPlayer, and checks
 * PlayParameter on the main looper for a source switch or a close.
 */
public class AliyunPlayerSkinActivity extends Activity {

    private static final String TAG = "COURSE_INFO";
    // OpenVideoPlayer.onActivityResult answers the page with success for this result code.
    public static final int RESULT_CODE_CLOSE = 7777;
    /**
     * Period of checkPlayParameter: a close or queued source written to PlayParameter takes effect
     * about this long later at most, and the seek bar moves at this rate.
     */
    private static final long CHECK_INTERVAL_MS = 300;

    private VideoView videoView;
    private TextView titleView;
    private SeekBar seekBar;
    /**
     * Set in onPrepared and cleared by playSource, so it is null while a new source is loading and
     * applySpeed then does nothing; the kept speed is applied once onPrepared runs.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Read once from the intent; it decides whether the first source starts by itself and whether
     * completion asks for the next resource. Sources queued later always start.
     */
    private boolean isAutoPlay;
    /**
     * Position when the user began dragging, reported to the page as the model's videoPosition
     * next to the drag target.
     */
    private int dragStartPosition;
    /**
     * Lives as long as the screen, so a reopened speed panel shows the last choice and every newly
     * prepared source gets the same speed.
     */
    private final OpenShowVideoSpeedValue showVideoSpeedValue = new OpenShowVideoSpeedValue();
    /**
     * Null until the chapter panel is first opened; the check loop refreshes showCourseChapterView
     * only while this dialog is showing.
     */
    private AlertDialog chapterDialog;
    private ShowCourseChapterView showCourseChapterView;
    /**
     * Bound to the main looper so the check loop touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    //检查 切换播放地址 与 关闭播放器
    private final Runnable checkPlayParameter = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop; finish then reports the position.
            if (!PlayParameter.PLAY_STATUS_OPEN) {
                finish();
                return;
            }
            // A missing start position means the beginning.
            if (PlayParameter.NEXT_PLAY_PARAM_URL != null) {
                Long startVideoPosition = PlayParameter.NEXT_PLAY_PARAM_START_VIDEO_POSITION;
                playSource(PlayParameter.NEXT_PLAY_PARAM_RESID, PlayParameter.NEXT_PLAY_PARAM_URL,
                        PlayParameter.NEXT_PLAY_PARAM_TITLE, startVideoPosition == null ? 0 : startVideoPosition, true);
                // Cleared right after use so the next tick does not reload the same source; a play
                // written twice between ticks keeps only the later one.
                PlayParameter.NEXT_PLAY_PARAM_RESID = null;
                PlayParameter.NEXT_PLAY_PARAM_URL = null;
                PlayParameter.NEXT_PLAY_PARAM_TITLE = null;
                PlayParameter.NEXT_PLAY_PARAM_START_VIDEO_POSITION = null;
                // playSource has already moved PLAY_PARAM_RESID, so the refresh moves the playing
                // mark in the open panel.
                if (chapterDialog != null && chapterDialog.isShowing()) {
                    showCourseChapterView.refreshTreeNode();
                }
            }
            // While the thumb is held the bar is left alone; otherwise the playback position would
            // pull it back from under the finger.
            if (!seekBar.isPressed()) {
                seekBar.setProgress(videoView.getCurrentPosition());
            }
            // Repost for the next tick; onDestroy removes it.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and views are looked up by name at run time through getResByCordova.
        setContentView(getResByCordova("layout", "alivc_player_skin"));
        videoView = findViewById(getResByCordova("id", "alivc_video_view"));
        titleView = findViewById(getResByCordova("id", "alivc_title"));
        seekBar = findViewById(getResByCordova("id", "alivc_seek_bar"));

        Intent intent = getIntent();
        isAutoPlay = intent.getBooleanExtra("isAutoPlay", false);
        Log.i(TAG, "==播放类型==" + intent.getStringExtra("playType"));
        // Each source gets its own prepare: the bar's max becomes the duration in ms, the same
        // unit as getCurrentPosition, and the kept speed is applied to the new player.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                seekBar.setMax(mp.getDuration());
                applySpeed();
            }
        });
        // Without auto play completion does nothing; with it the next resource is only reported,
        // and the page's answering play switches the source.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isAutoPlay) {
                    playNeighbour(true, CordovaObj.PLAY_STATUS_AUTO_NEXT_FOUND, CordovaObj.PLAY_STATUS_AUTO_NEXT_NOT_FOUND);
                }
            }
        });
        // The first source starts only when isAutoPlay is set; otherwise it waits at
        // startVideoPosition for the play button.
        playSource(intent.getStringExtra("videoResId"), intent.getStringExtra("videoPath"),
                intent.getStringExtra("videoTitle"), intent.getLongExtra("startVideoPosition", 0), isAutoPlay);
        addListener();
        // First check tick; it keeps reposting itself until the screen closes.
        handler.postDelayed(checkPlayParameter, CHECK_INTERVAL_MS);
    }

    private void addListener() {
        findViewById(getResByCordova("id", "alivc_pre")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNeighbour(false, CordovaObj.PLAY_STATUS_PRE_FOUND, CordovaObj.PLAY_STATUS_PRE_NOT_FOUND);
            }
        });
        findViewById(getResByCordova("id", "alivc_next")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNeighbour(true, CordovaObj.PLAY_STATUS_NEXT_FOUND, CordovaObj.PLAY_STATUS_NEXT_NOT_FOUND);
            }
        });
        findViewById(getResByCordova("id", "alivc_play_pause")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // videoPlayNotification can throw JSONException; by then the pause or start has
                // already happened, so the error is only logged.
                try {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        OpenVideoPlayer.videoPlayNotification(CordovaObj.PLAY_STATUS_PAUSED);
                    } else {
                        videoView.start();
                        OpenVideoPlayer.videoPlayNotification(CordovaObj.PLAY_STATUS_PLAY);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "videoPlayNotification", e);
                }
            }
        });
        findViewById(getResByCordova("id", "alivc_speed")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSpeedPanel();
            }
        });
        findViewById(getResByCordova("id", "alivc_chapter")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChapterPanel();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Kept so the page learns where the drag started, not only where it ended.
                dragStartPosition = videoView.getCurrentPosition();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                int dragProgress = bar.getProgress();
                // Progress is in ms, the unit of the bar's max set from the duration.
                videoView.seekTo(dragProgress);
                // Finds the playing resource in the play list; when it is not found the null model
                // is passed on unchanged. Example: dragging from 1500 to 40 sends videoPosition
                // 1500, dragProgress 40 and the total duration.
                CourseChapterOneModel model = CourseChapterUtil.findCurTreeNodeById(
                        PlayParameter.PLAY_PARAM_RESID, PlayParameter.PLAY_PARAM_CHAPTER_PLAY_LIST);
                if (model != null) {
                    model.setVideoPosition(dragStartPosition);
                    model.setDragProgress(dragProgress);
                    model.setTotalDuration(videoView.getDuration());
                }
                OpenVideoPlayerUtil.playVideo(model, CordovaObj.PLAY_STATUS_DRAG_PROGRESS);
            }
        });
    }

    /**
     * Records the resource id first, since neighbour lookups, drags and the chapter panel all find
     * the playing resource through PLAY_PARAM_RESID. The seek comes before start so playback
     * resumes at startVideoPosition, cast from long to int ms.
     */
    private void playSource(String videoResId, String videoPath, String videoTitle, long startVideoPosition,
            boolean start) {
        Log.i(TAG, "==播放==" + videoResId + " " + videoPath);
        PlayParameter.PLAY_PARAM_RESID = videoResId;
        titleView.setText(videoTitle);
        mediaPlayer = null;
        videoView.setVideoPath(videoPath);
        videoView.seekTo((int) startVideoPosition);
        if (start) {
            videoView.start();
        }
    }

    // The resource after (next) or before the playing one. The page answers a FOUND status with another play,
    // which switches the source.
    private void playNeighbour(boolean next, String foundStatus, String notFoundStatus) {
        CourseChapterOneModel model = next
                ? CourseChapterUtil.findNextTreeNodeById(PlayParameter.PLAY_PARAM_RESID,
                        PlayParameter.PLAY_PARAM_CHAPTER_PLAY_LIST)
                : CourseChapterUtil.findPreTreeNodeById(PlayParameter.PLAY_PARAM_RESID,
                        PlayParameter.PLAY_PARAM_CHAPTER_PLAY_LIST);
        // The model is null exactly when no neighbour exists, and the page then gets the NOT_FOUND
        // status.
        OpenVideoPlayerUtil.playVideo(model, model != null ? foundStatus : notFoundStatus);
    }

    private void showSpeedPanel() {
        // A fresh view each time, given the shared speed value so it opens with the current speed
        // checked.
        ShowVideoSpeedView showVideoSpeedView = new ShowVideoSpeedView(this, showVideoSpeedValue);
        showVideoSpeedView.setOnSpeedCheckedChangedListener(new ShowVideoSpeedView.OnSpeedCheckedChangedListener() {
            @Override
            public void onSpeedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's position in the group to SpeedValue by ordinal, so the
                // buttons must stay in the order of SpeedValue.values().
                int index = group.indexOfChild(group.findViewById(checkedId));
                showVideoSpeedValue.setSpeed(speedOf(SpeedValue.values()[index]));
                applySpeed();
            }
        });
        new AlertDialog.Builder(this).setView(showVideoSpeedView).show();
    }

    /**
     * Any value not listed gives 1.0.
     */
    private static float speedOf(SpeedValue speedValue) {
        switch (speedValue) {
            case HalfD:
                return 0.75f;
            case OneQuartern:
                return 1.25f;
            case OneHalf:
                return 1.5f;
            case OneHalfD:
                return 1.75f;
            case Twice:
                return 2.0f;
            default:
                return 1.0f;
        }
    }

    private void applySpeed() {
        // Null before prepare; onPrepared calls this again, so a speed chosen while loading is
        // still applied.
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(showVideoSpeedValue.getSpeed()));
        }
    }

    private void showChapterPanel() {
        // A fresh panel each time; the playing resource is searched in the chapter tree and the
        // root of its branch is expanded. If it is not in the tree nothing is expanded.
        showCourseChapterView = new ShowCourseChapterView(this, new OpenShowCourseChapterValue());
        TreeNode<CourseChapterOneModel> playing = CourseChapterUtil.findTreeNodeById(
                PlayParameter.PLAY_PARAM_RESID, PlayParameter.PLAY_PARAM_CHAPTER_LIST);
        if (playing != null) {
            showCourseChapterView.expandTreeNode(CourseChapterUtil.getRootNode(playing));
        }
        // Kept so the check loop can tell whether the panel is showing.
        chapterDialog = new AlertDialog.Builder(this).setView(showCourseChapterView).show();
    }

    /**
     * Every way out (close from the page, back) answers the plug-in with the current position, and lets the next
     * play open the screen again.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        // The position in ms is what the plug-in receives with the close result.
        data.putExtra(CordovaObj.PLAY_CUR_VIDEO_POSITION, videoView.getCurrentPosition());
        setResult(RESULT_CODE_CLOSE, data);
        CordovaObj.intent = null;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the check loop so it does not keep polling after the screen is gone.
        handler.removeCallbacks(checkPlayParameter);
        super.onDestroy();
    }

    /**
     * getIdentifier returns 0 when the package has no resource of that type and name.
     */
    private int getResByCordova(String type, String name) {
        return getResources().getIdentifier(name, type, getPackageName());
    }
}
