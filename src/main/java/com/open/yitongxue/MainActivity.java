package com.open.yitongxue;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * Cordova host: loads the launch page of res/xml/config.xml, whose features are the app's plug-ins.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
