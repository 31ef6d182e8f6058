/*
 * Only getters exist here. The three amounts are boxed Doubles, so a missing value reads as null,
 * not 0.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * 网页课程学完时页面传来的成绩、玫瑰币与转换金额
 */
public class ElsStudyDone {
    private Double score;
    private Double transAmount;
    private Double coinAmount;

    public Double getScore() {
        return score;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public Double getCoinAmount() {
        return coinAmount;
    }
}
