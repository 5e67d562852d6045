/*
 * Paths are built once at class load from the external storage root, so the cache and compress
 * folders both sit under the same fudao folder.
 */
package com.miredex.lee.fudao.http;

import android.os.Environment;

import java.io.File;

/**
 * 本地文件目录
 */
public class Constans {
    private static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "fudao";
    /**
     * 磁盘缓存和更新安装包的目录
     */
    public static final String FILE_CACHE_DIR = APP_DIR + File.separator + "cache";
    /**
     * 压缩后视频的临时目录
     */
    public static final String TEMP_COMPRESS_VIDEO_PATH = APP_DIR + File.separator + "compress";
}
