/*
 * Supports the in-app update flow. It picks a storage root for the downloaded apk and builds paths
 * under a folder named after the package. It reads the installed versionCode and compares it with
 * the NewVersionInfo kept by PrefsHelper to decide whether to prompt or force an update.
 * getUpdateFile and getApkPath each recompute the root, so they can point to different places if
 * storage state or free space changes between calls.
 */
package com.pridatra.catchtoy.update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.util.LogUtil;

import java.io.File;
import java.util.List;

/**
 * 检查更新的工具类
 */

public class UpdateHelper {

    private static final String logTag = "a";

    private static final String APK_FILE_NAME = "new.apk";
    private static final String CHANNEL_META_KEY = "CHANNEL";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the free space external storage must exceed to be used.
     */
    private static final long MIN_FREE_STORAGE_BYTES = 10 * 1024 * 1024L;

    /**
     * 获取存储更新文件的path
     */
    public static String getStorageRoot() {
        final String state = Environment.getExternalStorageState();
        // External storage is used when it is mounted or non-removable and has more than 10 MiB
        // free; with 8 MiB free, the app's internal files directory is returned instead.
        if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
            if (UpdateHelper.getAvailableStorage() > MIN_FREE_STORAGE_BYTES) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return AppContext.getInstance().getFilesDir().getAbsolutePath();
    }

    /**
     * 获取指定名字的文件
     */
    public static File getUpdateFile(String name) {
        // The folder is created on demand and a failed mkdirs is only logged; getApkPath, by
        // contrast, builds the same path without creating anything.
        File folder = new File(UpdateHelper.getStorageRoot() + File.separator + AppContext.getInstance().getPackageName());
        if (!folder.exists()) {
            boolean create = folder.mkdirs();
            LogUtil.debug(logTag, "mkdirs--->" + create);
        }
        return new File(folder, name);
    }

    /**
     * 获取存储apk的path
     */
    public static String getApkPath() {
        // Yields <root>/<packageName>/new.apk, the same location getUpdateFile("new.apk") would
        // return.
        return UpdateHelper.getStorageRoot() + File.separator + AppContext.getInstance().getPackageName() + File.separator + UpdateHelper.APK_FILE_NAME;
    }

    /**
     * 获取存储apk的空间大小
     */
    private static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both factors are longs, so the product does not overflow on large volumes.
        return availableBlocks * blockSize;
    }

    /**
     * 获取当前的versionCode
     */
    public static int getVersionCode() {
        Context context = AppContext.getInstance();
        // Stays 0 if the package lookup fails, so any stored version above 0 then counts as newer.
        int versionCode = 0;
        try {
            // 获取软件版本号
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * app是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested; the app counts as foreground when that task's top
        // activity belongs to this package, and an empty list gives false.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        return runningTaskInfoList.size() > 0 &&
                context.getPackageName().equals(runningTaskInfoList.get(0).topActivity.getPackageName());
    }

    /**
     * Shares the rule in shouldUpdate: true only when stored info exists, is marked must-update
     * and its version code exceeds the installed one.
     */
    public static boolean isForceUpdate(){
        NewVersionInfo info = PrefsHelper.getNewVersionInfo();
        if(info==null)return false;
        boolean hasNew = info.mVersionCode > getVersionCode();
        return info.mMustUpdate && hasNew;
    }

    /**
     * 是否需要版本更新
     * @param once 是否一天只显示一次，true 一天只显示一次
     */
    public static boolean shouldUpdate(boolean once) {
        PrefsHelper.getInstance();
        NewVersionInfo info = PrefsHelper.getNewVersionInfo();
        if (info == null) return false;
        boolean forceUpdate = info.mMustUpdate;
        boolean hasNew = info.mVersionCode > getVersionCode();
        // 有强制版本更新，就不管有没有弹出过了
        if (forceUpdate && hasNew) {
            return true;
        }
        // With installed 5, stored 6 and not forced: once=true returns the daily flag, while
        // once=false returns true regardless of it.
        boolean hasPopup = PrefsHelper.shouldPopUpdateDialogDaily();
        if (once)
            return hasNew && hasPopup;
        return hasNew;
    }


}
