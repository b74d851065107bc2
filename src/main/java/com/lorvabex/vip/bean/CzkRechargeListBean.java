/*
 * Holds a response with an int code, a String msg and a single BodyBean describing one card, whose
 * qmsOseRechargeCardList carries nested entries with recharge, present and total money. Values
 * pass only through getters and setters, with no computation, validation or conversion. Unlike
 * CzkMyCardListBean, body here is one object rather than a list, and cardType is a primitive int.
 * Reference fields start null and numeric ones start at zero until set.
 */
package com.lorvabex.vip.bean;

import java.util.List;

public class CzkRechargeListBean {

    /**
     * Primitive int, so an unset code reads 0 and cannot be told apart from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * A single record, not a list, and null until setBody is called, so a caller reading
     * getBody().getCardName() needs a null check on the body first.
     */
    private BodyBean body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the held reference itself; changes made through it are visible to every other holder
     * of this response object.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested type, independent of any outer instance; it shares the simple name BodyBean
     * with CzkMyCardListBean.BodyBean, so code using both must qualify the names.
     */
    public static class BodyBean {

        private String id;
        /**
         * Fields typed Object take any value; callers must check the runtime type before casting,
         * and a mismatched cast throws ClassCastException where the value is read.
         */
        private Object cardPicUrl;
        private Object userId;
        private Object shopId;
        private String cardName;
        private Object itemId;
        private Object itemTitle;
        private Object originItemId;
        private Object beginTime;
        private Object endTime;
        private Object quantity;
        private Object price;
        private Object specialType;
        private Object qrCodePicUrl;
        private Object userTel;
        private Object shopKeeperTel;
        private Object cardStatus;
        private Object cardRightsJson;
        private Object groupId;
        /**
         * Primitive int, so an absent value reads as 0 rather than null, and code cannot
         * distinguish a missing cardType from a real 0.
         */
        private int cardType;
        private Object createTime;
        private Object provinceId;
        private Object cityId;
        private Object province;
        private Object city;
        private Object returnCash;
        private Object numberLimitShop;
        private Object incomeLimitNumber;
        private Object sharerIncome;
        private Object redPacketLevel;
        /**
         * Null until set and possibly empty, with each entry one nested
         * QmsOseRechargeCardListBean, so check both cases before indexing.
         */
        private List<QmsOseRechargeCardListBean> qmsOseRechargeCardList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getCardPicUrl() {
            return cardPicUrl;
        }

