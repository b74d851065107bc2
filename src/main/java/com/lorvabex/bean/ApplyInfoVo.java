/*
 * Serializable value object for one withdrawal or refund application: the amount, the applicant's
 * explanation and credential, bank account and identity details, and the creation time. All fields
 * are strings with plain accessors, so no validation, trimming or number parsing happens here, and
 * a null stays null.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * 提现申请实体类
 */

public class ApplyInfoVo implements Serializable{
    private String id;
    private String itemId;//提现、退款项ID
    private String itemDesc;//代理描述
    /**
     * The amount is text, so a value like "100.50" must be parsed, for example with new
     * BigDecimal, before any sum or comparison.
     */
    private String applyMoney;//申请金额
    private String applyUserIns;//申请说明
    private String applyCredentials;//申请凭证

    /**
     * The bank fields and the applicant name are stored as entered; nothing here checks that they
     * agree with each other.
     */
    private String applyBankName;//收款银行
    private String applyBankAddr;//银行地址
    private String applyUserName;//用户姓名
    /**
     * Card, identity and phone numbers are strings, which keeps leading zeros and long digit runs
     * that an int or long could drop or overflow.
     */
    private String applyCardNo;//银行卡号
    private String applyIdentityNo;//用户身份证号
    private String applyUserTel;//用户手机号
    /**
     * No date format is imposed; the text is returned exactly as it was set.
     */
    private String createTime;//创建时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getApplyUserIns() {
        return applyUserIns;
    }

    public void setApplyUserIns(String applyUserIns) {
        this.applyUserIns = applyUserIns;
    }

    public String getApplyCredentials() {
        return applyCredentials;
    }

    public void setApplyCredentials(String applyCredentials) {
        this.applyCredentials = applyCredentials;
    }

    public String getApplyBankName() {
        return applyBankName;
    }

    public void setApplyBankName(String applyBankName) {
        this.applyBankName = applyBankName;
    }

    public String getApplyBankAddr() {
        return applyBankAddr;
    }

    public void setApplyBankAddr(String applyBankAddr) {
        this.applyBankAddr = applyBankAddr;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getApplyCardNo() {
        return applyCardNo;
    }

    public void setApplyCardNo(String applyCardNo) {
        this.applyCardNo = applyCardNo;
    }

    public String getApplyIdentityNo() {
        return applyIdentityNo;
    }

    public void setApplyIdentityNo(String applyIdentityNo) {
        this.applyIdentityNo = applyIdentityNo;
    }

    public String getApplyUserTel() {
        return applyUserTel;
    }

    public void setApplyUserTel(String applyUserTel) {
        this.applyUserTel = applyUserTel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
