/*
 * Builds a payment outcome from a result code: channelCode repeats the code as text, and desc is a
 * fixed Chinese message for success (2000), user cancel (4004), failure (4005) and WeChat not
 * accepting the request (4103), or an unknown-result message for any other code.
 */
package com.zaltedex.paymax;

/**
 * The outcome of a payment: its code, the channel that took it, and the channel code and description that
 * follow from the code.
 */
public class PayResult {

    private int code;
    private String channel;
    private String channelCode;
    private String desc;

    /**
     * For example makeResult(4005, "ALIPAYAPP") gives channelCode "4005" and the failure text.
     */
    public static PayResult makeResult(int code, String channel) {
        PayResult payResult = new PayResult();
        payResult.code = code;
        payResult.channel = channel;
        payResult.channelCode = String.valueOf(code);
        switch (code) {
            case 2000:
                payResult.desc = "支付成功";
                break;
            case 4004:
                payResult.desc = "用户取消支付";
                break;
            case 4005:
                payResult.desc = "支付失败";
                break;
            case 4103:
                payResult.desc = "微信未接受支付请求";
                break;
            default:
                payResult.desc = "未知支付结果";
                break;
        }
        return payResult;
    }

    public int getCode() {
        return code;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getDesc() {
        return desc;
    }
}
