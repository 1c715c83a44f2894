/*
 * Defines the app's folder layout on external storage; each path is baseDir plus a fixed suffix,
 * set once as a static constant. Most accessors create a File on first call, cache it in a static
 * field, and call mkdirs whenever the folder is missing, so a deleted folder comes back on the
 * next call. Loading the class already creates the root folder through the static block.
 * getResourceFile works differently: it finds versioned resource folders under a root taken from
 * FileUtils and caches only the ones that exist.
 */
package com.talvetra.camerax.foundation.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StoragePaths {
    /**
     * Read once when the class loads, which fixes every derived path. For example,
     * /storage/emulated/0 gives a baseDir of /storage/emulated/0/cameraX; the endsWith check
     * prevents a doubled slash.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    public static boolean enabled = true;

    public static String currentPath = null;

    public static final String cameraXDirName = "cameraX";

    /**
     * 本地跟路径
     */
    public static final String baseDir = externalStoragePath
            + (!externalStoragePath.endsWith("/") ? "/" +
            cameraXDirName : cameraXDirName);

    public static final String cameraXPrefix = "CameraX_";

    public static final String patchSuffix = "/patch";
    private static final String usersSuffix = "/users";
    private static final String tempSuffix = "/temp";
    private static final String dokiFaceSuffix = "/dokiFace";
    private static final String configSuffix = "/config";
    private static final String tempVideoSuffix = "/temp_video";
    /**
     * This equals tempSuffix, so tempCachePath equals tempPath, and getTempCacheDir and
     * getTempDirPath point to the same folder.
     */
    private static final String tempCacheSuffix = tempSuffix;
    private static final String videosSuffix = "/videos";
    private static final String musicSuffix = "/music";
    private static final String recordSuffix = "/videos/record";
    private static final String downloadSuffix = "/videos/download";
    private static final String apksSuffix = "/apks";
    private static final String exportSuffix = "/videos/export";
    /**
     * These sit under the export folder: effectSuffix is "/videos/export/effect", and taskSuffix
     * and exportVideoSuffix follow the same pattern.
     */
    private static final String effectSuffix = exportSuffix + "/effect";
    private static final String taskSuffix = exportSuffix + "/task";
    private static final String exportVideoSuffix = exportSuffix + "/exportVideo";
    private static final String feedVideoSuffix = "/feedvideo";


    /**
     * 本地缓存跟路径
     */
    private static File rootDir;
    private static File hiddenCacheDir;
    private static File cacheDir;
    /**
     * 用户私有目录
     */
    public static final String usersPath;

    public static final String tempPath ;
    public static final String dokiFacePath;
    public static final String tempVideoPath;
    public static final String tempCachePath ;
    public static final String configPath ;

    private static File recordDir;



    /**
     * The field can be changed, but getRecordDirPath reads it only while recordDir is still null.
     * Once recordDir is cached, later values of recordPath are ignored.
     */
    public static String recordPath = baseDir + recordSuffix;

    private static File tempVideoDir;

    private static File tempDir;

    private static File dokiFaceDir;

    private static File configDir;

    private static File tempCacheDir;

    private static File downloadDir;

    /**
     * getDownloadDirPath builds its path from baseDir and downloadSuffix, not from this field, so
     * changing this field does not move that folder.
     */
    public static String downloadPath = baseDir + downloadSuffix;

    public static String apksPath = baseDir + apksSuffix;
    /**
     * 视频上传临时dir
     */
    private static File uploadTmpDir;

    static {
        // Runs after the field initializers above, so baseDir is already set. Loading the class
        // therefore creates the root folder and its .nomedia entry.
        rootDir = getRootDir();
        usersPath = baseDir + usersSuffix;
        tempPath = baseDir + tempSuffix;
        dokiFacePath = baseDir + dokiFaceSuffix;
        tempVideoPath = baseDir + tempVideoSuffix;
        tempCachePath = baseDir + tempCacheSuffix;
        configPath = baseDir + configSuffix;
    }

    /**
     * 客户端缓存目录 /users/cache
     */

    public static final File getCacheDir() {
        if (cacheDir == null) {
            // Resolves to the users path plus "/cache", for example baseDir/users/cache.
            cacheDir = new File(getUsersPathValue() + "/cache");
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 获取当前用户路径
     */
    public static final String getUsersPathValue() {
        if (!TextUtils.isEmpty("")) {
            return getUsersDir().getAbsolutePath();
        }
        currentPath = usersPath;
        if (!TextUtils.isEmpty("")) {
            currentPath = usersPath + "/";
        }

        return currentPath;
    }

    public static final File getUsersDir() {
        // Builds a new File on each call instead of caching one, but still creates the folder when
        // it is missing.
        File file = new File(usersPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 本地缓存根目录 /cameraX
     */

    public static final File getRootDir() {
        if (rootDir == null) {
            rootDir = new File(baseDir);
        }
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        if (!new File(rootDir, ".nomedia").exists()) {
            new File(rootDir, ".nomedia").mkdirs();
        }
        return rootDir;
    }

    public static final File getHiddenCacheDir() {
        if (hiddenCacheDir == null) {
            // Unlike getCacheDir, this folder sits directly under the root, at baseDir/cache.
            hiddenCacheDir = new File(getRootDir(), "cache");
        }
        if (!hiddenCacheDir.exists()) {
            hiddenCacheDir.mkdirs();
        }
        return hiddenCacheDir;
    }

    public static String getRecordDirPath() {
        if (recordDir == null) {
            recordDir = new File(recordPath);
        }
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        return recordDir.getAbsolutePath();
    }

    public static String getTempVideoDirPath() {
        if (tempVideoDir == null) {
            tempVideoDir = new File(tempVideoPath);
        }
        if (!tempVideoDir.exists()) {
            tempVideoDir.mkdirs();
        }
        return tempVideoDir.getAbsolutePath();
    }

    public static final String getTempDirPath() {
        if (tempDir == null) {
            tempDir = new File(tempPath);
        }
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return tempDir.getAbsolutePath();
    }

    public static final String getDokiFaceDirPath() {
        if (dokiFaceDir == null) {
            dokiFaceDir = new File(dokiFacePath);
        }
        if (!dokiFaceDir.exists()) {
            dokiFaceDir.mkdirs();
        }
        return dokiFaceDir.getAbsolutePath();
    }

    public static String getDownloadDirPath() {
        if (downloadDir == null) {
            downloadDir = new File(baseDir + downloadSuffix);
        }
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir.getAbsolutePath();
    }

    public static String getUploadTmpDirPath() {
        if (uploadTmpDir == null) {
            // Going through getRecordDirPath also creates the record folder, and caches recordDir
            // if that has not happened yet.
            uploadTmpDir = new File(getRecordDirPath(), "uploadTmp");
        }
        if (!uploadTmpDir.exists()) {
            uploadTmpDir.mkdirs();
        }
        return uploadTmpDir.getAbsolutePath();
    }

    public static final File getTempCacheDir() {
        if (tempCacheDir == null) {
            tempCacheDir = new File(tempCachePath);
        }
        if (!tempCacheDir.exists()) {
            tempCacheDir.mkdirs();
        }
        return tempCacheDir;
    }

    public static final File getConfigDir() {
        if (configDir == null) {
            configDir = new File(configPath);
        }
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        return configDir;
    }

    private static Map<String, File> resourceFileCache = new HashMap<>();

    public static final File getResourceFile(Context context, String type, String name) {
        String key = type + "_" + name;
        // Only folders that exist get cached. A miss returns null and is checked again on the next
        // call.
        if (resourceFileCache.containsKey(key)) {
            return resourceFileCache.get(key);
        }
        File rootPath = FileUtils.getResourceRootDir(context);

        // The version folder comes from the preference stored under the resource name, with "0" as
        // the default. For example, type "filter", name "x" and version "3" give root/filter/x/3.
        // Once an entry is cached, it is returned even if that preference changes later.
        String version = UserPreference.getString(name, "0");
        File tar = new File(rootPath, type + File.separator + name + File.separator + version);
        if (tar.exists()) {
            resourceFileCache.put(key, tar);
            return tar;
        }
        return null;
    }

    private static String[] numericIds = {"372763734", "253531176", "392902646", "392950174", "281529645", "328400725"
            , "272827118", "272354422", "272996829", "269629996", "23503905", "324777038", "286877553", "234287188"
            , "330192897", "369685912", "341883367", "355423628", "183633118", "271218911", "272118760", "269983499"
            , "419323443", "269622414", "296410754", "254020544", "382138213", "372822798", "271019615", "272240669"
            , "270122895", "281529645", "272500479", "271054980", "269966790", "387978667", "272720343", "271114436"
            , "271014780", "269383073", "272354422", "331740261", "397653004", "412488201", "414115697", "272982187"
            , "420825197", "350352767", "330192876", "269507452", "270690139", "270367219", "100647", "3719463"
            , "381112318", "427388133"};
}
