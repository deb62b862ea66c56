/*
 * Shows how the parse helpers turn server error replies into exceptions. An invalid session raises
 * SessionInvalidException with the server's message, and other errors raise ResponseException with
 * the code and message.
 */
package com.selvifen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.selvifen.SelviFenApplication;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.User;

import org.junit.Test;

public class SessionAndErrorTest extends ServerTestBase {
	@Test
	public void anExpiredSessionRaisesSessionInvalid() throws Exception {
		User old = login("13900000001");
		login("13900000001");
		// Logging in again replaced the first session, so restoring the old user makes the next
		// request carry a session id the server no longer accepts.
		SelviFenApplication.getInstance().setUser(old);
		try {
			ServerDataParseUtil.getUserStatistics(call(cb -> ServerDataAccessUtil.getUserStatistics("1", old.getU_id(), cb)));
			fail("the replaced session still works");
		} catch (SessionInvalidException e) {
			assertEquals("session无效或用户不存在", e.getErrorMessage());
		}
		// Clearing every stored session invalidates the current one as well. Even on that error
		// path, a server time is available from the parser afterwards.
		server.db.sessions.clear();
		try {
			ServerDataParseUtil.getCouponList(call(cb -> ServerDataAccessUtil.getCouponList(cb)));
			fail("a cleared session still works");
		} catch (SessionInvalidException e) {
			assertNotNull(ServerDataParseUtil.getServer_time());
		}
	}

	@Test
	public void anErrorReplyRaisesResponseExceptionWithItsCode() throws Exception {
		login("13900000002");
		try {
			// An inviter phone the server does not know yields code 100006 with its message.
			ServerDataParseUtil.addInvitor(call(cb -> ServerDataAccessUtil.addInviter("13999999999", cb)));
			fail("an unknown inviter was taken");
		} catch (ResponseException e) {
			assertEquals("100006", e.getErrorCode());
			assertEquals("邀请人不存在", e.getErrorMessage());
		}
	}
}
