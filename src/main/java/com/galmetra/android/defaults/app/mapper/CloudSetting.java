/*
 * Entity holding cloud configuration flags, persisted by CloudSettingDao. Nine fields map to table
 * columns; adImgUrl does not and has only a getter. The flags use Boolean wrappers, so a never-set
 * value is stored as SQL NULL and reads back as null rather than false.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 云端配置
 */
public class CloudSetting {
    /**
     * Primary key; null before the first insert, after which the DAO writes the assigned row id
     * back.
     */
    private Long id;
    private String helpUrl;
    private Boolean enabledProjection;
    private Boolean sign;
    private Boolean enableCreditLevel;
    private Boolean enabledAR;
    private Boolean autoCarousel;
    private String uuid;
    private Boolean enabledColleague;
    /** 启动广告图，不入库 */
    private String adImgUrl;

    public CloudSetting() {
    }

    /**
     * Argument order matches the column order that CloudSettingDao.readEntity passes, so
     * reordering either one silently mixes up fields.
     */
    public CloudSetting(Long id, String helpUrl, Boolean enabledProjection, Boolean sign, Boolean enableCreditLevel, Boolean enabledAR, Boolean autoCarousel, String uuid, Boolean enabledColleague) {
        this.id = id;
        this.helpUrl = helpUrl;
        this.enabledProjection = enabledProjection;
        this.sign = sign;
        this.enableCreditLevel = enableCreditLevel;
        this.enabledAR = enabledAR;
        this.autoCarousel = autoCarousel;
        this.uuid = uuid;
        this.enabledColleague = enabledColleague;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    /**
     * Returns the wrapper, so unboxing a value that was never set or was stored as NULL into a
     * boolean throws a NullPointerException; the other Boolean getters behave the same way.
     */
    public Boolean getEnabledProjection() {
        return enabledProjection;
    }

    public void setEnabledProjection(Boolean enabledProjection) {
        this.enabledProjection = enabledProjection;
    }

    public Boolean getSign() {
        return sign;
    }

    public void setSign(Boolean sign) {
        this.sign = sign;
    }

    public Boolean getEnableCreditLevel() {
        return enableCreditLevel;
    }

    public void setEnableCreditLevel(Boolean enableCreditLevel) {
        this.enableCreditLevel = enableCreditLevel;
    }

    public Boolean getEnabledAR() {
        return enabledAR;
    }

    public void setEnabledAR(Boolean enabledAR) {
        this.enabledAR = enabledAR;
    }

    public Boolean getAutoCarousel() {
        return autoCarousel;
    }

    public void setAutoCarousel(Boolean autoCarousel) {
        this.autoCarousel = autoCarousel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Boolean getEnabledColleague() {
        return enabledColleague;
    }

    public void setEnabledColleague(Boolean enabledColleague) {
        this.enabledColleague = enabledColleague;
    }

    /**
     * Neither constructor nor the DAO fills this field, so entities loaded from the database
     * return null here.
     */
    public String getAdImgUrl() {
        return adImgUrl;
    }
}
