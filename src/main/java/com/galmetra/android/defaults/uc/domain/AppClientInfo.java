/*
 * Carries device, OS and app version details about this client. It has setters only and no
 * getters, so the values are read back through reflective serialization such as Gson's. Each field
 * name becomes a JSON key, so renaming a field changes the JSON that is sent.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * 客户端信息：设备、系统与应用版本，随请求以JSON发送
 */
public class AppClientInfo {
    private String appId;
    private String deviceId;
    private String osVersion;
    private String deviceInfo;
    private String osFlag;
    private String terminal;
    private String clientVersion;
    private String accessLoginId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setAccessLoginId(String accessLoginId) {
        this.accessLoginId = accessLoginId;
    }
}
