/*
 * Returns the images subdirectory inside the app-private cache directory, creating it if needed.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件目录
 */
public class AppPathUtil {

    /** 图片缓存目录（拍照、裁剪的图片也在此） */
    public static File getImageDiskCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "image");
        // The mkdirs result is ignored; it is false when the directory already exists, the usual
        // case.
        dir.mkdirs();
        return dir;
    }
}
