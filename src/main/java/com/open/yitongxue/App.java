/*
 * Sets up the Sensors Data analytics SDK when the application process starts. It builds options
 * from the server URL and an auto-track setting, then creates the shared SDK instance. It
 * registers a channel_id super property, then reports an install event that carries both
 * channel_id and the DOWNLOAD_CHANNEL value from the application's meta-data.
 */
package com.open.yitongxue;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {

    private static final String SA_SERVER_URL = "https://analytics.example/sa?project=learn";

    @Override
    public void onCreate() {
        super.onCreate();
        initSensorsDataSDK();
    }

    private void initSensorsDataSDK() {
        SAConfigOptions saConfigOptions = new SAConfigOptions(SA_SERVER_URL);
        saConfigOptions.setAutoTrackEventType(3);
        // This call creates the shared instance from the context and options, so it must come
        // before the no-argument sharedInstance() calls below.
        SensorsDataAPI.sharedInstance(this, saConfigOptions);
        try {
            JSONObject superProperties = new JSONObject();
            superProperties.put("channel_id", 100206);
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);

            // Reads the application meta-data entry named DOWNLOAD_CHANNEL so that installs can be
            // grouped by download channel.
            String channel = SensorsDataUtils.getApplicationMetaData(App.this, "DOWNLOAD_CHANNEL");
            // 安装事件沿用同一属性对象，同时携带 channel_id 与 DownloadChannel
            superProperties.put("DownloadChannel", channel);

            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
