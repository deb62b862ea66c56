/*
 * Shows a chat-style feedback thread between the user and the support side, backed by the feedback
 * agent's default conversation. The list adapter reads the conversation's reply list directly on
 * every call. The list is therefore refreshed through a main-thread handler that calls
 * notifyDataSetChanged after the user sends text or the sync callback reports support replies.
 * Each row picks a support or user layout by reply type, shows send status for the user's own
 * messages, and adds an automatic thank-you bubble once a user message is neither sending nor
 * failed. A timestamp appears only where the next reply came much later. initViews must run before
 * initData, because initData attaches the adapter to the list that initViews looks up.
 */
package com.selvifen.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.selvifen.util.PreferencesService;
import com.selvifen.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 意见反馈
 * 
 */
public class ReplyActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = ReplyActivity.class.getName();
	private EditText inputEdit;
	private Button sendBtn;
	private ListView mListView;

	private ReplyAdapter adapter;

	private FeedbackAgent mAgent;
	private Conversation mComversation;

	private Context mContext;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_layout);
		mContext = this;
		
		// Views come first: the header is added and the list looked up before initData sets the
		// adapter on it.
		initViews();
		
		initData();
	}

	@Override
	public void initData() {
		// The conversation must exist before the adapter is created, since every adapter method
		// reads its reply list.
		mAgent = new FeedbackAgent(this);
		mComversation = mAgent.getDefaultConversation();
		adapter = new ReplyAdapter();
		mListView.setAdapter(adapter);
		
		// The ListView count includes the header view added in initViews, so count - 1 is the last
		// row.
		int count = mListView.getCount();
        if (count > 0) {
            mListView.setSelection(count - 1);
        }
		// Pulls replies from the server; the listener below redraws the list when support replies
		// arrive.
		sync();
		
	}

	

	
	@Override
	public void initViews() {
		
		setCommonTitle(new OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				ReplyActivity.this.finish();
			}
		
		}, "我要吐槽", null, null);
		mListView = (ListView) findViewById(R.id.fb_reply_list);
		sendBtn = (Button) findViewById(R.id.fb_send_btn);
		inputEdit = (EditText) findViewById(R.id.fb_send_content);
		
		addHeadView(mListView);//顶部提示语
		
		sendBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fb_send_btn) {
			String content = inputEdit.getText().toString();
			// The input is cleared whether or not it held text; empty text sends nothing.
			inputEdit.getEditableText().clear();
			if (!TextUtils.isEmpty(content)){
				hideInputMethod();
				mListView.setSelection(mListView.getCount() - 1);
				// The reply is added to the local conversation first; the handler message then
				// redraws the list with it, and the sync uploads it.
				mComversation.addUserReply(content);
				mHandler.sendMessage(new Message());
				sync();
			}
			
		}
	}

	/**
	 * 加载已有的反馈信息
	 */
	private void sync() {

		mComversation.sync(new SyncListener() {

			@Override
			public void onSendUserReply(List<Reply> replyList) {
			}

			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				// Only a non-empty batch of support replies triggers a redraw.
				if (null != replyList && replyList.size() >= 1) {
					mHandler.sendMessage(new Message());
				}
			}

		});
	}
	
	/**
	 * Messages from the send path and the sync callback are handled here on the main thread. The
	 * adapter is told the reply list changed, and the list jumps to its newest row.
	 */
	private Handler mHandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
			mListView.setSelection(mListView.getCount() - 1);
		}
	};

	/**
	 * Does the same redraw as mHandler but scrolls before notifying; it receives the message
	 * posted when the last user reply is drawn.
	 */
	private Handler msgStatusHandler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			mListView.setSelection(mListView.getCount() - 1);
			adapter.notifyDataSetChanged(); 
		}
		
	};
	
	private void addHeadView(ListView listview){
		View headView = LayoutInflater.from(this).inflate(R.layout.layout_reply_title_tips, null);
		// The header is added before initData sets the adapter, which older ListView versions
		// require for header views.
		listview.addHeaderView(headView);
	}

	/**
	 * Two view types keep recycled rows tied to the right layout, because getItemViewType uses the
	 * same support/user split as the inflation in getView.
	 */
	class ReplyAdapter extends BaseAdapter {
		int VIEW_TYPE_DEV = 0;
		int VIEW_TYPE_USER = 1;
		int VIEW_TYPE_COUNT = 2;

		int lastCount = 0;

		@Override
		public int getCount() {
			return mComversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position) {
			return mComversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			// Any type other than "dev_reply" counts as a user row.
			if ("dev_reply".equals(mComversation.getReplyList().get(position).type)) {
				return VIEW_TYPE_DEV;
			} else {
				return VIEW_TYPE_USER;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reloads the default conversation if the field is null before reading the reply list.
			if (mComversation == null) {
				mComversation = mAgent.getDefaultConversation();
			}
			ViewHolder viewHolder = null;
			Reply  newReply = mComversation.getReplyList().get(position);

			if (newReply != null) {
				if (convertView == null) {
					if ("dev_reply".equals(newReply.type)) {
						convertView = (View) LayoutInflater.from(
								ReplyActivity.this).inflate(
								R.layout.layout_reply_admin, null);
					} else {
						convertView = (View) LayoutInflater.from(ReplyActivity.this).inflate(
								R.layout.layout_reply_user, null);
					}

					viewHolder = new ViewHolder();
					viewHolder.replyHead = (CircleImageView) convertView
							.findViewById(R.id.reply_iv_userhead);
					viewHolder.replyContent = (TextView) convertView
							.findViewById(R.id.reply_tv_chatcontent);
					viewHolder.replyProgressBar = (ProgressBar) convertView
							.findViewById(R.id.reply_pb_sending);
					viewHolder.replyStateFailed = (ImageView) convertView
							.findViewById(R.id.reply_msg_status);
					viewHolder.replyData = (TextView) convertView
							.findViewById(R.id.reply_timestamp);
					viewHolder.adminReplyLayout = (LinearLayout) convertView
			                .findViewById(R.id.layout_reply);
					viewHolder.adminHeader = (CircleImageView) convertView
							.findViewById(R.id.default_iv_userhead);
					viewHolder.adminContent = (TextView) convertView
							.findViewById(R.id.default_tv_chatcontent);

					// The auto-reply bubble starts hidden; the status logic below decides whether
					// to show it.
					viewHolder.adminReplyLayout.setVisibility(View.GONE);
					// 把ViewHolder和converView绑定起来，也就是ViewHolder是converVIew的一个属性
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				// Sets the content and, for "user_reply", the status widgets; the lines that
				// follow set them again for every non-support reply.
				handleReplyMessage(newReply, viewHolder, position);

				viewHolder.replyContent.setText(newReply.content);
				if ("dev_reply".equals(newReply.type)) {
					viewHolder.replyHead.setImageResource(R.drawable.xiaowei);
				} else {
					//显示图像那一部分
					String url=PreferencesService.getInstance(getActivity()).getString("avatar_url");
					if (!TextUtils.isEmpty(url)) {
						ImageLoader.getInstance().displayImage(url, (ImageView)viewHolder.replyHead);
					}else { 
						// Gender "2" selects the woman avatar; any other stored value selects the
						// man avatar.
						if(PreferencesService.getInstance(getActivity()).getString("gender").equals("2")){
							viewHolder.replyHead.setImageResource(R.drawable.vv_face_woman);
				    	}else {
				    		viewHolder.replyHead.setImageResource(R.drawable.vv_face_man);
				    	}
					}		
					
				}

				/**
				 * 管理员的回复
				 */
				if (!"dev_reply".equals(newReply.type)) {
						// 判断自己的fail ui
					if ("not_sent".equals(newReply.status))
						viewHolder.replyStateFailed.setVisibility(View.VISIBLE);
					else
						viewHolder.replyStateFailed.setVisibility(View.GONE);
					if ("sending".equals(newReply.status))
						viewHolder.replyProgressBar.setVisibility(View.VISIBLE);
					else
						viewHolder.replyProgressBar.setVisibility(View.GONE);
					
					// When both indicators are hidden, the reply is neither "not_sent" nor
					// "sending", so the canned support reply is shown under it. For example,
					// status "sent" shows the bubble and "sending" hides it.
					if(View.GONE == viewHolder.replyProgressBar.getVisibility() && View.GONE == viewHolder.replyStateFailed.getVisibility()){
						viewHolder.adminReplyLayout.setVisibility(View.VISIBLE);
						viewHolder.adminHeader.setImageResource(R.drawable.xiaowei);
						viewHolder.adminContent.setText("亲，感谢您的反馈，客服妹子会第一时间把您的问题反馈传达给产品和技术GG。感谢您对我们的支持！"
								+"请继续支持微微，我们会越来越好。"+"微微拼车，为你拼了！");
					}else{
						viewHolder.adminReplyLayout.setVisibility(View.GONE);
					}
				}

				// The final reply has no successor, so it never shows a timestamp.
				if (position + 1 < mComversation.getReplyList().size()) {
					/**
					 * 与下一条回复间隔超过100000毫秒才显示时间
					 */
					Reply nextReply = mComversation.getReplyList().get(position + 1);
					// Times are in milliseconds: created_at 1,000,000 with the next reply at
					// 1,150,000 gives a gap of 150,000, which is over 100,000, so this reply shows
					// its time; a 60,000 gap hides it.
					if (nextReply.created_at - newReply.created_at > 100000) { 
						Date date = new Date(newReply.created_at);
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String timeStr = format.format(date);
						viewHolder.replyData.setText(timeStr);
						viewHolder.replyData.setVisibility(View.VISIBLE);
					} else { 
						viewHolder.replyData.setVisibility(View.GONE);
					}
				} else {
					viewHolder.replyData.setVisibility(View.GONE);
				}

			}

			// Records the position drawn most recently.
			lastCount = position;
			return convertView;
		}

		private void handleReplyMessage(Reply reply, ViewHolder holder,int position) {
			String content = reply.content;
			holder.replyContent.setText(content);
			// 判断自己的fail ui
			if ("user_reply".equals(reply.type)) {
				// In this string switch, statuses other than these three leave the indicators as
				// the recycled row had them.
				switch (reply.status) {
				case "sent":
					holder.replyProgressBar.setVisibility(View.GONE);
					holder.replyStateFailed.setVisibility(View.GONE);
					break;
				case "not_sent":
					holder.replyProgressBar.setVisibility(View.GONE);
					holder.replyStateFailed.setVisibility(View.VISIBLE);
					break;
				case "sending":
					holder.replyProgressBar.setVisibility(View.VISIBLE);
					holder.replyStateFailed.setVisibility(View.GONE);
					break;
				}
				
				// Drawing the newest reply, when it is a user reply, posts a message that scrolls
				// to the bottom and notifies the adapter again.
				if(position == getCount() - 1){
					Message msg = msgStatusHandler.obtainMessage();
			        msgStatusHandler.sendMessage(msg);
				}
				
			}
		}

		/**
		 * Stored on the row through setTag, so recycled rows reuse these lookups instead of
		 * calling findViewById again.
		 */
		class ViewHolder {
			CircleImageView replyHead;
			TextView replyContent;
			TextView replyData;
			ProgressBar replyProgressBar;
			ImageView replyStateFailed;
			
			LinearLayout adminReplyLayout;
			CircleImageView adminHeader;
			TextView adminContent;
		}
	}
}
