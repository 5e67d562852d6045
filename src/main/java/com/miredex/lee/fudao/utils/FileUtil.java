/*
 * Keeps app files in one cache directory, chosen once when the class loads. It names temp files
 * and cache paths there, writes bitmaps to disk, and adds helpers for size text, media scanning
 * and video thumbnails. createFile and saverBitmapToFile both go through writeBitmap, which
 * creates missing parent folders and picks PNG or JPEG from the path's extension. Temp-file
 * creation and bitmap writing report failure through their return value (null, false or an empty
 * string) instead of throwing.
 */
package com.miredex.lee.fudao.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.miredex.lee.fudao.ui.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件缓存工具
 */
public class FileUtil {
    private static final String pathDiv = "/";
    /**
     * 缓存目录：外部存储可写时用应用的外部缓存目录，否则用内部文件目录。
     * 类加载时读取 MyApplication 实例，所以须在 MyApplication.onCreate 之后才用到本类。
     */
    public static final File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            && MyApplication.getInstance().getExternalCacheDir() != null
            ? MyApplication.getInstance().getExternalCacheDir() : MyApplication.getInstance().getFilesDir();

    /**
     * Chooses the name prefix and extension in getTempFile; FILE takes the default branch with
     * ".tmp".
     */
    public enum FileType {
        IMG,
        AUDIO,
        VIDEO,
        FILE,
    }

    /**
     * 在缓存目录建一个临时文件，前后缀随类型
     */
    public static File getTempFile(FileType type) {
        // createTempFile puts a generated number between prefix and suffix, so repeated calls give
        // distinct files such as IMG_<digits>.jpg; if the directory can't be written, the
        // IOException is logged and null comes back, so callers must check for null.
        try {
            switch (type) {
                case IMG:
                    return File.createTempFile("IMG_", ".jpg", cacheDir);
                case AUDIO:
                    return File.createTempFile("AUDIO_", ".amr", cacheDir);
                case VIDEO:
                    return File.createTempFile("VIDEO_", ".mp4", cacheDir);
                default:
                    return File.createTempFile("FILE_", ".tmp", cacheDir);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only joins strings, with no check or creation on disk; a fileName containing slashes points
     * into a subfolder, which writeBitmap will create.
     */
    public static String getCacheFilePath(String fileName) {
        return cacheDir.getAbsolutePath() + pathDiv + fileName;
    }

    /**
     * 缓存目录里图片文件的路径
     */
    public static String getCacheImageFilePath(String fileName) {
        return getCacheFilePath(fileName + ".jpg");
    }

    /**
     * fileName must include any extension, unlike getCacheImageFilePath, which appends ".jpg"
     * itself.
     */
    public static boolean isCacheFileExist(String fileName) {
        return new File(getCacheFilePath(fileName)).exists();
    }

    /**
     * 公共目录 type（如 Environment.DIRECTORY_DOWNLOADS）下是否已有该文件
     */
    public static boolean isFileExist(String fileName, String type) {
        return new File(Environment.getExternalStoragePublicDirectory(type), fileName).exists();
    }

    /**
     * 把位图存进缓存目录，返回绝对路径；失败返回空串
     */
    public static String createFile(Bitmap bitmap, String fileName) {
        // The name is used as given, so its extension decides the format: "a.png" is saved as PNG,
        // "a" or "a.jpg" as JPEG.
        String path = getCacheFilePath(fileName);
        return writeBitmap(bitmap, path) ? path : "";
    }

    /**
     * 把位图存到 path，后缀为 .png 时存 PNG，否则存 JPEG
     */
    public static void saverBitmapToFile(Bitmap bitmap, String path) {
        // The boolean from writeBitmap is discarded here.
        writeBitmap(bitmap, path);
    }

    /**
     * Returns false for a null bitmap before touching the disk, and false if opening or writing
     * the stream throws.
     */
    private static boolean writeBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        // Parent folders are made first; without them FileOutputStream could not open the file.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The test ignores case, so "photo.PNG" is also written as PNG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // try-with-resources closes the stream on success and on error; 100 is the highest JPEG
        // quality.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(format, 100, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 字节数转成 B/KB/MB/GB
     */
    public static String getFileSize(long size) {
        // Bytes stay whole and larger units get two decimals, e.g. 1536 gives 1536/1024.0 = 1.5,
        // printed "1.50KB"; negative sizes fall into the first branch and print as bytes.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 通知媒体库扫描文件，使其出现在相册里
     */
    public static void scanPhoto(Context context, String path) {
        // The broadcast asks the media scanner to index this one file so it shows up in gallery
        // apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * 媒体库里视频的缩略图
     */
    public static Bitmap getVideoThumbnail(Context context, int videoId) {
        // videoId is the MediaStore row id of the video; MINI_KIND asks for the small thumbnail
        // size.
        return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
    }
}
