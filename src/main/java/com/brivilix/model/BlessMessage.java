package com.brivilix.model;

import cn.bmob.v3.BmobObject;

/**
 * 云端表 BlessMessage 的一行：祝福语 msg 和人气 num
 */
public class BlessMessage extends BmobObject {
	private String msg;
	private Integer num;

	public String getMsg() {
		return msg;
	}

	public Integer getHot() {
		return num;
	}
}
