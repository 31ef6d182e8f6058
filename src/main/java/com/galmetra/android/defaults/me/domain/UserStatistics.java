/*
 * The user's learning statistics as boxed Doubles, exposed only through getters.
 */
package com.galmetra.android.defaults.me.domain;

/**
 * 用户学习统计
 */
public class UserStatistics {
    /**
     * Every field is a boxed Double that may be null, so callers must check before unboxing.
     */
    private Double finishPeriod;
    private Double studyScore;
    private Double learnTime;
    private Double creditCanUse;
    private Double creditTotal;
    private Double coinAmount;

    public Double getFinishPeriod() {
        return finishPeriod;
    }

    public Double getStudyScore() {
        return studyScore;
    }

    public Double getLearnTime() {
        return learnTime;
    }

    public Double getCreditCanUse() {
        return creditCanUse;
    }

    public Double getCreditTotal() {
        return creditTotal;
    }

    public Double getCoinAmount() {
        return coinAmount;
    }
}
