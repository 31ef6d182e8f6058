package com.galmetra.android.mc.file;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * <p><b>文件时使用的工具类</b></p>
 * 
 */
public class FileDownload{
	/**
	 * <p>下载网络上面的文件到本地的某个位置</p>
	 *   
	 * @param urlStr URL路径
	 * @param path 保存文件的路径
	 * @return 如果下载成功则为true，反之为false
	 */
	public static boolean download(String urlStr, String path) {
		// This becomes true only after the whole stream is written. Any exception before that
		// deletes the target file.
		boolean result = false;
		// 文件对象
		File file = FileUtil.getFile(path);
		InputStream in = null;
		FileOutputStream fout = null;
		try {
			URL url = new URL(urlStr);
			in = url.openStream();
			fout = new FileOutputStream(file);
			int byteRead;
			byte[] buffer = new byte[1024 * 4];
			while ((byteRead = in.read(buffer)) > 0) {
				fout.write(buffer, 0, byteRead);
			}
			result = true;

		} catch (Exception e) {
			Log.d(FileDownload.class.getName(),
					"从(" + urlStr + ")下载文件并保存到(" + path + ")时出错", e);
			// 如果有异常抛出，则认为下载失败
			FileUtil.delete(file);
		} finally {
			// 关闭流对象
			try {
				if (in != null) {
					in.close();
				}
				if (fout != null) {
					fout.flush();
					fout.close();
				}
			} catch (Exception e) {
				// 如果有异常抛出，则认为下载失败
				FileUtil.delete(file);
				result = false;
			}
		}
		return result;
	}

	/**
	 * <p>下载网络上的文件的前byteSize个字节</p>
	 *   
	 * @param urlStr 文件所在的URL
	 * @param byteSize 要下载的字节数
	 * @return 保存下载内容的字节数组，下载出错时为null
	 */
	public static byte[] downLoad(String urlStr, int byteSize) {

		// 保存最后的结果
		byte[] result = new byte[byteSize];

		// The array is always byteSize long and starts zero-filled. If the stream ends early, the
		// bytes past what was read stay zero; if opening or reading fails, null is returned. A
		// negative byteSize has already thrown when the array was created.
		InputStream is = null;
		try {
			// 打开文件所在的URL
			URL url = new URL(urlStr);
			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			is = httpConn.getInputStream();
			// 一次read可能读不满，循环读到数组填满或流结束
			int offset = 0;
			int count;
			while (offset < result.length
					&& (count = is.read(result, offset, result.length - offset)) > 0) {
				offset += count;
			}

		} catch (MalformedURLException e) {
			Log.d(FileDownload.class.getName(), "从(" + urlStr + ")下载文件的前"
					+ byteSize + "个字节时出错", e);
			result = null;
		} catch (IOException e) {
			Log.d(FileDownload.class.getName(), "从(" + urlStr + ")下载文件的前"
					+ byteSize + "个字节时出错", e);
			result = null;
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}

		// 返回最后的结果
		return result;
	}

	/**
	 * <p>获得URL的文件长度，目前总是返回0</p>
	 *  
	 * @param urlStr URL地址
	 * @return 0
	 */
	public static long getUrlFileLength(String urlStr){
		return 0;
	}
}
