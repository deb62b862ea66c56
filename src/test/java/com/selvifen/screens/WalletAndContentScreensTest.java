/*
 * Drives the app's wallet, withdrawal, coupon, system message, invite, share and chat screens
 * under Robolectric, against the stub server that ScreenTestBase provides as server. Each test
 * logs in under its own phone number, puts rows into server.db where it needs them, starts one
 * activity and waits for the reply to fill it. It then acts on the views and checks both the
 * screen text and the rows the server stored. Holding server.db's monitor in a synchronized block
 * holds back the matching reply until the block ends, which lets a test look at the screen before
 * the data arrives.
 */
package com.selvifen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.comotech.vv.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.ScreenTestBase;
import com.selvifen.activity.InviteBonusActivity;
import com.selvifen.activity.InvitePersonActivity;
import com.selvifen.activity.SystemMsgActivity;
import com.selvifen.activity.TellFriendsActivity;
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.onsale.activity.OnSaleActivity;
import com.selvifen.wallet.activity.WithdrawalActivity;
import com.selvifen.wallet.activity.WithdrawalApplySuccessActivity;
import com.selvifen.wallet.fragment.WithdrawalToAlipayFragment;
import com.selvifen.wallet.fragment.WithdrawalToDepositCardFragment;
import com.selvifen.wallet.new_version.DetailOfAccountActivity;
import com.selvifen.wallet.new_version.WalletActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Row;

public class WalletAndContentScreensTest extends ScreenTestBase {

	/** Puts a wallet entry on the server, as a paid trip (type 1 income, 2 spent) leaves it. */
	private void entry(String uid, String type, String amount, String delta) {
		// The row carries status "1" and empty o_id and remark, and the sign of delta gives the
		// direction. An income of 100 with delta "100" and a spend of 20 with delta "-20" leave a
		// balance of 80, which the first test waits for.
		server.db.insert("money", new Row("id", server.db.id(), "u_id", uid, "type", type, "amount", amount, "delta", delta,
				"status", "1", "time", server.db.time(), "o_id", "", "remark", ""));
	}

