/*
 * Reacts to any broadcast it is registered for by starting the birthday-check service. The
 * receiver does no checking itself.
 */
package com.brivilix.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivilix.mainframe.MainFrameActivity;

/* 继承BroadcastReceiver，创建自己的广播接收器 */

public class BirthBroadcastReceivcer extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 启动生日检查服务
		Intent it = new Intent(context, BirthService.class);
		// If BirthService is already running, no second instance is created: the start is
		// delivered to it again, so it re-checks at once and reschedules its 12-hour timer.
		context.startService(it);
		Intent notificationIntent = new Intent(context, MainFrameActivity.class);
	}

}
