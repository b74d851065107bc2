/*
 * Describes one balance change record: its id, creation time, changed amount, business type,
 * description, and a year-month string used for grouping. Each accessor reads or writes one field
 * without checks.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class EarningInfo implements Serializable {
    /**
     * 主键
     */
    private String changeId;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 变更金额
     */
    private double changeAmount;
    /**
     * 业务类型，金额转入转出类型
     */
    private String businessType;
    /**
     * 变更说明
     */
    private String changeDesc;
    /**
     * 年月，便于查询
     */
    private String theYearMonth;

    public String getChangeId() {
        return changeId;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * changeAmount is a binary double, so decimal amounts are not exact: 0.1 + 0.2 evaluates to
     * 0.30000000000000004, and totals built by repeated addition can show such tails unless
     * rounded for display.
     */
    public double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public String getTheYearMonth() {
        return theYearMonth;
    }

    public void setTheYearMonth(String theYearMonth) {
        this.theYearMonth = theYearMonth;
    }
}