	/**
	 * A PullToRefreshListView keeps its adapter on the inner ListView. A ListView with header or
	 * footer views wraps its adapter in a WrapperListAdapter, so unwrapping it means counts and
	 * rows cover only data entries. A null adapter fails both instanceof checks and is returned as
	 * is.
	 */
	private static ListAdapter adapter(Activity activity, int id) {
		View list = activity.findViewById(id);
		ListAdapter adapter = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView().getAdapter()
				: ((ListView) list).getAdapter();
		return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Returns 0 until the screen sets an adapter, so a waitFor condition can poll this from the
	 * moment the activity starts.
	 */
	private static int count(Activity activity, int id) {
		ListAdapter adapter = adapter(activity, id);
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * Builds a new row view with no view to reuse and no parent. There is no null check, so call
	 * this only after count has shown that the row exists.
	 */
	private static View row(Activity activity, int id, int position) {
		return adapter(activity, id).getView(position, null, null);
	}

	/** The view of the screen's page (a fragment of the class). */
	private static View page(FragmentActivity activity, Class<?> fragment) {
		// Returns the view of the first fragment of the given class, or null when there is none.
		// isInstance is false for a null entry in the fragment list.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (fragment.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	@Test
	public void theWalletShowsBalanceAndItsAccountDetailsFilterByType() throws Exception {
		String uid = login("13700000001").getU_id();
		entry(uid, "1", "100", "100");
		entry(uid, "2", "20", "-20");
		WalletActivity wallet = start(WalletActivity.class, null);
		// 80 is the sum of the two deltas, 100 and -20. Waiting on it makes sure the account reply
		// has been applied before the other fields are read.
		waitFor(() -> "80".equals(text(wallet.getWindow().getDecorView(), R.id.tv_account_balance)));
		assertEquals("100", text(wallet.getWindow().getDecorView(), R.id.tv_total_income));
		assertEquals(2, count(wallet, R.id.lv_details));
		// Row 0 is the -20 spend, shown with its minus sign. The +100 income is row 1.
		assertEquals("拼车支出", text(row(wallet, R.id.lv_details, 0), R.id.tv_type_desc));
		assertEquals("-20", text(row(wallet, R.id.lv_details, 0), R.id.tv_money));
		click(wallet, R.id.tv_more_account_detail);
		// next returns the intent the wallet started. The intent is checked and then passed to
		// start, because starting the activity is left to the test.
		Intent more = next(wallet);
		assertEquals(DetailOfAccountActivity.class.getName(), more.getComponent().getClassName());
		DetailOfAccountActivity details = start(DetailOfAccountActivity.class, more);
		waitFor(() -> count(details, R.id.pull_refresh_list) == 2);
		// The income filter sends a new query, and the list shrinks to the single type 1 entry,
		// whose amount is shown with a plus sign.
		click(details, R.id.tv_detail_income);
		waitFor(() -> count(details, R.id.pull_refresh_list) == 1);
		assertEquals("载客收入", text(row(details, R.id.pull_refresh_list, 0), R.id.tv_type_desc));
		assertEquals("+100", text(row(details, R.id.pull_refresh_list, 0), R.id.tv_money));
	}

	@Test
	public void aWithdrawalToAlipayIsSentAndOneAboveTheBalanceRefused() throws Exception {
		String uid = login("13700000002").getU_id();
		entry(uid, "1", "100", "100");
		WithdrawalActivity screen;
		synchronized (server.db) { // the wallet reply waits for the first frame, which builds the pages, as over a real network
			screen = start(WithdrawalActivity.class, null);
		}
		// The pages already exist here, because the wallet reply was held back until the
		// synchronized block ended. That keeps alipay non-null before the balance arrives.
		View alipay = page(screen, WithdrawalToAlipayFragment.class);
		waitFor(() -> "100".equals(text(alipay, R.id.tv_total_money)));
		((TextView) alipay.findViewById(R.id.et_alipay_account)).setText("pay@example.com");
		((TextView) alipay.findViewById(R.id.et_realName)).setText("王五");
		((TextView) alipay.findViewById(R.id.et_withdrawal_money)).setText("150");
		// A pause of more than a second comes before each tap on the submit button in the title,
		// in this test and the next one.
		Thread.sleep(1100);
		click(screen, R.id.title_tv_right);
		// 150 is above the balance of 100, so the screen refuses it with a toast and stays open
		// for the second try.
		assertEquals("余额不足", toast());
		((TextView) alipay.findViewById(R.id.et_withdrawal_money)).setText("30");
		Thread.sleep(1100);
		click(screen, R.id.title_tv_right);
		// 30 fits within the balance. The screen finishes and starts the success screen, passing
		// the amount as key_money.
		waitFor(() -> screen.isFinishing());
		Intent success = next(screen);
		assertEquals(WithdrawalApplySuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("30", success.getStringExtra("key_money"));
		// The server stores an Alipay withdrawal as a money row of type 3 with status 0, and it
		// keeps the account the user entered on the user row.
		Row cash = server.db.first("money", "u_id", uid, "type", "3");
		assertEquals("30", cash.s("amount"));
		assertEquals("0", cash.s("status"));
		assertEquals("pay@example.com", server.db.user(uid).s("u_alipay_account"));
	}

	@Test
	public void aWithdrawalToABankCardIsSent() throws Exception {
		String uid = login("13700000009").getU_id();
		entry(uid, "1", "100", "100");
		WithdrawalActivity screen;
		synchronized (server.db) { // the wallet reply waits for the first frame, which builds the pages, as over a real network
			screen = start(WithdrawalActivity.class, null);
		}
		((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
		View card = page(screen, WithdrawalToDepositCardFragment.class);
		// The card page shows the withdrawable balance of 100 as the hint of the amount field, not
		// as text.
		waitFor(() -> "可提现金额 100 元".equals(((TextView) card.findViewById(R.id.et_withdrawal_money)).getHint().toString()));
		card.findViewById(R.id.ll_bank).performClick();
		// Confirming the bank picker without moving it keeps its first choice, which the next line
		// expects to be shown.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok).performClick();
		assertEquals("农业银行", text(card, R.id.tv_bank_name));
		((TextView) card.findViewById(R.id.et_card_id)).setText("6222000011112222");
		((TextView) card.findViewById(R.id.et_realName)).setText("赵六");
		((TextView) card.findViewById(R.id.et_withdrawal_money)).setText("15");
		Thread.sleep(1100);
		click(screen, R.id.title_tv_right);
		waitFor(() -> screen.isFinishing());
		assertEquals("15", next(screen).getStringExtra("key_money"));
		// A bank card withdrawal is stored as type 4, and the bank's number and name go onto the
		// user row.
		Row cash = server.db.first("money", "u_id", uid, "type", "4");
		assertEquals("15", cash.s("amount"));
		assertEquals("6222000011112222", server.db.user(uid).s("u_bank_account"));
		assertEquals("农业银行", server.db.user(uid).s("u_bank_name"));
	}

	@Test
	public void aKnownCouponCodeIsRedeemedAndAWrongOneRefused() throws Exception {
		login("13700000003");
		OnSaleActivity screen = start(OnSaleActivity.class, null);
		// The empty view shows up once the coupon list comes back with nothing in it for this new
		// user.
		waitFor(() -> screen.findViewById(R.id.tv_empty_data).getVisibility() == View.VISIBLE);
		type(screen, R.id.activity_coupon_input_code, "NOSUCH");
		click(screen, R.id.activity_coupon_add_tv);
		waitFor(() -> "无效兑换码".equals(toast()));
		// VV2016 is a code the stub server accepts. The list then holds one coupon of 10, marked
		// as coming from a code, and the empty view is hidden.
		type(screen, R.id.activity_coupon_input_code, "VV2016");
		click(screen, R.id.activity_coupon_add_tv);
		waitFor(() -> count(screen, R.id.activity_onsale_list) == 1);
		assertEquals("兑换成功", toast());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_empty_data).getVisibility());
		assertEquals("10", text(row(screen, R.id.activity_onsale_list, 0), R.id.activity_coupon_detail_price));
		assertEquals("来自兑换码", text(row(screen, R.id.activity_onsale_list, 0), R.id.activity_coupon_detail_from));
	}

	@Test
	public void systemMessagesAreListed() throws Exception {
		login("13700000004");
		SystemMsgActivity screen = start(SystemMsgActivity.class, null);
		// The server returns three system messages. The first one in the list is checked by its
		// text.
		waitFor(() -> count(screen, R.id.pull_refresh_list) == 3);
		assertEquals("城际拼车上线了，出城也能拼车。", text(row(screen, R.id.pull_refresh_list, 0), R.id.tv_msg));
	}

	@Test
	public void anInvitersPhoneIsEnteredAndAnUnknownOneRefused() throws Exception {
		String inviterId = login("13700000005").getU_id();
		// Setting the nickname on the inviter's server row is what makes the invite line read as
		// "nickname:  phone" after the commit.
		server.db.user(inviterId).put("u_nickname", "老王");
		String uid = login("13700000006").getU_id();
		InvitePersonActivity screen = start(InvitePersonActivity.class, null);
		// The user's own invite code shown on screen is the user's phone number.
		assertEquals("13700000006", text(screen.getWindow().getDecorView(), R.id.tv_my_invite_code));
		type(screen, R.id.et_phone, "13799999999");
		click(screen, R.id.btn_commit);
		waitFor(() -> "邀请人不存在".equals(toast()));
		type(screen, R.id.et_phone, "13700000005");
		click(screen, R.id.btn_commit);
		waitFor(() -> "提交成功".equals(toast()));
		// After a successful commit the input area is hidden and the inviter is shown in its
		// place. On the server, the invited user stores the phone and the inviter receives a
		// coupon.
		assertEquals(View.GONE, screen.findViewById(R.id.rl_commit_layout).getVisibility());
		assertEquals("老王:  13700000005", text(screen.getWindow().getDecorView(), R.id.tv_who_invite));
		assertEquals("13700000005", server.db.user(uid).s("invite_phone"));
		assertNotNull(server.db.first("coupon", "u_id", inviterId, "c_source", "邀请好友"));
		synchronized (server.db) { // the share content comes a moment after the tap, as over a real network
			click(screen, R.id.title_tv_right);
			assertNull(ShadowDialog.getLatestDialog()); // no share dialog before there is content to share
		}
		// Once the block ends, the held-back share reply arrives and the share dialog opens.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// the same on the achievements page that the invite screen opens
		ShadowDialog.getLatestDialog().dismiss();
		// Without the reset, getLatestDialog would still return the dismissed dialog, and the
		// assertNull on the bonus page would fail.
		ShadowDialog.reset();
		click(screen, R.id.tv_my_achievement);
		InviteBonusActivity bonus = start(InviteBonusActivity.class, next(screen));
		synchronized (server.db) {
			click(bonus, R.id.title_tv_right);
			assertNull(ShadowDialog.getLatestDialog());
		}
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aShareToWechatEarnsOneCouponADay() throws Exception {
		String uid = login("13700000009").getU_id();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registers a package under WeChat's package name with the shadow package manager, so the
		// app finds it installed when the share button is tapped.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		TellFriendsActivity screen = start(TellFriendsActivity.class, null);
		click(screen, R.id.tv_share_wechat);
		waitFor(() -> "分享成功，获取到优惠劵".equals(toast()));
		assertEquals(1, server.db.where("coupon", "u_id", uid, "c_source", "分享").size());
		Thread.sleep(1100); // the second share is sent a second later the same day
		// Clears earlier toasts, so toast() below sees only what the second share produces.
		ShadowToast.reset();
		click(screen, R.id.tv_share_wechat);
		Thread.sleep(2000); // its reply shows nothing
		// Runs any reply handling still queued on the main looper, so a late toast would show up
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(toast());
		assertEquals(1, server.db.where("coupon", "u_id", uid, "c_source", "分享").size());
	}

	@Test
	public void aChatMessageIsSentAndAnEmptyOneRefused() throws Exception {
		login("13700000007");
		// chatType 1 with PERSON_TYPE "1" gives the passenger title that the next line checks.
		Intent intent = new Intent().putExtra("chatType", 1).putExtra("userId", "13700000008").putExtra("PERSON_TYPE", "1");
		ChatActivity screen = start(ChatActivity.class, intent);
		assertEquals("乘客", text(screen.getWindow().getDecorView(), R.id.title_tv_center));
		click(screen, R.id.btn_chat_send);
		// An empty input is refused with a toast before anything is sent.
		assertEquals("请输入消息内容", toast());
		type(screen, R.id.et_chat_msg, "我在路口等你");
		click(screen, R.id.btn_chat_send);
		assertEquals(1, count(screen, R.id.lv_chat));
		assertEquals("我在路口等你", text(row(screen, R.id.lv_chat, 0), R.id.tv_chat_content));
		// After a send, the input field is cleared and the message is added as the only row of the
		// list.
		assertEquals("", text(screen.getWindow().getDecorView(), R.id.et_chat_msg));
		// Reads the last message of the peer's conversation from the chat SDK, which shows the
		// text went out through the SDK and not only onto the screen.
		List<EMMessage> sent = EMChatManager.getInstance().getConversation("13700000008").getAllMessages();
		assertEquals("我在路口等你", ((TextMessageBody) sent.get(sent.size() - 1).getBody()).getMessage());
	}
}
