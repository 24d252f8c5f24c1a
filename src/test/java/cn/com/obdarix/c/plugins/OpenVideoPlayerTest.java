/*
 * Calls the OpenVideoPlayer plug-in through PageBridge on a real MainActivity and checks both the
 * page's replies and the player screen it starts. Most tests open the screen with a play of a1
 * built from the chapter tree below, then act on the screen's views and read what came back:
 * replies through page.messages and status notifications through the WebView's last loaded URL. A
 * play made while the screen is open is only queued, so those tests idle the main looper past one
 * check tick before looking at the switched source.
 */
package cn.com.obdarix.c.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.view.coursechapter.CourseChapterOneModel;
import com.open.yitongxue.MainActivity;

import org.apache.cordova.engine.PageBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The video plug-in as the page reaches it through the Cordova host, and the player screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenVideoPlayerTest {

    // Chapter c1: a1, section s1 (a2, document d1), a3; chapter c2: a4.
    private static final String TREE = "[{id:'c1',name:'Chapter 1',children:["
            + "{id:'a1',name:'A1',type:'1',fileId:'f1'},"
            + "{id:'s1',name:'Section 1',children:[{id:'a2',name:'A2',type:'1'},{id:'d1',name:'D1',type:'2'}]},"
            + "{id:'a3',name:'A3',type:'1'}]},"
            + "{id:'c2',name:'Chapter 2',children:[{id:'a4',name:'A4',type:'1'}]}]";

    private MainActivity main;
    private PageBridge page;

    @Before
    public void setUp() {
        // CordovaObj.intent is static, and while it is set a play queues a switch instead of
        // starting the screen, so it is cleared before each test.
        CordovaObj.intent = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new PageBridge(main);
    }

    /**
     * Every play uses the upper-cased id as title, a 1500 ms start and auto play on; for example
     * a1 gets title A1.
     */
    private void play(String callbackId, String resId, String url) {
        page.exec("OpenVideoPlayer", "play", callbackId, "[{videoResId:'" + resId + "',videoTitle:'"
                + resId.toUpperCase() + "',videoUrl:'" + url + "',startVideoPosition:1500,isAutoPlay:true,"
                + "videoChapterTreeData:" + TREE + "}]");
    }

    /**
     * Robolectric records the started activity instead of running it, so the screen is built by
     * hand from the recorded intent.
     */
    private AliyunPlayerSkinActivity openPlayer() {
        play("cb1", "a1", "https://v.example/a1.mp4");
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AliyunPlayerSkinActivity.class, started).setup().get();
    }

    private static VideoView video(AliyunPlayerSkinActivity player) {
        return player.findViewById(id(player, "alivc_video_view"));
    }

    private static int id(AliyunPlayerSkinActivity player, String name) {
        return player.getResources().getIdentifier(name, "id", player.getPackageName());
    }

    /**
     * Notifications to the page arrive as URLs loaded into the WebView; the last one holds the
     * latest status.
     */
    private String lastPageCall() {
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    /**
     * 400 ms covers one 300 ms check tick of the player screen.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void playBuildsListsAndOpensPlayerOnTheSource() {
        AliyunPlayerSkinActivity player = openPlayer();

        List<String> playList = new ArrayList<>();
        for (CourseChapterOneModel model : PlayParameter.PLAY_PARAM_CHAPTER_PLAY_LIST) {
            playList.add(model.getVideoResId());
        }
        // Only type 1 resources make the play list, in depth-first order: the section s1, the
        // document d1 and both chapters are left out.
        assertEquals(List.of("a1", "a2", "a3", "a4"), playList);
        assertEquals(2, PlayParameter.PLAY_PARAM_CHAPTER_LIST.size());
        // Chapter c2, which has no type, is stored with resType -1.
        assertEquals("-1", PlayParameter.PLAY_PARAM_CHAPTER_LIST.get(1).getValue().getResType());

        assertEquals("https://v.example/a1.mp4", shadowOf(video(player)).getVideoPath());
        // 1500 comes from startVideoPosition, and the video started because isAutoPlay is true.
        assertEquals(1500, video(player).getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(video(player)).getCurrentVideoState());
        assertEquals("A1", ((TextView) player.findViewById(id(player, "alivc_title"))).getText().toString());
    }

    @Test
    public void emptyUrlAndUnknownActionAnswerWithErrors() throws Exception {
        // An empty URL is refused with an invalid-path error before any screen opens.
        play("cb1", "a1", "");
        // An action the plug-in does not know gets an error reply.
        page.exec("OpenVideoPlayer", "stop", "cb2", "[{}]");

        String replies = page.messages();
        assertTrue(replies, replies.contains("F09 cb1 s无效的视频路径"));
        assertTrue(replies, replies.contains("F09 cb2 s"));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void nextAndAutoNextNotifyThePageAndToast() {
        AliyunPlayerSkinActivity player = openPlayer();

        // From a1 the next play-list entry is a2; the page is told and a toast announces it.
        player.findViewById(id(player, "alivc_next")).performClick();
        assertTrue(lastPageCall().contains("\"videoResId\":\"a2\""));
        assertTrue(lastPageCall().contains("\"playStatus\":\"PLAY_STATUS_NEXT_FOUND\""));
        assertEquals("即将播放 A2.", ShadowToast.getTextOfLatestToast());

        // The page answers with a play for the last resource, which switches the open screen.
        play("cb2", "a4", "https://v.example/a4.mp4");
        // Lets the check tick take the queued a4 source and clear the queue.
        idle();
        assertEquals("https://v.example/a4.mp4", shadowOf(video(player)).getVideoPath());
        assertEquals("a4", PlayParameter.PLAY_PARAM_RESID);
        assertNull(PlayParameter.NEXT_PLAY_PARAM_URL);

        // a4 ends the play list, so next finds nothing and the toast says no resource is playable.
        player.findViewById(id(player, "alivc_next")).performClick();
        assertTrue(lastPageCall().contains("PLAY_STATUS_NEXT_NOT_FOUND"));
        assertEquals("没有可播放的资源.", ShadowToast.getTextOfLatestToast());

        // The completion listener ignores its argument, so null is enough; with auto play on it
        // reports that no next resource exists.
        shadowOf(video(player)).getOnCompletionListener().onCompletion(null);
        assertTrue(lastPageCall().contains("PLAY_STATUS_AUTO_NEXT_NOT_FOUND"));
    }

    @Test
    public void pausePlayAndDragNotifyThePage() {
        AliyunPlayerSkinActivity player = openPlayer();

        // The video is playing, so the first tap pauses and the second starts it again.
        player.findViewById(id(player, "alivc_play_pause")).performClick();
        assertTrue(lastPageCall().contains("PLAY_STATUS_PAUSED"));
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video(player)).getCurrentVideoState());
        player.findViewById(id(player, "alivc_play_pause")).performClick();
        assertTrue(lastPageCall().contains("PLAY_STATUS_PLAY"));

        SeekBar seekBar = player.findViewById(id(player, "alivc_seek_bar"));
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The drag starts at 1500. Without onPrepared the bar's max is still the default 100, so
        // 40 is kept as set.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(40);
        listener.onStopTrackingTouch(seekBar);
        // The video seeks to the drag target, while the page gets both the start 1500 and the
        // target 40.
        assertEquals(40, video(player).getCurrentPosition());
        String call = lastPageCall();
        assertTrue(call, call.contains("\"videoResId\":\"a1\"") && call.contains("\"videoPosition\":1500")
                && call.contains("\"dragProgress\":40") && call.contains("PLAY_STATUS_DRAG_PROGRESS"));
    }

    @Test
    public void closeFinishesWith7777AndTheNextPlayOpensAgain() throws Exception {
        AliyunPlayerSkinActivity player = openPlayer();
        // The starting intent is kept to deliver the screen's result back to the host.
        Intent started = player.getIntent();

        // close only clears the open flag; the screen finishes on its next check tick.
        page.exec("OpenVideoPlayer", "close", "cb2", "[{}]");
        idle();
        assertTrue(player.isFinishing());
        assertEquals(7777, shadowOf(player).getResultCode());
        // Delivers the result as the system would; the plug-in then answers close's callback with
        // success.
        shadowOf(main).receiveResult(started, 7777, shadowOf(player).getResultIntent());
        assertTrue(page.messages().contains("S01 cb2 s回调成功"));

        // finish cleared CordovaObj.intent, so a new play starts the screen again instead of
        // queueing.
        play("cb3", "a2", "https://v.example/a2.mp4");
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void speedPanelShowsAndAppliesTheSpeed() {
        AliyunPlayerSkinActivity player = openPlayer();
        // A one-slot array lets the stub player below keep whatever params it is given.
        final PlaybackParams[] params = {new PlaybackParams()};
        // Fires prepare with a stub player of 60 s duration, so applySpeed has a player to set
        // speeds on.
        shadowOf(video(player)).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public PlaybackParams getPlaybackParams() {
                return params[0];
            }

            @Override
            public void setPlaybackParams(PlaybackParams playbackParams) {
                params[0] = playbackParams;
            }

            @Override
            public int getDuration() {
                return 60000;
            }
        });

        RadioGroup speeds = openSpeedPanel(player);
        // The default 1.0 shows checked on the second button.
        assertEquals(speeds.getChildAt(1).getId(), speeds.getCheckedRadioButtonId());
        // Checking the fourth button sets speed 1.5 on the player at once.
        speeds.check(speeds.getChildAt(3).getId());
        assertEquals(1.5f, params[0].getSpeed(), 0f);

        // A reopened panel shows the kept 1.5 checked; the sixth button then gives 2.0.
        speeds = openSpeedPanel(player);
        assertEquals(speeds.getChildAt(3).getId(), speeds.getCheckedRadioButtonId());
        speeds.check(speeds.getChildAt(5).getId());
        assertEquals(2.0f, params[0].getSpeed(), 0f);
    }

    private static RadioGroup openSpeedPanel(AliyunPlayerSkinActivity player) {
        player.findViewById(id(player, "alivc_speed")).performClick();
        // The panel is the latest dialog, and the radio group inside it is found by resource name.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id(player, "alivc_rg_speed"));
    }

    @Test
    public void chapterPanelExpandsTogglesMarksAndPlaysTappedRow() {
        AliyunPlayerSkinActivity player = openPlayer();
        player.findViewById(id(player, "alivc_chapter")).performClick();
        // Runs pending main-looper work before the rows are read.
        idle();
        RecyclerView tree = ShadowAlertDialog.getLatestAlertDialog().findViewById(id(player, "chapterTree"));

        // c1, a1, s1, a2, d1, a3, c2
        assertEquals(7, tree.getAdapter().getItemCount());
        // Row 1 is a1, the playing resource: blue text and the playing icon for type 1.
        View playingRow = tree.findViewHolderForAdapterPosition(1).itemView;
        TextView playingText = playingRow.findViewById(id(player, "textTv"));
        assertEquals("A1", playingText.getText().toString());
        assertEquals(Color.parseColor("#4C87FF"), playingText.getCurrentTextColor());
        ImageView playingIcon = playingRow.findViewById(id(player, "chapterResType"));
        assertEquals(player.getResources().getIdentifier("icon_chapter_res_type_1_playing", "drawable",
                player.getPackageName()), shadowOf(playingIcon.getDrawable()).getCreatedFromResId());

        // Tapping chapter c1 collapses it to the two chapter rows; tapping again restores all
        // seven.
        tree.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(2, tree.getAdapter().getItemCount());
        tree.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(7, tree.getAdapter().getItemCount());

        // Row 3 is a2; tapping it reports a click with a2 found.
        tree.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(lastPageCall().contains("\"videoResId\":\"a2\""));
        assertTrue(lastPageCall().contains("PLAY_STATUS_CLICK_FOUND"));

        // The page answers with a play of a2: the shown panel moves the playing mark.
        play("cb2", "a2", "https://v.example/a2.mp4");
        // The check tick switches to a2 and, since the panel is showing, refreshes it.
        idle();
        TextView a2Text = tree.findViewHolderForAdapterPosition(3).itemView.findViewById(id(player, "textTv"));
        assertEquals(Color.parseColor("#4C87FF"), a2Text.getCurrentTextColor());
        TextView a1Text = tree.findViewHolderForAdapterPosition(1).itemView.findViewById(id(player, "textTv"));
        // a1 loses the playing mark and returns to the plain colour.
        assertEquals(Color.parseColor("#B3BFD0FF"), a1Text.getCurrentTextColor());
    }
}
