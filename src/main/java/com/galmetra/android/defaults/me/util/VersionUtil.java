/*
 * Compares dotted version strings numerically, segment by segment, and treats a missing segment as
 * 0.
 */
package com.galmetra.android.defaults.me.util;

/**
 * 版本号比较
 */
public class VersionUtil {

    /**
     * 最新版本是否高于当前版本，按点分的各段数字比较，如6.2.7低于6.10.0
     */
    public static boolean checkHasUpdate(String currentVersion, String latestVersion) {
        if (latestVersion == null || latestVersion.trim().isEmpty()) {
            return false;
        }
        String[] current = currentVersion.split("\\.");
        String[] latest = latestVersion.trim().split("\\.");
        // Runs to the longer length. For current 6.2 and latest 6.2.1, it compares 6 with 6, then
        // 2 with 2, then 0 with 1, and returns true. Equal versions fall through to false.
        for (int i = 0; i < Math.max(current.length, latest.length); i++) {
            int c = i < current.length ? Integer.parseInt(current[i]) : 0;
            int l = i < latest.length ? Integer.parseInt(latest[i]) : 0;
            if (l != c) {
                return l > c;
            }
        }
        return false;
    }
}
