package com.ly.mmusic.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class AppUtil {

    /**
     * Whether a package of this name is installed. On Android 11 and later only packages visible
     * to this app are listed, so an installed one can still come back as false.
     */
    public static boolean isAvilible(Context context, String appPackageName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals(appPackageName)) {
                return true;
            }
        }
        return false;
    }
}
