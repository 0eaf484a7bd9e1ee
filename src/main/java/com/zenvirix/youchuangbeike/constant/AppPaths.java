/*
 * Builds the app's storage paths once, when the class is first loaded. The root is a folder on
 * external storage when StorageUtils reports it available, otherwise a fixed folder under the
 * app's data directory. Log, image and apk paths are built from that root.
 */
package com.zenvirix.youchuangbeike.constant;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.albetia.hhbaseutils.StorageUtils;

/**
 * Both possible roots end with "/", so subfolder and file names are appended directly. The storage
 * check runs once for each field at class load and is not repeated later.
 */
public class AppPaths {
    /**
     * 日志文件夹
     */
    public static final String logDir = getStorageRoot() + "log/";
    /**
     * 数据缓存根目录
     */
    public static final String rootDir = getStorageRoot();

    /**
     * Must stay declared below rootDir: static fields are initialized in source order, and a
     * forward reference by simple name here would not compile.
     */
    public static final String apkPath = rootDir + "YouchuangBeike.apk";

    /**
     * 保存照片目录
     */
    public static final String imageDir = getStorageRoot() + "saveImage/";

    /**
     * 应用的文件路径
     *
     * @return
     */
    @SuppressLint("SdCardPath")
    private static String getStorageRoot() {
        //sd卡可用就获取sd路径，否则获取内存路径
        return StorageUtils.isSDCardAvailable() ? Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/YouchuangBeike/" : "/data/data/com.zenvirix.youchuangbeike/YouchuangBeike/";
    }
}
