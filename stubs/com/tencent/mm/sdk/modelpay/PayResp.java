// Stand-in for the WeChat SDK (not served by any registry): the answer to a payment request (type 5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String prepayId, returnKey, extData;

	@Override
	public int getType() {
		return 5;
	}
}
