/*
 * One birthday row as a plain bean holding id, name, birth date, notice flag, phone and message;
 * it is Serializable so it can travel in Intent extras between the list and BirthEditActivity.
 */
package com.brivilix.souvenir.database;

import java.io.Serializable;

/**
 * 一条生日记录，birthStr 为 yyyyMMdd，noticeStr 为 "yes" 或 "no"
 */
public class BirthRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 until set from a database row; update and delete match on it.
	 */
	private int id;
	/**
	 * The strings start empty, not null, so a new record can be shown and compared with equals
	 * before any setter runs.
	 */
	private String nameStr = "";
	private String birthStr = "";
	private String noticeStr = "";
	private String phoneStr = "";
	private String msgStr = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNameStr() {
		return nameStr;
	}

	public void setNameStr(String nameStr) {
		this.nameStr = nameStr;
	}

	public String getBirthStr() {
		return birthStr;
	}

	public void setBirthStr(String birthStr) {
		this.birthStr = birthStr;
	}

	public String getNoticeStr() {
		return noticeStr;
	}

	public void setNoticeStr(String noticeStr) {
		this.noticeStr = noticeStr;
	}

	public String getPhoneStr() {
		return phoneStr;
	}

	public void setPhoneStr(String phoneStr) {
		this.phoneStr = phoneStr;
	}

	public String getMsgStr() {
		return msgStr;
	}

	public void setMsgStr(String msgStr) {
		this.msgStr = msgStr;
	}
}
