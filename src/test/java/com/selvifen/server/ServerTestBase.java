package com.selvifen.server;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.selvifen.SelviFenApplication;
import com.selvifen.common.RequestUrl;
import com.selvifen.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** Starts the server stand-in on a free loopback port and drives it through ServerDataAccessUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SelviFenApplication.class)
public abstract class ServerTestBase {
	protected StubServer server;

	public interface Request {
		void send(ServerCallBack cb) throws Exception;
	}

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0);
		server.start();
		RequestUrl.BASE_URL = RequestUrl.SFC_domain_alipay = "http://127.0.0.1:" + server.getListeningPort();
	}

	@After
	public void stopServer() {
		JPushInterface.setAlias(RuntimeEnvironment.getApplication(), "", null);
		EMChatManager.getInstance().logout();
		server.stop();
	}

	/** Idles the main looper until done[0] turns true (at most 10 s). */
	protected static void await(boolean[] done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done[0] && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no answer in time", done[0]);
	}

	/** Sends a request and returns the reply body once its callback ran (on the main thread). */
	protected String call(Request request) throws Exception {
		final String[] reply = new String[1];
		final boolean[] done = new boolean[1];
		request.send(new ServerCallBack() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String content) {
				assertTrue(Looper.getMainLooper().isCurrentThread());
				reply[0] = content;
				done[0] = true;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				fail("request failed: " + error);
			}
		});
		await(done);
		return reply[0];
	}

	/** Logs the phone in with the code its SMS brought and makes it the app's user. */
	protected User login(final String phone) throws Exception {
		call(cb -> ServerDataAccessUtil.sendSMS(phone, cb));
		User user = ServerDataParseUtil.loginResult(call(cb -> ServerDataAccessUtil.login(phone, server.db.smsCodes.get(phone), "", cb)));
		SelviFenApplication.getInstance().setUser(user);
		return user;
	}
}
