/*
 * Runs the withdrawal screen: a ViewPager with two fragments, page 0 for withdrawing to Alipay and
 * page 1 to a deposit card, linked to a tab strip. The title's right button submits through
 * whichever fragment is on screen. On creation the activity requests the user's account from the
 * server and stores the parsed AccountMoney. It then passes that to the registered
 * OnGetAccountMoneyListener and to the Alipay fragment. The fragments can read accountMoney or
 * getBalanceMoney and call the two info dialogs.
 */
package com.selvifen.wallet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.comotech.vv.R;
import com.selvifen.activity.BaseActivity;
import com.selvifen.adapter.WithdrawalPagerAdapt;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.AccountMoney;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.VVDialogUtil;
import com.selvifen.view.PagerSlidingTabStrip;
import com.selvifen.wallet.fragment.WithdrawalToAlipayFragment;
import com.selvifen.wallet.fragment.WithdrawalToDepositCardFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 余额体现
 *
 */
public class WithdrawalActivity extends BaseActivity  implements
		ViewPager.OnPageChangeListener,PagerSlidingTabStrip.OnPageChangeOutSideListener {
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private final String TAG = getClass().getSimpleName();
	private AccountMoney accountMoney;
	private WithdrawalToAlipayFragment toAlipayFragment;
	private WithdrawalToDepositCardFragment toDepositCardFragment;
	private int balanceMoney;
	/**
	 * This must be set before the account response arrives, because onSuccess calls it without a
	 * null check.
	 */
	public OnGetAccountMoneyListener onGetAccountMoneyListener;

	public AccountMoney getAccountMoney() {
		return accountMoney;
	}

	public void setAccountMoney(AccountMoney accountMoney) {
		this.accountMoney = accountMoney;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal);
		setCommonTitle(new OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		}, "提现", "确认提现", new OnRightClickListener(){
			@Override
			public void onRightClick() {
				// The current page index picks which fragment submits; the null checks skip the
				// call if initViews has not built the fragments yet.
				int pageIndex = viewPager.getCurrentItem();
				if(pageIndex == 0){// 到支付宝
					if(null != toAlipayFragment){
						toAlipayFragment.applyWithAlipay();
					}
				}else{// 到储蓄卡
					if(null != toDepositCardFragment){
						toDepositCardFragment.applyWithDepositCard();
					}
				}
			}
		});

		// initViews must run before initData so both fragments exist by the time the account
		// callback calls into toAlipayFragment.
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		List<Fragment> fragmentLists = new ArrayList<Fragment>();
		Bundle bundle1 = new Bundle();
		toAlipayFragment = new WithdrawalToAlipayFragment();//到支付宝
		toDepositCardFragment = new WithdrawalToDepositCardFragment();//到储蓄卡
		bundle1.putString("title", "提取到支付宝");
		toAlipayFragment.setArguments(bundle1);
		Bundle bundle2 = new Bundle();
		bundle2.putString("title", "提取到储蓄卡");
		toDepositCardFragment.setArguments(bundle2);
		// The order of insertion fixes the page indexes, 0 and 1, that onRightClick and
		// onPageSelected rely on.
		fragmentLists.add(toAlipayFragment);
		fragmentLists.add(toDepositCardFragment);

		WithdrawalPagerAdapt pagerAdapt = new WithdrawalPagerAdapt(
				getSupportFragmentManager(), fragmentLists);
		viewPager.setAdapter(pagerAdapt);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
		tabs.setViewPager(viewPager);
		// Starting on page 0 matches the submit target that onCreate's title button picks first.
		viewPager.setCurrentItem(0);
		tabs.setOnPageChangeOutSideListener(this);
		
	}

	/**
	 * 显示每天仅能提现一次弹窗
	 */
	public void showWithdrawalOnceDialog(){
		List<String> strs = new ArrayList<String>();
		strs.add("每天仅能提现一次哦");
		// Shows a one-line info dialog with a single confirm label, passing null for the title and
		// the listener.
		VVDialogUtil.showInfoDialogExample(this, null, "好的", strs, null);
	}
	
	/**
	 * 显示提现金额需大于50弹窗
	 */
	public void showOutMoneyDialog() {
		List<String> strs = new ArrayList<String>();
		strs.add("提现金额需大于50元");
		VVDialogUtil.showInfoDialogExample(this, null, "好的", strs, null);
	}
	
	@Override
	public void initData() {
		loadWalletInfo();
	}

	/**
	 * 加载用户钱包信息
	 */
	private void loadWalletInfo(){
		// The reply arrives later through getWalletInfoHandler, a field initialised before
		// onCreate runs, so it is never null here.
		ServerDataAccessUtil.getUserAccount(getWalletInfoHandler);
	}
	/**
	 * 获取用户钱包的回调处理对象
	 */
	private ServerCallBack getWalletInfoHandler = new ServerCallBack() {

		@Override
		public void onSuccess(String result) {
			try {
				// The parsed account is stored first, so getAccountMoney and getBalanceMoney can
				// see it. Then the listener and the Alipay fragment are told; the deposit-card
				// fragment is not notified directly.
				accountMoney = ServerDataParseUtil.getAccountMoney(result);
				setAccountMoney(accountMoney);
				onGetAccountMoneyListener.onGetAccountMoney(accountMoney);
				toAlipayFragment.onGetAccountMoney(accountMoney);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseException e) {
				e.printStackTrace();
				showToast(e.getErrorMessage());
			} catch (SessionInvalidException e) {
				showToast(e.getErrorMessage());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onStart() {
		}

		// On failure nothing is shown and accountMoney keeps its previous value, which is null
		// until the first success.
		@Override
		public void onFailure(Throwable error, String content) {
		}
	};

	/**
	 * It needs accountMoney to be loaded. A balance of "120" gives 120, while an empty value or
	 * one that fails integer parsing, such as "12.5", gives 0.
	 */
	public int getBalanceMoney(){
		int balanceMoney = 0;
		String money = accountMoney.getMoney_balance();
		if (!TextUtils.isEmpty(money)) {
			try {
				balanceMoney = Integer.parseInt(money);
			} catch (NumberFormatException e) {
				balanceMoney = 0;
				e.printStackTrace();
			}
		}
		return balanceMoney;
	}
	
	public interface OnGetAccountMoneyListener {
		public void onGetAccountMoney(AccountMoney accountMoney);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Re-setting the title rebinds the right button to the page at this position. Only
		// positions 0 and 1 are handled; anything else leaves the title unchanged.
		if(position==0){
			setCommonTitle(new OnLeftClickListener() {

				@Override
				public void onLeftClick() {
					finish();
				}
			}, "提现", "确认提现", new OnRightClickListener(){
				@Override
				public void onRightClick() {
					toAlipayFragment.applyWithAlipay();
				}
			});
		}else if(position == 1){
			setCommonTitle(new OnLeftClickListener() {

				@Override
				public void onLeftClick() {
					finish();
				}
			}, "提现", "确认提现", new OnRightClickListener(){
				@Override
				public void onRightClick() {
					toDepositCardFragment.applyWithDepositCard();
				}
			});
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	public OnGetAccountMoneyListener getOnGetAccountMoneyListener() {
		return onGetAccountMoneyListener;
	}

	public void setOnGetAccountMoneyListener(
			OnGetAccountMoneyListener onGetAccountMoneyListener) {
		this.onGetAccountMoneyListener = onGetAccountMoneyListener;
	}
}
