/*
 * Computes fingerprints of the running app's own package for integrity checks: a SHA-1 hex string
 * of its first signing certificate, an MD5 hex string of the installed package file, a CRC
 * comparison for the classes.dex entry, and a SHA-1 of the package file that is only logged. Each
 * method reads the package path or package info from the given Context itself, so the methods
 * share no state and can be called in any order.
 */
package com.galmetra.android.defaults.uc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.galmetra.android.defaults.app.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkIntegrityCheckTool {

    @SuppressLint("PackageManagerGetSignatures")
    public static String getApkSignatures(Context context) {
        String signStr = null;
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null && packageInfo.signatures != null
                && packageInfo.signatures.length > 0) {

            Signature sig = packageInfo.signatures[0];
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("SHA1");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return signStr;
            }
            messageDigest.update(sig.toByteArray());

            // Signum 1 makes the digest a positive number, so the hex has no minus sign. Leading
            // zero nibbles are dropped, so a digest starting with byte 0x0A gives a string
            // starting "a" and shorter than 40 characters.
            signStr = new BigInteger(1, messageDigest.digest()).toString(16);
        }
        return signStr;
    }

    /**
     * Streams the file at getPackageCodePath in 1024-byte chunks into MD5. Returns null when that
     * path is not a regular file, and lets read and algorithm exceptions reach the caller.
     */
    public static String getApkFileMD5(Context context)
            throws NoSuchAlgorithmException, IOException {
        String path = context.getPackageCodePath();
        File file = new File(path);
        if (file.isFile()) {
            byte buffer[] = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");

            FileInputStream in = new FileInputStream(file);

            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();

            // Same hex form as the signature digest, so the result has at most 32 characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        }
        return null;
    }

    /**
     * Reads the CRC-32 recorded in the zip directory for the classes.dex entry and compares it
     * with an expected value. Only that single entry is checked, and an IOException gives false.
     */
    public static boolean checkDexCrcValue(Context context) {
        String apkPath = context.getPackageCodePath();

        Long genDexCrcValue = Long.parseLong("\u8fd9\u91cc\u503c\u662f\u8ba1\u7b97\u540e\u7684crc"); //需要计算后的Crc值

        try {
            ZipFile zipfile = null;
            zipfile = new ZipFile(apkPath);
            ZipEntry dexentry = zipfile.getEntry("classes.dex");//如果是多dex文件，来获取dex的通用格式为classes*.dex，*代表2、3....
            LogUtil.debug("checkDexCrcValue", "classes.dexcrc=" + dexentry.getCrc()); //CRC值
            // The boxed Long is unboxed here, so this is a numeric comparison rather than a
            // reference comparison.
            if (dexentry.getCrc() == genDexCrcValue) {
                //crc相等
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hashes the whole package file with SHA-1 and writes the hex result to the debug log. The
     * method returns false on both the normal path and the exception path, so the hash reaches
     * only the log.
     */
    public static boolean checkApkSha(Context context) {
        String apkPath = context.getPackageCodePath();
        String sha = "";
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = new byte[1024];
            int byteCount;
            FileInputStream fis = new FileInputStream(new File(apkPath));
            // The loop ends on a read count of 0 as well as -1.
            while ((byteCount = fis.read(bytes)) > 0) {
                msgDigest.update(bytes, 0, byteCount);
            }
            BigInteger bi = new BigInteger(1, msgDigest.digest());
            sha = bi.toString(16);
            LogUtil.debug("checkApkSha", "apk sha=" + sha);
            fis.close();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}
