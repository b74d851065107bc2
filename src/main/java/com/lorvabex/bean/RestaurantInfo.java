/*
 * Serializable holder pairing a dailyMonth String with a list of MonthRecord entries. The list
 * reference is stored and returned unchanged and stays null until it is set.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.util.List;

public class RestaurantInfo implements Serializable {
    private String dailyMonth;
    private List<MonthRecord> monthRecord;

    public String getDailyMonth() {
        return dailyMonth;
    }

    public void setDailyMonth(String dailyMonth) {
        this.dailyMonth = dailyMonth;
    }

    public List<MonthRecord> getMonthRecord() {
        return monthRecord;
    }

    public void setMonthRecord(List<MonthRecord> monthRecord) {
        this.monthRecord = monthRecord;
    }
}
