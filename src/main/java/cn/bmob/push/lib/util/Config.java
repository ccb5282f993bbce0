/*
 * Holds global settings as public static, non-final fields: a heartbeat interval, a store name and
 * two key strings, so any code can reassign them.
 */
package cn.bmob.push.lib.util;

/**
 * 项目的一些公共变量
 */
public class Config {
	//心跳时间，默认一分钟
	public static int HEARTBEAT_TIME=60;
	public static String NAME_SPNAME="bmob_push";
	public static String KEY_PUSHAPPKEY="push_appkey";
	public static String KEY_SERVERURL="server_url";

}
