package com.selvifen.friend.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.comotech.vv.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.selvifen.chat.activity.ChatActivity;
import com.selvifen.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab of the carpool friends: the chat conversations, each opening its chat.
 * personType is the user's role ("1" passenger), so the other party has the other one.
 */
public class CarpoolFriendMessageFragment extends BaseFragment {
	private View view;
	private ListView lv_conversation;
	private TextView tv_no_message;
	private String personType;
	private final List<EMConversation> mConversations = new ArrayList<EMConversation>();
	private ConversationAdapter mAdapter;

	public static CarpoolFriendMessageFragment newInstance(String personType) {
		CarpoolFriendMessageFragment fragment = new CarpoolFriendMessageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("personType", personType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		personType = getArguments().getString("personType");
		view = inflater.inflate(R.layout.vv_fragment_carpool_friend_message, container, false);
		initViews();
		return view;
	}

	@Override
	public void initViews() {
		lv_conversation = (ListView) view.findViewById(R.id.lv_conversation);
		tv_no_message = (TextView) view.findViewById(R.id.tv_no_message);
		mAdapter = new ConversationAdapter();
		lv_conversation.setAdapter(mAdapter);
		lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("chatType", 1);
				intent.putExtra("userId", mConversations.get(position).getUserName());
				intent.putExtra("PERSON_TYPE", "1".equals(personType) ? "2" : "1");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			initData();
		}
	}

	@Override
	public void initData() {
		mConversations.clear();
		for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
			if (c.getAllMessages().size() > 0) {
				mConversations.add(c);
			}
		}
		mAdapter.notifyDataSetChanged();
		tv_no_message.setVisibility(mConversations.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class ConversationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mConversations.size();
		}

		@Override
		public Object getItem(int position) {
			return mConversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.vv_item_conversation, null);
			}
			EMConversation c = mConversations.get(position);
			List<EMMessage> messages = c.getAllMessages();
			EMMessage last = messages.get(messages.size() - 1);
			((TextView) convertView.findViewById(R.id.tv_conversation_name)).setText(c.getUserName());
			((TextView) convertView.findViewById(R.id.tv_conversation_last))
					.setText(((TextMessageBody) last.getBody()).getMessage());
			TextView unread = (TextView) convertView.findViewById(R.id.tv_conversation_unread);
			unread.setText(String.valueOf(c.getUnreadMsgCount()));
			unread.setVisibility(c.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
