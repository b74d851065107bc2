/*
 * Serializable bean holding reward figures as display Strings plus an int userId. Each accessor is
 * a direct pass-through.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * Des:推广养老虫奖励
 */

public class Reward implements Serializable {
    /**
     * The amounts are kept as Strings, so no arithmetic among coinBack, coinDesc and diff happens
     * in this class.
     */
    private String coinBack;//返还金额
    private String quantityDesc;//推广养老虫数
    private String coinDesc;//推广总金额
    private String diff;//跟下一档相差多少虫
    /**
     * userId is a primitive int, so it reads 0 until setUserId is called, whereas the String
     * fields read null.
     */
    private int userId;//用户Id

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCoinBack() {
        return coinBack;
    }

    public void setCoinBack(String coinBack) {
        this.coinBack = coinBack;
    }

    public String getCoinDesc() {
        return coinDesc;
    }

    public void setCoinDesc(String coinDesc) {
        this.coinDesc = coinDesc;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getQuantityDesc() {
        return quantityDesc;
    }

    public void setQuantityDesc(String quantityDesc) {
        this.quantityDesc = quantityDesc;
    }
}
