package com.open.yitongxue.wxapi;

import com.zaltedex.paymax.PaymentActivity;

/**
 * The activity WeChat's SDK answers this app through; WechatPayHandler opens it by this name.
 */
public class WXEntryActivity extends PaymentActivity {
}
