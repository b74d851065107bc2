/*
 * Holds one month's figures as strings: an operating total, a commission total and a date, each
 * with a plain getter and setter.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class MonthRecord implements Serializable {
    /**
     * Both totals are Strings, so they must be parsed before summing or comparing.
     */
    private String monthBusi;//本月运营，支出总金额，目前为0
    private String monthComm;//本月佣金，分销返现总金额（只包含已经申请提现的返现金额）
    private String dailyDate;//本月日期，精确到日

    public String getMonthComm() {
        return monthComm;
    }

    public void setMonthComm(String monthComm) {
        this.monthComm = monthComm;
    }

    public String getDailyDate() {
        return dailyDate;
    }

    public void setDailyDate(String dailyDate) {
        this.dailyDate = dailyDate;
    }

    public String getMonthBusi() {
        return monthBusi;
    }

    public void setMonthBusi(String monthBusi) {
        this.monthBusi = monthBusi;
    }
}
