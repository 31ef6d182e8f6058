/*
 * Read-only holder of a version string, download address and description; nothing in this class
 * assigns them.
 */
package com.galmetra.android.defaults.app.business.domain;

/**
 * 应用的最新版本
 */
public class AppVersion {
    private String version;
    private String downloadUrl;
    private String description;

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
