/*
 * Lists running app processes as RepackAndroidAppProcess objects, choosing the source by API
 * level: up to Lollipop it reads ActivityManager.getRunningAppProcesses, above it asks the
 * AndroidProcesses library. Both paths copy name, pid, uid and a foreground flag into the same
 * holder, so callers see one type whatever the platform.
 */
package com.ly.mmusic.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

public class ProcessManagerCompat {

    public static List<RepackAndroidAppProcess> getRunningProcesses(Context context) {
        List<RepackAndroidAppProcess> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context
                    .ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager
                    .getRunningAppProcesses();
            // Each entry is built inside its own try, so one that throws is logged and skipped
            // while the rest are still added.
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                try {
                    // Only IMPORTANCE_FOREGROUND counts; visible or service importance gives
                    // false.
                    boolean foreground = processInfo.importance ==
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    RepackAndroidAppProcess process = new RepackAndroidAppProcess(processInfo
                            .processName, processInfo.pid, processInfo.uid, foreground);
                    list.add(process);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            List<AndroidAppProcess> origin = AndroidProcesses.getRunningAppProcesses();
            for (AndroidAppProcess androidAppProcess : origin) {
                // Here the name is the package name, whereas the older path uses the process name.
                RepackAndroidAppProcess process = new RepackAndroidAppProcess(
                        androidAppProcess.getPackageName(),
                        androidAppProcess.pid,
                        androidAppProcess.uid,
                        androidAppProcess.foreground);
                list.add(process);
            }
        }
        return list;
    }
}
