/*
 * Works on other apps by package name through PackageManager and intents: checking whether one is
 * installed, launching it, uninstalling it and installing an APK. It also builds a download path
 * and checks which app is in the foreground. Each start adds NEW_TASK, so any Context can be
 * passed in.
 */
package com.lz.zsly.utils.app;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Installed apps: the check, launch and uninstall, the download folder, and which app is in front.
 */
public class ApkFile {
    public static boolean isAPKinstall(Context context, String packageName) {
        try {
            // The lookup uses no flags; the exception is the only sign that the package is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startAnotherApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher entry gives null, and nothing is started.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void uninstallApk(Context context, String packageName) {
        // The "package:" URI names the app for the system's uninstall prompt.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the installer for a downloaded APK, through the app's FileProvider.
     */
    public static void installApk(Context context, String path) {
        // The authority must match the FileProvider declared for this app, and the file must lie
        // under one of its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static String getDownLoadPath(Context context, String fileName) {
        // This is null when external storage is unavailable. The fallback is a "Download" folder
        // under internal files, and that folder is not created here.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * True when the package was the last to come to the foreground within the last ten minutes.
     */
    public static boolean isRunningForeground(Context context, String packageName) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The window covers 10*60*1000 = 600000 ms before now. Reading events needs the user to
        // have granted usage access.
        UsageEvents events = manager.queryEvents(now - 10 * 60 * 1000, now);
        String front = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Events are read oldest first, so the last move-to-foreground event seen wins.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                front = event.getPackageName();
            }
        }
        // With no foreground event in the window, front stays null and the result is false.
        return packageName != null && packageName.equals(front);
    }
}
