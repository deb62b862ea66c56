/*
 * Wraps the invited-user list with the invite count and reward score, both Strings; the count is
 * set separately rather than derived from the list size, so the two can differ.
 */
package com.selvifen.model;

import java.io.Serializable;
import java.util.List;

/**
 * 被邀请的用户信息的列表实体
 */
public class InvitedUsersInfo implements Serializable {

	private String inviteNum; //被邀请用户的数量
	private String inviteScore; //被邀请用户的奖励积分
	private List<InvitedUser> inviteList;    //被邀请用户信息数据
	
 
   public List<InvitedUser> getInviteList() {
		return inviteList;
	}
	public void setInviteList(List<InvitedUser> inviteList) {
		this.inviteList = inviteList;
	}
public String getInviteScore() {
		return inviteScore;
	}
	public void setInviteScore(String inviteScore) {
		this.inviteScore = inviteScore;
	}
	public String getInviteNum() {
		return inviteNum;
	}
	public void setInviteNum(String inviteNum) {
		this.inviteNum = inviteNum;
	}

	
	 
	
}
