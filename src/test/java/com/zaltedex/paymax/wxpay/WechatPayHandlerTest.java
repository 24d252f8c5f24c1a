/*
 * Checks the WeChat payment handler together with its entry activity under Robolectric. Before
 * each test, the handler starts the entry activity from a plain activity, and its callback appends
 * every PayResult to a list. The test then builds the entry activity from the intent captured by
 * the shadow. Each test calls the handler directly and checks the SDK's log, the result codes and
 * channel, and whether the entry activity is closing.
 */
package com.zaltedex.paymax.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.open.yitongxue.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaltedex.paymax.PayResult;
import com.zaltedex.paymax.PaymaxCallback;
import com.zaltedex.paymax.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat handler and the entry activity WeChat answers through. WeChat is not on the machine, so its SDK
 * refuses every request (and logs it) and its responses are fed to the handler's onResp.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatPayHandlerTest {

    /**
     * JUnit creates a new instance for each test, so this list holds only the current test's
     * results, in the order onResp produced them.
     */
    private final List<PayResult> results = new ArrayList<>();
    private WechatPayHandler handler;
    private WXEntryActivity entry;

    @Before
    public void startWeChat() {
        handler = new WechatPayHandler(new PaymaxCallback() {
            @Override
            public void onPayFinished(PayResult payResult) {
                results.add(payResult);
            }
        }, "wx123", "tok", "gh_1", "pages/pay");
        // setup() takes the activity through create, start and resume, so it can start another
        // activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler.startWeChat(activity);
        // Robolectric only records the started intent and does not launch it. That intent is
        // reused, so the entry activity is built from exactly what the handler sent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.open.yitongxue.wxapi.WXEntryActivity", started.getComponent().getClassName());
        entry = Robolectric.buildActivity(WXEntryActivity.class, started).setup().get();
    }

    @Test
    public void entryActivitySendsTheMiniProgramRequestOnce() {
        handler.launchMiniProgram(entry);
        int sent = 0;
        // Each request the SDK handles is logged under this tag with a message starting "sendReq".
        // Exactly one such line means launchMiniProgram issued one request.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            sent += item.msg.startsWith("sendReq") ? 1 : 0;
        }
        assertEquals(1, sent);
    }

    @Test
    public void responsesReachTheCallbackAndCloseTheEntryActivity() {
        WXLaunchMiniProgram.Resp launched = new WXLaunchMiniProgram.Resp();
        // The mini program reports its status as text in extMsg. Here "2000" must become code 2000
        // on channel WECHATAPP.
        launched.extMsg = "2000";
        handler.onResp(launched);
        assertEquals(2000, results.get(0).getCode());
        assertEquals("WECHATAPP", results.get(0).getChannel());
        assertTrue(entry.isFinishing());

        // Each PayResp is a separate response, and results 1 to 3 follow this order: user cancel
        // gives 4004, a communication error gives 4005, and success gives 2000.
        int[] errCodes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_OK};
        for (int errCode : errCodes) {
            PayResp paid = new PayResp();
            paid.errCode = errCode;
            handler.onResp(paid);
        }
        assertEquals(4004, results.get(1).getCode());
        assertEquals(4005, results.get(2).getCode());
        assertEquals(2000, results.get(3).getCode());
    }

    @Test
    public void miniProgramReturningWithoutAStatusReportsFailure() {
        // A launch response whose extMsg is left unset counts as failure (4005) and still closes
        // the entry activity.
        handler.onResp(new WXLaunchMiniProgram.Resp());
        assertEquals(4005, results.get(0).getCode());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void entryActivityWithoutHandlerClosesAtOnce() {
        // The static field is cleared before the build because the entry activity is already
        // finishing by the time setup() returns.
        PaymentActivity.payHandler = null;
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
