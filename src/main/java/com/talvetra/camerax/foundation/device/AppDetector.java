/*
 * Static helpers that ask the platform about other apps: whether a package is installed, with a
 * Weibo shortcut, and whether the front task's top activity matches a given text. The private
 * constructor blocks instances.
 */
package com.talvetra.camerax.foundation.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppDetector {


    private AppDetector() {

    }


    // 检查微博是否安装
    public static boolean isWeiboInstalled(Context context) {
        final String WEIBO_PACKAGE_NAME = "com.sina.weibo";
        return isPackageInstalled(context, WEIBO_PACKAGE_NAME);
    }

    /**
     * 检查应用是否安装
     * 使用包名检查需要全包名
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        // Does a linear scan over every installed package and stops at the first equal name; a
        // null PackageManager counts as not installed.
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }

        List<PackageInfo> pkgInfo = pm.getInstalledPackages(0);
        for (PackageInfo pi : pkgInfo) {
            if (pi.packageName.equals(pkgName)) {
                installed = true;
                break;
            }
        }

        return installed;
    }

    /**
     * 检查activity是否和查找内容匹配，匹配显示true，否则false
     *
     * @param checkClass 要查找的内容
     * @return true:在最上面；false:不在最上面
     */
    public static boolean isTopActivityMatching(String checkClass, Context context) {
        // Reads only the front task through getRunningTasks(1) and tests its top activity's
        // component string with contains, so a short class name or a package fragment also
        // matches. With no task, the result is false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String cmpNameTemp = null;
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            cmpNameTemp = (runningTaskInfos.get(0).topActivity).toString();
        }
        if (cmpNameTemp != null) {
            return cmpNameTemp.contains(checkClass);
        }
        return false;
    }
}
