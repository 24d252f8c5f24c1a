/*
 * Stand-in for the analytics SDK's SensorsDataUtils: no served version holds getApplicationMetaData. Reads the
 * app's manifest meta-data.
 */
package com.sensorsdata.analytics.android.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SensorsDataUtils {

    public static String getApplicationMetaData(Context context, String metaKey) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? "" : metaData.getString(metaKey, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
