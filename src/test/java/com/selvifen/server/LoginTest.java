/*
 * Checks SMS-code login against the stub server. The code is read from server.db.smsCodes after a
 * send request and then submitted through the app's access and parse helpers.
 */
package com.selvifen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selvifen.exception.ResponseException;
import com.selvifen.model.User;

import org.junit.Test;

public class LoginTest extends ServerTestBase {
	@Test
	public void rightCodeLogsInNewThenReturningPhone() throws Exception {
		User first = login("13800000001");
		assertNotNull(first.getSessionId());
		assertEquals("13800000001", first.getPhone());
		// The first login marks a new account with isOnce and driver check "0". A second login
		// keeps the user id but issues a new session id, and a different phone gets a different
		// id.
		assertTrue(first.isOnce());
		assertEquals("0", first.getU_is_driver_check());
		User again = login("13800000001");
		assertFalse(again.isOnce());
		assertEquals(first.getU_id(), again.getU_id());
		assertNotEquals(first.getSessionId(), again.getSessionId());
		assertNotEquals(first.getU_id(), login("13800000002").getU_id());
	}

	@Test
	public void wrongOrSpentCodeIsRefused() throws Exception {
		// The voice send also stores a code in smsCodes, which the test reads back.
		call(cb -> ServerDataAccessUtil.sendSMSVoice("13800000003", cb));
		String code = server.db.smsCodes.get("13800000003");
		// Picks a code that differs from whatever the server generated, so the wrong attempt
		// cannot match by chance.
		String wrong = code.equals("1234") ? "4321" : "1234";
		try {
			ServerDataParseUtil.loginResult(call(cb -> ServerDataAccessUtil.login("13800000003", wrong, "", cb)));
			fail("a wrong code logged in");
		} catch (ResponseException e) {
			assertEquals("100003", e.getErrorCode());
		}
		// The right code logs in once. Reusing it is refused with the same 100003 as a wrong code,
		// so each code is spent on success.
		ServerDataParseUtil.loginResult(call(cb -> ServerDataAccessUtil.login("13800000003", code, "", cb)));
		try {
			ServerDataParseUtil.loginResult(call(cb -> ServerDataAccessUtil.login("13800000003", code, "", cb)));
			fail("a code served twice");
		} catch (ResponseException e) {
			assertEquals("100003", e.getErrorCode());
		}
	}
}
