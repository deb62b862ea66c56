// Stand-in for the Umeng feedback SDK (not served by any registry): told the outcome of a feedback sync.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
	void onReceiveDevReply(List<Reply> replyList);

	void onSendUserReply(List<Reply> replyList);
}
