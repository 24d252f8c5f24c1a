/*
 * Cordova plugin with a single "pay" action that routes a JSON payment request by its tradeType
 * field. "WECHATAPP" starts a mini program through the WX open SDK, and "ALIPAYAPP" passes the
 * whole request to PaymaxSDK.payWithAliToken with this plugin as the callback. Any other tradeType
 * is rejected with an error. The activity captured in initialize is needed by both SDK calls. The
 * callback context saved by execute is what onPayFinished later answers with the code, channel,
 * channelCode and desc of the result.
 */
package cn.com.obdarix.c.plugins;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zaltedex.paymax.PayResult;
import com.zaltedex.paymax.PaymaxCallback;
import com.zaltedex.paymax.PaymaxSDK;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenPayLakala extends CordovaPlugin implements PaymaxCallback {

  private static final String TAG = "OPEN_PAY_LAKALA";
  /**
   * Static, set in initialize and cleared in onDestroy; pay hands it to both SDKs, so a pay
   * request is only served between those two calls.
   */
  private static Activity cordovaActivity;
  /**
   * Overwritten on every execute, so onPayFinished answers whichever request arrived last.
   */
  private CallbackContext callbackContext;

  @Override
  //插件初始化
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);
    cordovaActivity = cordova.getActivity();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    cordovaActivity = null;
  }

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    boolean actionValid = true;
    // Saved before dispatch because the payment result arrives later through onPayFinished, not as
    // a return value.
    this.callbackContext = callbackContext;
    if (action.equals("pay")) {
      Log.i(TAG, "==开始支付==");
      // getJSONObject throws JSONException when the first argument is missing or not an object,
      // and execute lets it propagate to Cordova.
      JSONObject paramJsonObject = args.getJSONObject(0);
      pay(paramJsonObject, callbackContext);
    } else {
      actionValid = false;
      callbackContext.error("非法操作，请联系开发者修改！");
    }
    return actionValid;
  }

  private void pay(JSONObject args, CallbackContext callbackContext) throws JSONException {

    Log.i(TAG, "==执行pay方法==");
    //交易通道
    String tradeType = args.optString("tradeType");
    //微信应用id
    String wxAppId = args.optString("wxAppId");

    // optString yields "" for a missing key, so a request without tradeType falls through to the
    // error branch.
    if (TextUtils.equals(tradeType, "WECHATAPP")) {
      //微信小程序原始ID
      String wxUserName = args.optString("xcxUsername");
      //小程序需要跳转的路径
      String wxPath = args.optString("path");
      //WX唤起支付接口
      IWXAPI api = WXAPIFactory.createWXAPI(cordovaActivity, wxAppId);
      //微信页面拉起方法
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      //小程序原始ID
      req.userName = wxUserName;
      //路径非空时才设置
      if (wxPath != null && !"".equals(wxPath)) {
        req.path = wxPath;
        Log.e("小程序跳转路径", req.path);
      }
      req.miniprogramType = 0;
      // This branch sends nothing to callbackContext.
      api.sendReq(req);
    } else if (TextUtils.equals(tradeType, "ALIPAYAPP")) {
      Log.i(TAG, "tradeType: " + tradeType);
      // The full request JSON, including tradeType and wxAppId, is passed as the token string.
      PaymaxSDK.payWithAliToken(args.toString(), cordovaActivity, this);
    } else {
      callbackContext.error("此版本不支持拉卡拉支付");
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onPayFinished(PayResult payResult) {

    JSONObject resultJson = new JSONObject();

    //拉卡拉支付状态
    try {
      //支付结果码
      resultJson.put("code", payResult.getCode());
      //支付通道
      resultJson.put("channel", payResult.getChannel());
      //支付通道结果码
      resultJson.put("channelCode", payResult.getChannelCode());
      //支付结果描述
      resultJson.put("desc", payResult.getDesc());
      Log.i(TAG, "回调结果" + resultJson);
    } catch (JSONException e) {
      e.printStackTrace();
      Log.e(TAG, "返回结果错误");
    }
    // Sent even when a put above failed, in which case the object holds only the fields written
    // before the exception.
    callbackContext.success(resultJson);
  }

}
