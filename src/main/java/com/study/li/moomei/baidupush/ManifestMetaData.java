/*
 * Reads one string entry from the app's manifest meta-data and returns null when the context or
 * key is null, the package lookup fails, there is no meta-data bundle, or the key is absent.
 */
package com.study.li.moomei.baidupush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetaData {
    static public String defaultValue = "";

    public static String readMetaData(Context context, String key) {
        String value = null;
        if (context != null && key != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                //noinspection ConstantConditions
                Bundle bundle = applicationInfo != null ? applicationInfo.metaData : null;
                //noinspection ConstantConditions
                if (bundle != null) {
                    // Bundle.getString also yields null when the entry exists but is not a string,
                    // such as a numeric meta-data value.
                    value = bundle.getString(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return value;
    }
}
