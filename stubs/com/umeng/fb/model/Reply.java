// Stand-in for the Umeng feedback SDK (not served by any registry): one feedback message (type "user_reply"/"dev_reply", status "sending"/"sent"/"not_sent").
package com.umeng.fb.model;

public class Reply {
	public String content, type, status;
	public long created_at;

	Reply(String content, String type, String status, long created_at) {
		this.content = content;
		this.type = type;
		this.status = status;
		this.created_at = created_at;
	}
}
