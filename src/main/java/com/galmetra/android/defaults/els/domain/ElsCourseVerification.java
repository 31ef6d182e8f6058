/*
 * Holds the auth result as a boxed Boolean, which can be null.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * 课程学习权限校验结果
 */
public class ElsCourseVerification implements Serializable {
    private Boolean hasAuth;

    public Boolean getHasAuth() {
        return hasAuth;
    }
}
