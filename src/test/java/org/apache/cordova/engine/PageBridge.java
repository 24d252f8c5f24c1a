package org.apache.cordova.engine;

import android.app.Activity;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;

/**
 * Test helper: the page of a started CordovaActivity. It calls plug-ins and reads their replies the way
 * cordova.js does: the gap_init prompt opens the bridge, exec goes through the plug-in manager, and the queued
 * replies (e.g. "S01 cb1 o{...}", "F09 cb1 s...") are retrieved with the bridge secret.
 */
public class PageBridge {

    public final SystemWebView webView;
    public final CordovaWebView cordovaWebView;
    private final org.apache.cordova.CordovaBridge bridge;
    private final int secret;

    public PageBridge(Activity cordovaActivity) {
        webView = (SystemWebView) cordovaActivity.findViewById(100);
        cordovaWebView = webView.getCordovaWebView();
        bridge = ((SystemWebViewEngine) cordovaWebView.getEngine()).bridge;
        secret = Integer.parseInt(bridge.promptOnJsPrompt("https://localhost/", "", "gap_init:0"));
    }

    public PluginManager pluginManager() {
        return cordovaWebView.getPluginManager();
    }

    public void exec(String service, String action, String callbackId, String jsonArgs) {
        pluginManager().exec(service, action, callbackId, jsonArgs);
    }

    public String messages() throws IllegalAccessException {
        return String.valueOf(bridge.jsRetrieveJsMessages(secret, false));
    }
}
