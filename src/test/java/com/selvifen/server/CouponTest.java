/*
 * Exercises the coupon endpoints against the stub server through the app's own access and parse
 * helpers. Each test first logs in a fresh phone, because the coupon calls run under that user's
 * session. server.db.shift moves the server clock forward so that expiry can be tested without
 * waiting.
 */
package com.selvifen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvifen.model.Coupon;

import org.junit.Test;

import java.util.List;

public class CouponTest extends ServerTestBase {
	@Test
	public void aValidCodeRedeemsOnceAndAnUnknownOneNot() throws Exception {
		login("13600000001");
		assertTrue(ServerDataParseUtil.getAddCouponResult(call(cb -> ServerDataAccessUtil.addCoupon("VV2016", cb))));
		// Redeeming the same code a second time fails, and an unknown code also fails. The list
		// size of 1 below confirms that neither attempt added a coupon.
		assertFalse(ServerDataParseUtil.getAddCouponResult(call(cb -> ServerDataAccessUtil.addCoupon("VV2016", cb))));
		assertFalse(ServerDataParseUtil.getAddCouponResult(call(cb -> ServerDataAccessUtil.addCoupon("NOSUCHCODE", cb))));
		List<Coupon> coupons = ServerDataParseUtil.getCouponList(call(cb -> ServerDataAccessUtil.getCouponList(cb)));
		assertEquals(1, coupons.size());
		assertEquals("10", coupons.get(0).getC_money());
		assertEquals("0", coupons.get(0).getIs_dead());
	}

	@Test
	public void aShareEarnsOneCouponADayAndCouponsExpire() throws Exception {
		login("13600000002");
		assertTrue(ServerDataParseUtil.getUserCouponShare(call(cb -> ServerDataAccessUtil.userCouponShare("2016-05-20", cb))));
		assertFalse(ServerDataParseUtil.getUserCouponShare(call(cb -> ServerDataAccessUtil.userCouponShare("2016-05-20", cb))));
		assertEquals(1, ServerDataParseUtil.getCouponList(call(cb -> ServerDataAccessUtil.getCouponList(cb))).size());
		// This is 31 days in milliseconds: 31 * 24 * 3600 * 1000 = 2,678,400,000. The long first
		// factor keeps the product from overflowing int, whose limit is about 2.1 billion.
		server.db.shift = 31L * 24 * 3600 * 1000;
		assertEquals(0, ServerDataParseUtil.getCouponList(call(cb -> ServerDataAccessUtil.getCouponList(cb))).size());
		// After the shift the coupon drops out of the plain list but is still counted by the
		// on-sale unused query with these arguments.
		assertEquals(1, ServerDataParseUtil.getOnSaleUnUsedList(call(cb -> ServerDataAccessUtil.getOnSaleUnUsedList(false, true, 1, cb))).size());
	}
}
