/*
 * Scans an APK file for two zip layouts: a classes.dex local header whose extra-field length reads
 * as negative when taken as a signed 16-bit value, and an entry name that appears twice. Both
 * checks run once in the constructor, and the getters return the stored results. An exception
 * inside either check leaves that result false. RAFStream supplies bytes from a RandomAccessFile,
 * obtained by reflection, starting at a given offset.
 */
package com.galmetra.android.defaults.uc.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class TSTCheckZipSignByPassBug {

	Boolean checkShortOverflowResult = false;

	Boolean checkZipDuplicateEntryResult = false;

	public TSTCheckZipSignByPassBug(String apkFullName) {
		checkShortOverflowResult = CheckShortBug(apkFullName);
		checkZipDuplicateEntryResult = checkLeak(apkFullName);
	}

	public Boolean getShortOverflowResult(){
		return checkShortOverflowResult;	
	}
	
	public Boolean getZipDuplicateEntryResult() {
		return checkZipDuplicateEntryResult;
	}

	/**
	 * Finds classes.dex, then reads private fields of ZipEntry and ZipFile through reflection. It
	 * works only where those classes declare mLocalHeaderRelOffset and mRaf; on any other runtime
	 * the exception is caught and false is returned.
	 */
	Boolean CheckShortBug(String apkFullName) {
		DataInputStream is;
		Boolean isFoundBug = false;
		try {
			// apkFullName表示相关文件的绝对路径
			ZipFile zipFile = new ZipFile(apkFullName);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				if (!ze.isDirectory()) {
					String classDex = "classes.dex";
					// 找出classes.dex
					if (ze.getName().compareTo(classDex) == 0) {
						// 找到ZipEntry.mLocalHeaderRelOffset
						Field field = ze.getClass().getDeclaredField(
								"mLocalHeaderRelOffset");
						field.setAccessible(true);
						long mLocalHeaderRelOffset = field.getLong(ze);
						// 找到ZipFile.mRaf
						field = zipFile.getClass().getDeclaredField("mRaf");
						field.setAccessible(true);
						RandomAccessFile mRaf = (RandomAccessFile) field
								.get(zipFile);
						// 找到ZipEntry在文件中的偏移
						RAFStream rafstrm = new RAFStream(mRaf,
								mLocalHeaderRelOffset + 28); // 本地文件头偏移28处为2bytes的extra字段长度
						is = new DataInputStream(rafstrm);
						// Zip header fields are little-endian while DataInputStream reads
						// big-endian, so the bytes are swapped. For example, bytes 0x00 0x80
						// become 0x8000, which as a short is -32768 and would flag the entry.
						int localExtraLenOrWhatever = Short.reverseBytes(is
								.readShort());
						isFoundBug = (localExtraLenOrWhatever < 0);
						is.close();
						rafstrm.close();
						// Only the first entry named classes.dex is examined.
						break; // 找到classes.dex，并完成检测后就可以退出循环了
					}
				}
			}
			zipFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFoundBug;
	}

	/**
	 * Walks the local headers in file order with ZipInputStream and returns true as soon as a name
	 * repeats. For example, with two entries both named classes.dex, put returns the first one and
	 * the scan stops.
	 */
	Boolean checkLeak(String apkFullName) {
		LinkedHashMap<String, ZipEntry> mEntries = new LinkedHashMap<String, ZipEntry>();
		Boolean checked = false;
		try {
			InputStream fis = new FileInputStream(apkFullName);
			ZipEntry localZipEntry;
			ZipInputStream localZipInputStream = new ZipInputStream(
					new BufferedInputStream(fis));
			do {
				localZipEntry = localZipInputStream.getNextEntry();
				if (localZipEntry == null) {
					localZipInputStream.close();
					break;
				}
				// 开始比较是否有重复ZipEntry
				if (mEntries.put(localZipEntry.getName(), localZipEntry) != null) {
					checked = true;
					break;

				} else {
					// Skips the rest of the current entry's data, so the next getNextEntry begins
					// at the following header.
					localZipInputStream.closeEntry();
				}
			} while (localZipEntry != null);
			localZipInputStream.close();
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checked;
	}

	/**
	 * Presents a RandomAccessFile from a given position as an InputStream with its own offset.
	 * Reads are bounded by the file length taken at construction.
	 */
	static class RAFStream extends InputStream {
		RandomAccessFile mSharedRaf;
		long mOffset;
		long mLength;

		public RAFStream(RandomAccessFile raf, long pos) throws IOException {
			mSharedRaf = raf;
			mOffset = pos;
			mLength = raf.length();
		}

		@Override
		public int available() throws IOException {
			// Reports 1 while bytes remain and 0 at the end, not the actual number of bytes left.
			return (mOffset < mLength ? 1 : 0);
		}

		@Override
		public int read() throws IOException {

			return 1;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			// Holding the file's lock across seek and read keeps other users of the same file from
			// moving its pointer in between.
			synchronized (mSharedRaf) {
				mSharedRaf.seek(mOffset);
				// Clamps the request to the bytes left, so a read at the end returns -1 instead of
				// running past mLength.
				if (len > mLength - mOffset) {
					len = (int) (mLength - mOffset);
				}
				int count = mSharedRaf.read(b, off, len);
				if (count > 0) {
					mOffset += count;
					return count;
				} else {
					return -1;
				}
			}
		}

		@Override
		public long skip(long byteCount) throws IOException {
			// Skipping only moves the offset. The amount is clamped to the remaining bytes, and
			// the method returns the distance actually moved.
			if (byteCount > mLength - mOffset) {
				byteCount = mLength - mOffset;
			}
			mOffset += byteCount;

			return byteCount;
		}
	}

}
