/*
 * Plain data holder for one row of the Beacon table. An all-arguments constructor stores each
 * value as given, and each of the eighteen fields has a getter and a setter with no checks.
 * foundTime, updateTime, uploadTime and power are primitives and so never null; the other fourteen
 * fields are objects and may hold null.
 */
package com.midarel.cloud;

/**
 * Entity mapped to table "Beacon".
 */
public class Beacon {
    private String sn;
    /**
     * As primitives these four cannot be null; passing a null Long or Integer to the constructor
     * for them throws NullPointerException on unboxing.
     */
    private long foundTime;
    private long updateTime;
    private long uploadTime;
    private int power;
    /**
     * From here on the fields are boxed, so null is a valid stored value and callers must check
     * before unboxing.
     */
    private Double light;
    private Integer temperature;
    private Integer accelerometer;
    private String firmwareVersion;
    private Integer workMode;
    private Integer transmitPower;
    private Integer antennaType;
    private Double advertisingInterval;
    /**
     * Boolean objects have three states (true, false or null), and their getters return the object
     * unchanged.
     */
    private Boolean hasPassword;
    private Boolean isEncrypt;
    private Double lat;
    private Double lon;
    private String UMM;

    /**
     * Arguments are positional in field order, with several of the same type in a row (three
     * longs, runs of Integers and Doubles), so swapped arguments still compile. As the only
     * declared constructor, it leaves the class without a no-argument one.
     */
    public Beacon(String sn, long foundTime, long updateTime, long uploadTime, int power, Double light, Integer temperature, Integer accelerometer, String firmwareVersion, Integer workMode, Integer transmitPower, Integer antennaType, Double advertisingInterval, Boolean hasPassword, Boolean isEncrypt, Double lat, Double lon, String UMM) {
        this.sn = sn;
        this.foundTime = foundTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.power = power;
        this.light = light;
        this.temperature = temperature;
        this.accelerometer = accelerometer;
        this.firmwareVersion = firmwareVersion;
        this.workMode = workMode;
        this.transmitPower = transmitPower;
        this.antennaType = antennaType;
        this.advertisingInterval = advertisingInterval;
        this.hasPassword = hasPassword;
        this.isEncrypt = isEncrypt;
        this.lat = lat;
        this.lon = lon;
        this.UMM = UMM;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getFoundTime() {
        return foundTime;
    }

    public void setFoundTime(long foundTime) {
        this.foundTime = foundTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public Double getLight() {
        return light;
    }

    public void setLight(Double light) {
        this.light = light;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getAccelerometer() {
        return accelerometer;
    }

    public void setAccelerometer(Integer accelerometer) {
        this.accelerometer = accelerometer;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public Integer getWorkMode() {
        return workMode;
    }

    public void setWorkMode(Integer workMode) {
        this.workMode = workMode;
    }

    public Integer getTransmitPower() {
        return transmitPower;
    }

    public void setTransmitPower(Integer transmitPower) {
        this.transmitPower = transmitPower;
    }

    public Integer getAntennaType() {
        return antennaType;
    }

    public void setAntennaType(Integer antennaType) {
        this.antennaType = antennaType;
    }

    public Double getAdvertisingInterval() {
        return advertisingInterval;
    }

    public void setAdvertisingInterval(Double advertisingInterval) {
        this.advertisingInterval = advertisingInterval;
    }

    public Boolean getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(Boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    /**
     * The getter keeps the field's is prefix after get, because the field is a Boolean object
     * rather than a boolean.
     */
    public Boolean getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(Boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getUMM() {
        return UMM;
    }

    public void setUMM(String UMM) {
        this.UMM = UMM;
    }
}
