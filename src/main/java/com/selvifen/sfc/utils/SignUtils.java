package com.selvifen.sfc.utils;

import android.util.Base64;

import com.selvifen.util.Logger;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/** RSA (SHA1withRSA) signature of an order string, as the Alipay order expects. */
public class SignUtils {

	/**
	 * @param privateKey the PKCS#8 private key, base64
	 * @return the signature, base64; "" when the key can't be used
	 */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.e("SignUtils", "sign failed: " + e);
			return "";
		}
	}
}