        public void setCardPicUrl(Object cardPicUrl) {
            this.cardPicUrl = cardPicUrl;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public Object getShopId() {
            return shopId;
        }

        public void setShopId(Object shopId) {
            this.shopId = shopId;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public Object getItemId() {
            return itemId;
        }

        public void setItemId(Object itemId) {
            this.itemId = itemId;
        }

        public Object getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(Object itemTitle) {
            this.itemTitle = itemTitle;
        }

        public Object getOriginItemId() {
            return originItemId;
        }

        public void setOriginItemId(Object originItemId) {
            this.originItemId = originItemId;
        }

        public Object getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(Object beginTime) {
            this.beginTime = beginTime;
        }

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public Object getQuantity() {
            return quantity;
        }

        public void setQuantity(Object quantity) {
            this.quantity = quantity;
        }

        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public Object getSpecialType() {
            return specialType;
        }

        public void setSpecialType(Object specialType) {
            this.specialType = specialType;
        }

        public Object getQrCodePicUrl() {
            return qrCodePicUrl;
        }

        public void setQrCodePicUrl(Object qrCodePicUrl) {
            this.qrCodePicUrl = qrCodePicUrl;
        }

        public Object getUserTel() {
            return userTel;
        }

        public void setUserTel(Object userTel) {
            this.userTel = userTel;
        }

        public Object getShopKeeperTel() {
            return shopKeeperTel;
        }

        public void setShopKeeperTel(Object shopKeeperTel) {
            this.shopKeeperTel = shopKeeperTel;
        }

        public Object getCardStatus() {
            return cardStatus;
        }

        public void setCardStatus(Object cardStatus) {
            this.cardStatus = cardStatus;
        }

        public Object getCardRightsJson() {
            return cardRightsJson;
        }

        public void setCardRightsJson(Object cardRightsJson) {
            this.cardRightsJson = cardRightsJson;
        }

        public Object getGroupId() {
            return groupId;
        }

        public void setGroupId(Object groupId) {
            this.groupId = groupId;
        }

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(Object provinceId) {
            this.provinceId = provinceId;
        }

        public Object getCityId() {
            return cityId;
        }

        public void setCityId(Object cityId) {
            this.cityId = cityId;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getReturnCash() {
            return returnCash;
        }

        public void setReturnCash(Object returnCash) {
            this.returnCash = returnCash;
        }

        public Object getNumberLimitShop() {
            return numberLimitShop;
        }

        public void setNumberLimitShop(Object numberLimitShop) {
            this.numberLimitShop = numberLimitShop;
        }

        public Object getIncomeLimitNumber() {
            return incomeLimitNumber;
        }

        public void setIncomeLimitNumber(Object incomeLimitNumber) {
            this.incomeLimitNumber = incomeLimitNumber;
        }

        public Object getSharerIncome() {
            return sharerIncome;
        }

        public void setSharerIncome(Object sharerIncome) {
            this.sharerIncome = sharerIncome;
        }

        public Object getRedPacketLevel() {
            return redPacketLevel;
        }

        public void setRedPacketLevel(Object redPacketLevel) {
            this.redPacketLevel = redPacketLevel;
        }

        /**
         * Returns the stored list without copying, so callers that sort or filter it in place
         * change this object's contents too.
         */
        public List<QmsOseRechargeCardListBean> getQmsOseRechargeCardList() {
            return qmsOseRechargeCardList;
        }

        /**
         * Keeps the given reference, so later edits to the caller's list are seen here; passing
         * null clears the entries.
         */
        public void setQmsOseRechargeCardList(List<QmsOseRechargeCardListBean> qmsOseRechargeCardList) {
            this.qmsOseRechargeCardList = qmsOseRechargeCardList;
        }

        /**
         * Static nested type holding one entry; unlike the outer class, several of its fields are
         * primitives, so they default to 0 instead of null.
         */
        public static class QmsOseRechargeCardListBean {

            private String rcId;
            private String cardId;
            /**
             * memberType and gearNum are plain ints with no range check, so any int, negative
             * values included, can be stored and read back.
             */
            private int memberType;
            private int gearNum;
            /**
             * Money amounts are Strings, so totalMoney is not derived from rechargeMoney and
             * presentMoney here; whatever was set is returned, even if it disagrees with their
             * parsed sum, for example "100", "20" and "150".
             */
            private String rechargeMoney;
            private String presentMoney;
            private int presentItemNum;
            /**
             * Times are primitive longs here while the outer class keeps createTime as Object, so
             * copying between them needs a null check on the outer value and an explicit
             * conversion.
             */
            private long createTime;
            private long updateTime;
            /**
             * Unlike the primitive fields around it, this Object field can be null, and whatever
             * type the setter received is handed back unchanged by getIfDel.
             */
            private Object ifDel;
            private String totalMoney;

            public String getRcId() {
                return rcId;
            }

            public void setRcId(String rcId) {
                this.rcId = rcId;
            }

            public String getCardId() {
                return cardId;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public int getMemberType() {
                return memberType;
            }

            public void setMemberType(int memberType) {
                this.memberType = memberType;
            }

            public int getGearNum() {
                return gearNum;
            }

            public void setGearNum(int gearNum) {
                this.gearNum = gearNum;
            }

            public String getRechargeMoney() {
                return rechargeMoney;
            }

            public void setRechargeMoney(String rechargeMoney) {
                this.rechargeMoney = rechargeMoney;
            }

            public String getPresentMoney() {
                return presentMoney;
            }

            public void setPresentMoney(String presentMoney) {
                this.presentMoney = presentMoney;
            }

            public int getPresentItemNum() {
                return presentItemNum;
            }

            public void setPresentItemNum(int presentItemNum) {
                this.presentItemNum = presentItemNum;
            }

            public long getCreateTime() {
                return createTime;
            }

            /**
             * Accepts any long, including 0 or negative values, without checking; an entry whose
             * createTime was never set reads 0.
             */
            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public Object getIfDel() {
                return ifDel;
            }

            public void setIfDel(Object ifDel) {
                this.ifDel = ifDel;
            }

            /**
             * Returns the stored text as is, with no rounding or formatting, so "120" and "120.00"
             * remain different strings.
             */
            public String getTotalMoney() {
                return totalMoney;
            }

            public void setTotalMoney(String totalMoney) {
                this.totalMoney = totalMoney;
            }
        }
    }
}
