// Stand-in for the Baidu wallet SDK (not served by any registry): the result of a payment.
package com.baidu.wallet.api;

public interface PayCallBack {
	int STATE_SUCCESS = 0;
	int STATE_PAYING = 1;
	int STATE_CANCEL = 2;
	int STATE_ERROR = 3;

	void onPayResult(int stateCode, String payDesc);
}
