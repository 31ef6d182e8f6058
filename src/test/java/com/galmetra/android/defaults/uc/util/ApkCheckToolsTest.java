/*
 * Tests three utilities. AppClientInfoUtil builds client info from the device and preferences.
 * TSTCheckZipSignByPassBug runs duplicate-entry and short-overflow checks on small zips written to
 * a temporary folder. ApkIntegrityCheckTool gives signature and package-file digests, compared
 * with values computed here through MessageDigest.
 */
package com.galmetra.android.defaults.uc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkCheckToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appClientInfoIsFilledFromDeviceAndPreferences() {
        TbcSharedpreferences.save("UC_LOGIN_ACCESS_ID", "access-1");
        // The info object goes through Gson to JSON and back into a Map, so its fields are read by
        // their JSON names.
        Map<?, ?> info = new Gson().fromJson(new Gson().toJson(AppClientInfoUtil.getAppClientInfo()), Map.class);
        assertEquals("and", info.get("osFlag"));
        assertEquals("phone", info.get("terminal"));
        assertEquals("access-1", info.get("accessLoginId"));
        assertEquals(android.os.Build.VERSION.RELEASE, info.get("osVersion"));
        assertEquals("6.2.7", info.get("clientVersion"));
    }

    @Test
    public void duplicateZipEntryIsFoundAndCleanZipPasses() throws IOException {
        File clean = zip("clean.zip", "classes.dex", "b.txt");
        TSTCheckZipSignByPassBug cleanCheck = new TSTCheckZipSignByPassBug(clean.getPath());
        assertFalse(cleanCheck.getZipDuplicateEntryResult());
        // A plain zip of two differently named entries sets neither flag.
        assertFalse(cleanCheck.getShortOverflowResult());

        // rename the second entry to the first one's name in the bytes: "b.txt" -> "a.txt"
        File dup = zip("dup.zip", "a.txt", "b.txt");
        byte[] bytes = Files.readAllBytes(dup.toPath());
        // ISO-8859-1 maps each byte to one char and back unchanged, so only the bytes of each
        // b.txt occurrence change, in the local header and the central directory alike; both names
        // have five characters, so no offset moves.
        String text = new String(bytes, StandardCharsets.ISO_8859_1).replace("b.txt", "a.txt");
        Files.write(dup.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        assertTrue(new TSTCheckZipSignByPassBug(dup.getPath()).getZipDuplicateEntryResult());
    }

    @Test
    public void apkSignatureIsSha1OfFirstSignerAndMd5IsOfPackageFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        byte[] cert = {1, 2, 3, 4};
        // Replacing the signatures and reinstalling makes the package manager report this one
        // certificate as the first signer.
        info.signatures = new Signature[]{new Signature(cert)};
        shadowOf(app.getPackageManager()).installPackage(info);
        // Signum 1 reads the digest as unsigned, and toString(16) gives lower-case hex without
        // leading zeros, the form the tool's result is compared in.
        String expected = new BigInteger(1, MessageDigest.getInstance("SHA1").digest(cert)).toString(16);
        assertEquals(expected, ApkIntegrityCheckTool.getApkSignatures(app));

        // Robolectric's package code path is the resource package aapt built
        byte[] apk = Files.readAllBytes(new File("target/resources.ap_").toPath());
        // The MD5 of the whole file is formatted like the SHA-1 above.
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)).toString(16);
        assertEquals(md5, ApkIntegrityCheckTool.getApkFileMD5(app));
    }

    /**
     * Each entry holds its own name as content; newFile fails if the rule's folder already has a
     * file of that name.
     */
    private File zip(String name, String... entries) throws IOException {
        File file = tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }
}
