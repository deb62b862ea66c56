// Stand-in for the WeChat SDK (not served by any registry): a billing stand-in; sendReq(PayReq) answers unpaid (errCode -2) on the main Looper to the handler (the context given here if it is an IWXAPIEventHandler, else the last one given to handleIntent). Only a test's setTestPaid(true) makes it pay: it first posts prepay_id, return_code=SUCCESS, result_code=SUCCESS to the URL in PayReq.extData, then answers errCode 0.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {
	private static boolean testPaid;

	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private IWXAPIEventHandler handler = context instanceof IWXAPIEventHandler ? (IWXAPIEventHandler) context : null;

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
				handler = h;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) return false;
				final PayReq pay = (PayReq) req;
				final boolean paying = testPaid;
				Runnable answer = new Runnable() {
					@Override
					public void run() {
						final PayResp resp = new PayResp();
						resp.prepayId = pay.prepayId;
						resp.extData = pay.extData;
						resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
						if (paying) {
							try {
								HttpURLConnection c = (HttpURLConnection) new URL(pay.extData).openConnection();
								c.setRequestMethod("POST");
								c.setDoOutput(true);
								c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
								OutputStream out = c.getOutputStream();
								out.write(("prepay_id=" + URLEncoder.encode(pay.prepayId, "UTF-8") + "&return_code=SUCCESS&result_code=SUCCESS").getBytes("UTF-8"));
								out.close();
								resp.errCode = c.getResponseCode() == 200 ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM;
								c.disconnect();
							} catch (Exception e) {
								resp.errCode = BaseResp.ErrCode.ERR_COMM;
								resp.errStr = e.toString();
							}
						}
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (handler != null) handler.onResp(resp);
							}
						});
					}
				};
				if (paying) new Thread(answer).start();
				else answer.run();
				return true;
			}
		};
	}
}
