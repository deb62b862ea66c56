/*
 * Runs a one-to-one text chat over the Easemob SDK: the conversation for the userId extra comes
 * from the chat manager, and the adapter reads its message list afresh on each call. While resumed
 * the screen listens for chat events, and any event marks all messages read and scrolls to the
 * newest on the UI thread. Sending builds a text message, hands it to the SDK with a callback that
 * only logs, clears the input and refreshes at once.
 */
package com.selvifen.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.selvifen.activity.BaseActivity;
import com.selvifen.util.Logger;

/**
 * Single chat with the other party (extras: chatType, userId = the other party's phone, optional
 * username, PERSON_TYPE: "1" a passenger, else the car owner); lists the conversation and marks
 * it read while shown.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
	private static final String TAG = "ChatActivity";
	private String toChatUsername;
	private EMConversation conversation;
	private ListView lv_chat;
	private EditText et_chat_msg;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vv_activity_chat);
		// Read before initData, which opens the conversation with it.
		toChatUsername = getIntent().getStringExtra("userId");
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		// PERSON_TYPE "1": the other party is a passenger, otherwise the car owner.
		String name = getIntent().getStringExtra("username");
		if (TextUtils.isEmpty(name)) {
			name = "1".equals(getIntent().getStringExtra("PERSON_TYPE")) ? "乘客" : "车主";
		}
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		}, name, null, null);
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		et_chat_msg = (EditText) findViewById(R.id.et_chat_msg);
		((Button) findViewById(R.id.btn_chat_send)).setOnClickListener(this);
	}

	@Override
	public void initData() {
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter();
		lv_chat.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen listens only between onResume and onPause, so events while paused do not
		// refresh it; the refresh in onResume catches up instead.
		EMChatManager.getInstance().registerEventListener(this);
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	private void refresh() {
		conversation.markAllMessagesAsRead();
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message; with no messages the index is -1.
		lv_chat.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// runOnUiThread keeps adapter and list updates on the UI thread whichever thread delivers
		// the event.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed first, so input of only spaces counts as empty and nothing is sent.
		String text = et_chat_msg.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			showToast("请输入消息内容");
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		// The recipient is the other party's id from the userId extra.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				Logger.d(TAG, "sent to " + toChatUsername);
			}

			@Override
			public void onError(int code, String msg) {
				Logger.e(TAG, "send failed: " + code + " " + msg);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		et_chat_msg.setText("");
		// Refreshes without waiting for the send callback, whose methods only log.
		refresh();
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Read from the conversation on every call, so notifyDataSetChanged alone picks up new
			// messages.
			return conversation.getAllMessages().size();
		}

		@Override
		public EMMessage getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ChatActivity.this, R.layout.vv_item_chat_message, null);
			}
			EMMessage message = getItem(position);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_chat_content);
			// Shows the body text, then aligns the row right for sent messages and left for
			// received ones.
			tv.setText(((TextMessageBody) message.getBody()).getMessage());
			((LinearLayout) convertView).setGravity(
					message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
			return convertView;
		}
	}
}
