/*
 * Plain data holder for one delivery review: reviewer nickname, score, comment text, time and
 * review type, each stored as an unchecked string.
 */
package com.obveria.peisong.entity;

/**
 * 配送评价
 */
public class PeisongPingjiaEntity {

	//用户名称
	private  String   user_nickname;
	
	//分数
	private  String   score;
	
	//评论
	private  String   rev_text;
	
	//时间
	private  String   add_time;
	
	//评价类型
	private  String   rev_type;

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	/**
	 * The score is returned as the raw string; parsing it to a number and handling null or
	 * non-numeric text is left to the caller.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRev_text() {
		return rev_text;
	}

	public void setRev_text(String rev_text) {
		this.rev_text = rev_text;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getRev_type() {
		return rev_type;
	}

	public void setRev_type(String rev_type) {
		this.rev_type = rev_type;
	}
	
	
}
