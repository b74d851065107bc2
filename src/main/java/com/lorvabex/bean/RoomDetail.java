/*
 * Serializable bean for one seat reservation that mixes int identifiers and counts with String
 * date and contact fields. Each accessor reads or writes one field directly.
 */
package com.lorvabex.bean;

import java.io.Serializable;

public class RoomDetail implements Serializable {
    /**
     * id and orderId are separate int fields, and both read 0 until they are set.
     */
    private int id;//餐位ID
    private String orderNo;//预定号
    /**
     * reserveDate is a plain String with no parsing, so its format is whatever the setter
     * receives.
     */
    private String reserveDate;//预约时间
    private int metenNumber;//用餐人数
    private String linkPhone;//联系电话
    private String linkMan;//联系人
    private int orderId;//订单号ID
    /**
     * total_use_money is an int, so the fee holds whole units only and a fractional amount must be
     * converted before setTotal_use_money. It reads 0 when unset.
     */
    private int total_use_money;//餐位费

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public int getTotal_use_money() {
        return total_use_money;
    }

    public void setTotal_use_money(int total_use_money) {
        this.total_use_money = total_use_money;
    }

    public String getReserveDate() {
        return reserveDate;
    }

    public void setReserveDate(String reserveDate) {
        this.reserveDate = reserveDate;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getMetenNumber() {
        return metenNumber;
    }

    public void setMetenNumber(int metenNumber) {
        this.metenNumber = metenNumber;
    }
}
