/*
 * Wraps PackageManager, resources, assets and dialogs in static calls, both for this app's own
 * package and for other packages the caller names. Lookups of other packages go through the
 * private getPackageInfo, which turns a missing package into null. So isAppInstalled,
 * getVersionCode and getVersionName return false, 0 or an empty string instead of throwing. The
 * asset copy and chmod helpers work on a file path the caller gives.
 */
package com.caltebex.sdk.manager.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Package, resource and dialog helpers for the app's own package and for other installed apps.
 */
public class AppUtil {

    /**
     * True when this process is the one named after the package, not one of its ":name" processes.
     */
    public static boolean isMainProcess(Context context) {
        // Scans the running processes for this pid and returns false if none matches. For a
        // package com.example, a process named com.example:push gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    /**
     * The application's manifest meta-data; an empty Bundle when it has none.
     */
    public static Bundle getMetaData(Context context) {
        Bundle metaData = getApplicationInfo(context).metaData;
        return metaData == null ? new Bundle() : metaData;
    }

    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }

    public static PackageInfo getPackageInfo(Context context) {
        return getPackageInfo(context, context.getPackageName());
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        try {
            // GET_META_DATA is what fills the metaData field that getMetaData reads. When the
            // lookup throws NameNotFoundException, the context's own ApplicationInfo is used
            // instead.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return context.getApplicationInfo();
        }
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static int getDrawableId(Context context, String name) {
        // Returns 0 when this package has no drawable of that name, as Resources.getIdentifier
        // does.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static ProgressDialog showProgressSample(Context context, String msg) {
        return ProgressDialog.show(context, null, msg);
    }

    public static void retrieveApkFromAssets(Context context, String assetName, String path) throws IOException {
        // Both streams close when the block ends, even if read or write throws, and the
        // IOException reaches the caller. Only the len bytes each read returned are written, so a
        // last chunk of 1000 bytes writes 1000, not 4096.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    public static void chmod(String mode, String path) {
        try {
            // waitFor blocks until the chmod process ends. Its exit code is not checked, and any
            // exception is only printed.
            Runtime.getRuntime().exec(new String[]{"chmod", mode, path}).waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * The PackageInfo of an APK file that need not be installed.
     */
    public static PackageInfo getApkInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    public static AlertDialog.Builder dialogBuilder(Context context, String title, String msg) {
        // Returns the builder without showing it, so the caller can add buttons before calling
        // show().
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
    }

    /**
     * Null when that package is not installed.
     */
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
