/*
 * Carries the charity home page summary: two running totals kept as strings, a donor count, and
 * two ranking entries held in nested CnBean and CmBean objects. The outer getters and setters
 * store and return the nested objects by reference, so a change made through one holder's
 * reference is seen by every holder of that same object. Serializing the outer object also
 * serializes both nested beans, which is why they implement Serializable as well.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class CharitableHomeInfo implements Serializable {
    /**
     * 用户所借累计
     */
    private String userBalance;
    /**
     * 众筹中累计
     */
    private String beingMoney;
    /**
     * 捐助人数
     */
    private int charityNum;


    /**
     * The accessors for cm come before the field declarations, which Java allows; cm stays null
     * until setCm is called, so callers must check before reading its fields.
     */
    public CmBean getCm() {
        return cm;
    }

    public void setCm(CmBean cm) {
        this.cm = cm;
    }

    private CnBean cn;
    /**
     * 爱心大使
     */
    private CmBean cm;

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getBeingMoney() {
        return beingMoney;
    }

    public void setBeingMoney(String beingMoney) {
        this.beingMoney = beingMoney;
    }

    public CnBean getCn() {
        return cn;
    }

    public void setCn(CnBean cn) {
        this.cn = cn;
    }

    public int getCharityNum() {
        return charityNum;
    }

    public void setCharityNum(int charityNum) {
        this.charityNum = charityNum;
    }

    /**
     * CnBean and CmBean have identical fields but are separate types, so one cannot be assigned to
     * the other's field, and a change to one's shape has to be repeated by hand to keep them
     * alike. As static nested classes they can be created without an outer instance.
     */
    public static class CnBean implements Serializable{


        /**
         * rankType is typed Object, so callers must check its runtime type before casting;
         * whatever was stored is returned unchanged.
         */
        private Object rankType;
        private int rankingNo;
        private String userHeadPic;
        private String userName;
        /**
         * userCounter is a String even though rankingNo is an int, so numeric use needs parsing
         * first.
         */
        private String userCounter;

        public Object getRankType() {
            return rankType;
        }

        public void setRankType(Object rankType) {
            this.rankType = rankType;
        }

        public int getRankingNo() {
            return rankingNo;
        }

        public void setRankingNo(int rankingNo) {
            this.rankingNo = rankingNo;
        }

        public String getUserHeadPic() {
            return userHeadPic;
        }

        public void setUserHeadPic(String userHeadPic) {
            this.userHeadPic = userHeadPic;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserCounter() {
            return userCounter;
        }

        public void setUserCounter(String userCounter) {
            this.userCounter = userCounter;
        }
    }

    public static class CmBean implements Serializable{

        private Object rankType;
        private int rankingNo;
        private String userHeadPic;
        private String userName;
        private String userCounter;

        public Object getRankType() {
            return rankType;
        }

        public void setRankType(Object rankType) {
            this.rankType = rankType;
        }

        public int getRankingNo() {
            return rankingNo;
        }

        public void setRankingNo(int rankingNo) {
            this.rankingNo = rankingNo;
        }

        public String getUserHeadPic() {
            return userHeadPic;
        }

        public void setUserHeadPic(String userHeadPic) {
            this.userHeadPic = userHeadPic;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserCounter() {
            return userCounter;
        }

        public void setUserCounter(String userCounter) {
            this.userCounter = userCounter;
        }
    }
}
