/*
 * Holds the WeChat app credentials and builds payment requests. getSign produces an uppercase MD5
 * over the prepay values and the API key. payForWX registers the app with the WeChat SDK and sends
 * a PayReq filled with the stored ids, the caller's prepay values and sign, and a fixed package
 * value.
 */
package com.ralteto.flygaokao.wxapi;

import android.content.Context;

import com.mob.tools.utils.Data;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinPay {


	public final static String WWEIXXIN_APPID = "YOUR_WECHAT_APP_ID";
	public final static String WWEIXXIN_APPSECRET = "YOUR_WECHAT_APP_SECRET";
	public final static String WWEIXXIN_KEY = "YOUR_WECHAT_API_KEY";
	public final static String WWEIXXIN_SELLERCODE = "YOUR_WECHAT_MERCHANT_ID";

	/**
	 * Created on the first getInstance call and then reused by every later call.
	 */
	private static WeiXinPay instance = null;

	public static WeiXinPay getInstance() {
		if (instance == null) {
			instance = new WeiXinPay();
		}
		return instance;
	}

	/**
	 * 获取sign
	 *
	 * @param appId
	 * @param partnerId
	 * @param prepayId
	 * @param nonceStr
	 * @param timeStamp
	 * @param packageValue
	 * @return
	 */
	public String getSign(String appId, String partnerId, String prepayId, String nonceStr,
						  String timeStamp, String packageValue) {
		String stringB = "&" + partnerId;
		String stringC = "&" + prepayId;
		String stringD = "&" + nonceStr;
		String stringE = "&" + timeStamp;
		String stringF = "&" + packageValue;
		// Example: appId A, partnerId B, prepayId C, nonceStr N, timeStamp T and packageValue P
		// give A&B&C&N&T&P before the key is appended, so argument order decides the signature.
		String string1 = appId + stringB + stringC + stringD + stringE + stringF;
		String stringSignTemp = string1 + "&"+ WWEIXXIN_KEY;
		return Data.MD5(stringSignTemp).toUpperCase();
	}

	/**
	 * 支付
	 */
	public void payForWX(Context context,String prepayid,String noncestr,String timestamp,String sign) {

		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, WWEIXXIN_APPID);
		// Registration runs on every payment, just before sendReq.
		msgApi.registerApp(WWEIXXIN_APPID);

		PayReq req = new PayReq();
		req.appId = WWEIXXIN_APPID;
		req.partnerId = WWEIXXIN_SELLERCODE;
		req.prepayId = prepayid;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.packageValue = "Sign=WXPay";
		req.sign = sign;

		msgApi.sendReq(req);
	}

}
