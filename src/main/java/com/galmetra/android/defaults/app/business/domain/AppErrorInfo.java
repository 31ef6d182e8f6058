/*
 * Error holder with two strings, cause and data, made Parcelable so it can pass through intents
 * and bundles. Both fields are written and read in the same order: cause first, then data.
 */
package com.galmetra.android.defaults.app.business.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 界面上展示的错误信息：cause为原因，data为附带数据（如登录验证码）
 */
public class AppErrorInfo implements Parcelable {
    private String cause;
    private String data;

    public AppErrorInfo() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, or the values swap.
     */
    protected AppErrorInfo(Parcel in) {
        cause = in.readString();
        data = in.readString();
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cause);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<AppErrorInfo> CREATOR = new Creator<AppErrorInfo>() {
        @Override
        public AppErrorInfo createFromParcel(Parcel in) {
            return new AppErrorInfo(in);
        }

        @Override
        public AppErrorInfo[] newArray(int size) {
            return new AppErrorInfo[size];
        }
    };
}
