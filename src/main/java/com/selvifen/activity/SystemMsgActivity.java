/*
 * Shows a paged list of system messages from the server. It loads page 1 when the screen opens and
 * adds more pages when the user pulls up from the bottom of the list. loadMessage builds the
 * adapter from the first page and stores a message version in preferences through processRedDot;
 * loadMoreMsg then adds later pages to that adapter. Both methods share currentPage, which goes up
 * by one only after a non-empty page is shown, so a failed or empty load asks for the same page
 * again next time.
 */
package com.selvifen.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.comotech.vv.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvifen.adapter.SystemMsgAdapter;
import com.selvifen.exception.ResponseException;
import com.selvifen.exception.SessionInvalidException;
import com.selvifen.model.SysMessage;
import com.selvifen.server.ServerCallBack;
import com.selvifen.server.ServerDataAccessUtil;
import com.selvifen.server.ServerDataParseUtil;
import com.selvifen.util.JsonUtil;
import com.selvifen.util.PreferencesService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgActivity extends BaseActivity{
	private String TAG = getClass().getSimpleName();

	private PullToRefreshListView pullToRefreshListView;
	private List<SysMessage> messages;
	private SystemMsgAdapter msgAdapter;
	/**
	 * Next page to request on a pull. It starts at 1 and becomes 2 once the first page has loaded,
	 * so the first pull asks for page "2".
	 */
	int currentPage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_msg);
		initViews();
		initData();
	}
	@Override
	public void initViews() {
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, "系统消息", null, null);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pulling works only from the bottom, so a pull always adds a page and never reloads from
		// the top.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多");
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page size stays "10", the same as the first load, so page numbers line up
				// with what has already been shown.
				loadMoreMsg("" + currentPage, "10");
			}
		});
	}
	@Override
	public void initData() {
		ListView listView = pullToRefreshListView.getRefreshableView();
		loadMessage("1", "10");
	}

	public void loadMoreMsg(String page, String count) {
		try {
			ServerDataAccessUtil.systemMessages(page, count, new ServerCallBack() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String content) {
					// The refresh indicator is closed before parsing, so it stops even when
					// parsing throws.
					pullToRefreshListView.onRefreshComplete();
					try {
						List<SysMessage> msgs= ServerDataParseUtil.sysMessages(content);
						// A non-empty messages list means loadMessage has already created
						// msgAdapter. A pull before that, or an empty page, leaves the list and
						// currentPage unchanged.
						if (messages != null && messages.size() > 0 && msgs != null && msgs.size() > 0) {
							msgAdapter.getMessages().addAll(msgs);
							msgAdapter.notifyDataSetChanged();
							currentPage +=1;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
					} catch (SessionInvalidException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// The page counter is left as it is, so the next pull retries the same page.
					pullToRefreshListView.onRefreshComplete();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadMessage(String page, String count) {
		try {
			ServerDataAccessUtil.systemMessages(page, count, new ServerCallBack() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String content) {
					pullToRefreshListView.onRefreshComplete();
					try {
						// processRedDot catches its own exceptions, so the version is stored
						// whether or not the message list below parses or is empty.
						processRedDot(content);
						messages = ServerDataParseUtil.sysMessages(content);
						if (messages != null && messages.size() > 0) {
							// Each successful first load sets a new adapter in place of any
							// earlier one.
							msgAdapter = new SystemMsgAdapter(SystemMsgActivity.this,messages);
							pullToRefreshListView.setAdapter(msgAdapter);
							currentPage +=1;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ResponseException e) {
						e.printStackTrace();
					} catch (SessionInvalidException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the response data as JSON and saves its "sys_message_version" under
	 * "key_local_message". Any failure is printed and swallowed, so it never stops the list from
	 * loading.
	 */
	public void processRedDot(String content){
		try {
			// Remembers the latest system message version seen by the user
			String responseData = ServerDataParseUtil.getResponseData(content);
			JSONObject jsonObject = JsonUtil.loadJSON(responseData);
			String sys_message_version = jsonObject.optString("sys_message_version");
			PreferencesService.getInstance(this).putString("key_local_message",sys_message_version);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
