/*
 * Path and deletion helpers for files.
 */
package com.galmetra.android.mc.file;

import java.io.File;

/**
 * <p><b>文件工具类</b></p>
 */
public class FileUtil {

	/**
	 * 获得路径对应的文件，不存在的上级目录会被创建
	 */
	public static File getFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// Creates the missing parent directories only; the file itself is not created here.
			parent.mkdirs();
		}
		return file;
	}

	/**
	 * 删除文件，文件为null时返回false
	 */
	public static boolean delete(File file) {
		return file != null && file.delete();
	}
}
