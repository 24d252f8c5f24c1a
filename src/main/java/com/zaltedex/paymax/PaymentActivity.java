package com.zaltedex.paymax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltedex.paymax.wxpay.WechatPayHandler;

/**
 * The activity WechatPayHandler.startWeChat opens, and to which WeChat's SDK delivers its responses. It hands
 * each intent to the handler that opened it; with none it closes at once.
 */
public class PaymentActivity extends Activity {

    /**
     * Set by WechatPayHandler.startWeChat, since the handler cannot be passed in the intent.
     */
    public static WechatPayHandler payHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (payHandler == null) {
            finish();
            return;
        }
        payHandler.handleIntent(this, getIntent());
        payHandler.launchMiniProgram(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (payHandler != null) {
            payHandler.handleIntent(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payHandler != null) {
            payHandler.release();
        }
    }
}
