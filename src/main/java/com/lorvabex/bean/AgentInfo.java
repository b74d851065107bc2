/*
 * Serializable bean for an agent's account summary: name, phone, agent code, and income and
 * headcount figures for yesterday, this month and in total. Every figure is held as a String, so
 * callers must parse it before doing arithmetic or comparisons.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * 代理信息实体类
 */

public class AgentInfo implements Serializable {
    private String userName;//用户名称
    private String spreaderMonthIncome;//本月代理收入
    /**
     * Exposed through getCode and setCode rather than by the field name. Code that uses bean
     * accessors sees a property called code, while code that reads fields sees tCode.
     */
    private String tCode;//用户代理码
    private String spreaderYestIncome;//昨日代理收入
    /**
     * Income values keep whatever text was set; no number format or currency is enforced here.
     */
    private String spreaderTotalIncome;//总代理收入
    private String spreaderTotalNum;//总代理用户数
    private String userTel;//用户手机号
    private String spreaderYestNum;//昨日新代理数
    private String spreaderMonthNum;//本月代理数

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSpreaderMonthIncome() {
        return spreaderMonthIncome;
    }

    public void setSpreaderMonthIncome(String spreaderMonthIncome) {
        this.spreaderMonthIncome = spreaderMonthIncome;
    }

    public String getCode() {
        return tCode;
    }

    public void setCode(String code) {
        this.tCode = code;
    }

    public String getSpreaderYestIncome() {
        return spreaderYestIncome;
    }

    public void setSpreaderYestIncome(String spreaderYestIncome) {
        this.spreaderYestIncome = spreaderYestIncome;
    }

    public String getSpreaderTotalIncome() {
        return spreaderTotalIncome;
    }

    public void setSpreaderTotalIncome(String spreaderTotalIncome) {
        this.spreaderTotalIncome = spreaderTotalIncome;
    }

    public String getSpreaderTotalNum() {
        return spreaderTotalNum;
    }

    public void setSpreaderTotalNum(String spreaderTotalNum) {
        this.spreaderTotalNum = spreaderTotalNum;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getSpreaderYestNum() {
        return spreaderYestNum;
    }

    public void setSpreaderYestNum(String spreaderYestNum) {
        this.spreaderYestNum = spreaderYestNum;
    }

    public String getSpreaderMonthNum() {
        return spreaderMonthNum;
    }

    /**
     * Like every other setter here, this stores the value as given, null included.
     */
    public void setSpreaderMonthNum(String spreaderMonthNum) {
        this.spreaderMonthNum = spreaderMonthNum;
    }

}
