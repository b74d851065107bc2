/*
 * Makes the Alipay payment result parser usable from the pay package by subclassing it unchanged.
 */
package com.lorvabex.pay;

/**
 * 支付宝的支付结果（与 com.lorvabex.alipay.PayResult 相同）
 */
public class PayResult extends com.lorvabex.alipay.PayResult {

    public PayResult(String rawResult) {
        super(rawResult);
    }
}
