/*
 * Starts a WeChat payment. If the installed-app check fails, it shows a toast and stops. Otherwise
 * it registers the app id from the payment info and sends a pay request built from that info's
 * fields.
 */
package com.lorvabex.util;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.bean.WxPayInfo;

public class WxPayUtil {
	public static void toPay(Context context, WxPayInfo bean) {
		if (!StringUtils.isWeixinAvilible(context)) {
			// This cast requires the caller's context to be an Activity.
			ToastUtils.showToast((Activity) context, "您未安装微信，请安装后再试");
			return;
		}
		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp(bean.getAppid());
		PayReq request = genToPayParas(bean);
		msgApi.sendReq(request);
	}

	/**
	 * Copies the fields one to one; mch_id becomes partnerId.
	 */
	private static PayReq genToPayParas(WxPayInfo bean) {
		PayReq request = new PayReq();
		request.appId = bean.getAppid();
		request.partnerId = bean.getMch_id();
		request.prepayId = bean.getPrepay_id();
		request.packageValue = bean.getPackage_str();
		request.nonceStr = bean.getNonce_str();
		request.timeStamp = bean.getTimestamp();
		request.sign = bean.getSign();
		return request;
	}
}
