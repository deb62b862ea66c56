// Stand-in for the WeChat SDK (not served by any registry): a payment request; in the stand-in, extData may carry the notify URL that a test-paid payment posts to.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData;

	@Override
	public int getType() {
		return 5;
	}
}
