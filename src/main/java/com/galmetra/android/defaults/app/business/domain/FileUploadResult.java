/*
 * Read-only holder of an uploaded file's stored id and signed address; the class never assigns
 * them.
 */
package com.galmetra.android.defaults.app.business.domain;

/**
 * 文件上传结果：保存的文件id与访问地址
 */
public class FileUploadResult {
    private String storedFileId;
    private String signedUrl;

    public String getStoredFileId() {
        return storedFileId;
    }

    public String getSignedUrl() {
        return signedUrl;
    }
}
