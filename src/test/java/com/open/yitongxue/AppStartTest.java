/*
 * Starts the app as the launcher would, taking the launcher activity from the manifest's launch
 * intent, then checks the install event logged by analytics, that both plug-in service names
 * resolve to their classes, and that the host loaded its launch page. The findings are printed to
 * standard output.
 */
package com.open.yitongxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.PageBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.com.obdarix.c.plugins.OpenPayLakala;
import cn.com.obdarix.c.plugins.OpenVideoPlayer;

/**
 * The start: the launcher activity from the manifest, with App. Prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsAppAnalyticsAndBothPlugins() throws Exception {
        // Robolectric builds the manifest's application class, which must be App for this cast to
        // hold.
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws unless the launcher class is MainActivity or a subclass of it.
        Class<? extends MainActivity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ShadowLog.LogItem install = null;
        // Keeps the last AppInstall tracking line logged under the analytics tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SA.SensorsDataAPI")) {
            if (item.msg.startsWith("track AppInstall ")) {
                install = item;
            }
        }
        // The event JSON sits between the prefix and the last arrow of the log line.
        JSONObject event = new JSONObject(install.msg.substring("track AppInstall ".length(),
                install.msg.lastIndexOf(" -> ")));
        assertEquals(100206, event.getInt("channel_id"));
        assertEquals("official", event.getString("DownloadChannel"));

        PageBridge page = new PageBridge(activity);
        // Plug-ins are looked up by the service names the page uses with exec.
        PluginManager pluginManager = page.pluginManager();
        assertTrue(pluginManager.getPlugin("OpenVideoPlayer") instanceof OpenVideoPlayer);
        assertTrue(pluginManager.getPlugin("OpenPayLakala") instanceof OpenPayLakala);

        // The host's first load is its launch page.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals("https://localhost/index.html", url);
        System.out.println("App started: " + launcher.getName() + " loaded " + url);
        System.out.println("Analytics: " + install.msg);
        // Prints every registered plug-in entry with its service name and class.
        for (org.apache.cordova.PluginEntry entry : pluginManager.getPluginEntries()) {
            System.out.println("Plug-in: " + entry.service + " -> " + entry.pluginClass);
        }
    }
}
