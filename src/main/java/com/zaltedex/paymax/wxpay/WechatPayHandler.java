/*
 * Links Paymax payments to the WeChat open SDK and turns WeChat's replies into PayResult codes,
 * which it reports through notifyResult. startWeChat creates and registers the API, stores this
 * handler in PaymentActivity.payHandler, and opens the app's WXEntryActivity. handleIntent keeps a
 * weak reference to the given activity and lets the API dispatch the intent to onReq or onResp,
 * both of which finish that activity when they are done. launchMiniProgram sends at most one
 * launch request for each startWeChat call, and release detaches the API.
 */
package com.zaltedex.paymax.wxpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.zaltedex.paymax.PayResult;
import com.zaltedex.paymax.PaymaxCallback;
import com.zaltedex.paymax.PaymaxLog;
import com.zaltedex.paymax.PaymentActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayHandler extends BasePayHandler implements IWXAPIEventHandler {
    /**
     * Stays null until startWeChat runs and becomes null again after release; handleIntent and
     * createPayReq do nothing while it is null.
     */
    private IWXAPI api = null;
    /**
     * Set by startWeChat and cleared after one mini-program launch, so each registration allows
     * only one launch.
     */
    private boolean registered = false;
    /**
     * Assigned only in handleIntent. It is weak so that this handler, held in a static field, does
     * not keep a finished activity reachable.
     */
    private WeakReference<PaymentActivity> activityRef;

    /**
     * Needs handleIntent to have run first, because activityRef is assigned only there.
     */
    private void finishActivity() {
        if (activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    @Override
    public void startWeChat(Activity currentActivity) {
        api = WXAPIFactory.createWXAPI(currentActivity, appId);
        //注册 AppID 到微信
        api.registerApp(appId);
        registered = true;
        // Places this handler in the static field so that PaymentActivity code can reach it later.
        PaymentActivity.payHandler = this;
        String packageName = currentActivity.getPackageName();

        //启动本应用的 WXEntryActivity 页面
        Intent intent = new Intent();
        // For example, the package "com.open.yitongxue" gives
        // "com.open.yitongxue.wxapi.WXEntryActivity", so that activity must exist under the app's
        // own package.
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
        currentActivity.startActivity(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only show-message requests are logged. Every request ends by finishing the activity.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
                PaymaxLog.log("onReq.." + showReq.openId);
                break;
            default:
                break;
        }
        finishActivity();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        PaymaxLog.log("IWXAPIEventHandler onResp() call.");
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {//支付返回
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;

            String extraData = launchMiniProResp.extMsg;
            // extMsg is a decimal status code; a missing or other one reports a failure (4005).
            int statusCode;
            try {
                // For example, extMsg "2000" is passed on as 2000, while null or non-numeric text
                // throws and falls through to the catch.
                statusCode = Integer.parseInt(extraData);
            } catch (NumberFormatException e) {
                statusCode = 4005;
            }
            notifyResult(PayResult.makeResult(statusCode, "WECHATAPP"));
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK maps to 2000, a user cancel maps to 4004, and ERR_COMM or any other code maps
            // to 4005.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_COMM:
                    PaymaxLog.log("Pay is ERR_COMM.");
                    notifyResult(PayResult.makeResult(4005, "WECHATAPP"));
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    PaymaxLog.log("Pay is ERR_OK.");
                    notifyResult(PayResult.makeResult(2000, "WECHATAPP"));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    PaymaxLog.log("Pay is ERR_USER_CANCEL.");
                    notifyResult(PayResult.makeResult(4004, "WECHATAPP"));
                    break;
                default:
                    PaymaxLog.log("Pay is CODE_ERROR_FAIL.");
                    notifyResult(PayResult.makeResult(4005, "WECHATAPP"));
                    break;
            }
        }

        // This runs for every response type, including types that report no result.
        finishActivity();
    }

    /**
     * Returns the credential's "appId", or an empty string if parsing fails or getCredential
     * returned null, since the NullPointerException is caught.
     */
    private String getAppId(String chargeString) {
        String appId;
        try {
            JSONObject jsonObject = getCredential(chargeString);
            PaymaxLog.log("getWXAppId " + jsonObject.toString());
            appId = jsonObject.getString("appId");
        } catch (JSONException | NullPointerException e) {
            PaymaxLog.logError(e);
            appId = "";
        }
        return appId;

    }

    public WechatPayHandler(PaymaxCallback contextObject, String appId) {
        super(contextObject, appId);
    }

    public WechatPayHandler(PaymaxCallback contextObject, String appId, String token, String userName, String path) {
        super(contextObject, appId, token, userName, path);
    }

    public void launchMiniProgram(PaymentActivity activity) {
        if (registered) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            // For example, path "pages/pay", token "t" and appId "a" give
            // "pages/pay?token=t&appid=a".
            req.path = path + "?token=" + token + "&appid=" + appId;//拉起小程序页面的带参路径
            req.miniprogramType = 0;// 0 为正式版
            api.sendReq(req);
            // Later calls send nothing until startWeChat sets the flag again.
            registered = false;
        }
    }

    public void handleIntent(PaymentActivity paymentActivity, Intent intent) {
        PaymaxLog.log("WXPayEntryActivity() call.");
        IWXAPI tempApi = api;

        // Stored before the null check, so finishActivity can still reach this activity even when
        // no intent is dispatched.
        this.activityRef = new WeakReference<>(paymentActivity);
        if (tempApi != null) {
            // Replacing the activity's intent first means that getIntent hands the new intent to
            // the SDK.
            paymentActivity.setIntent(intent);
            tempApi.handleIntent(paymentActivity.getIntent(), this);
        }
    }

    public void release() {
        PaymaxLog.log("onDestroy() call.");
        if (api != null) {
            api.detach();
            api = null;
        }
    }

    /**
     * Builds the pay request from the order. If sendReq returns true, the result arrives later in
     * onResp as COMMAND_PAY_BY_WX; if it returns false, the failure is reported here as 4103.
     */
    private void createPayReq(JSONObject order, String appId) throws JSONException {

        PayReq payReq;

        try {
            // Reads the field only once, so the null check and the later use see the same
            // instance.
            IWXAPI tempApi = api;
            if (tempApi != null) {
                payReq = new PayReq();
                payReq.appId = appId;
                payReq.partnerId = "YOUR_PARTNER_ID";
                // Takes the text after the first '='. For example, "prepay_id=wx123" gives
                // "wx123".
                payReq.prepayId = order.getString("package").split("=")[1];
                payReq.nonceStr = order.getString("nonceStr");
                // Accepts timeStamp as either a string or an int. An int such as 1700000000
                // becomes "1700000000".
                payReq.timeStamp = order.get("timeStamp") instanceof String ? order.getString("timeStamp") : order.getInt("timeStamp") + "";
                payReq.packageValue = order.getString("package");
                payReq.sign = order.getString("paySign");
                boolean status = tempApi.sendReq(payReq);
                if (!status) {
                    PaymaxLog.log("Pay is CODE_ERROR_WX_UNKNOW.");
                    notifyResult(PayResult.makeResult(4103, "WECHATAPP"));
                    finishActivity();
                }
            }
        } catch (JSONException e) {
            throw e;
        }
    }

    /**
     * The charge's "channel" value selects which entry under "credential" is returned. For
     * example, {"channel":"wx","credential":{"wx":{...}}} yields the inner object. Any failure is
     * logged and returns null.
     */
    private JSONObject getCredential(String chargeString) {
        JSONObject credential = null;
        try {
            JSONObject contentJSON = new JSONObject(chargeString);

            String channelName = contentJSON.getString("channel");
            PaymaxLog.log("getChargeString :" + channelName);

            JSONObject chargeCredentialJSON = contentJSON.getJSONObject("credential");
            PaymaxLog.log("getChargeString :" + chargeCredentialJSON.toString());

            credential = chargeCredentialJSON.getJSONObject(channelName);
        } catch (Exception e) {
            PaymaxLog.logError(e);
        }
        return credential;
    }

}
