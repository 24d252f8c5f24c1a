/*
 * Calls the OpenPayLakala plug-in through PageBridge on a real MainActivity, once per trade type
 * plus an unknown action, then checks the collected replies and counts the requests handed to the
 * WeChat SDK.
 */
package cn.com.obdarix.c.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.open.yitongxue.MainActivity;

import org.apache.cordova.engine.PageBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The payment plug-in as the page reaches it through the Cordova host.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenPayLakalaTest {

    @Test
    public void payAnswersPerTradeType() throws Exception {
        PageBridge page = new PageBridge(Robolectric.buildActivity(MainActivity.class).setup().get());

        page.exec("OpenPayLakala", "pay", "cb1", "[{tradeType:'ALIPAYAPP',token:'t1'}]");
        page.exec("OpenPayLakala", "pay", "cb2", "[{tradeType:'WECHATAPP',wxAppId:'wx1',xcxUsername:'gh_1',path:'p'}]");
        page.exec("OpenPayLakala", "pay", "cb3", "[{tradeType:'UNIONPAY'}]");
        page.exec("OpenPayLakala", "pay", "cb4", "[{}]");
        page.exec("OpenPayLakala", "refund", "cb5", "[{}]");

        String replies = page.messages();
        // ALIPAYAPP is answered with a success status whose payload is a failure result, code
        // 4005.
        assertTrue(replies, replies.contains("S01 cb1 {\"code\":4005,\"channel\":\"ALIPAYAPP\",\"channelCode\":\"4005\","
                + "\"desc\":\"支付失败\"}"));
        // WECHATAPP gets no immediate reply; its result can only come later through the payment
        // callback.
        assertTrue(replies, !replies.contains(" cb2 "));
        // An unsupported trade type and a missing one get the same unsupported error.
        assertTrue(replies, replies.contains("F09 cb3 s此版本不支持拉卡拉支付"));
        assertTrue(replies, replies.contains("F09 cb4 s此版本不支持拉卡拉支付"));
        // An unknown action gets an error reply.
        assertTrue(replies, replies.contains("F09 cb5 s"));
        int sent = 0;
        // Exactly one sendReq logged under the WeChat SDK tag shows that only the WECHATAPP call
        // reached the SDK.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            sent += item.msg.startsWith("sendReq") ? 1 : 0;
        }
        assertEquals(1, sent);
    }
}
