/*
 * Posts a single notification with sound when the service is created; tapping it opens
 * MainFrameActivity and clears it. Later starts of a running instance post nothing, since only
 * onCreate does work.
 */
package com.brivilix.appwidget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.brivilix.mainframe.MainFrameActivity;
import com.pengsh.jinianri.R;

public class autoBoot extends Service {

	private NotificationManager notificationManager = null;
	private Notification notification = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	

	@Override
	public void onCreate() {
		System.out.println("bootstart");
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher,
				"\ufffd\ufffd\ufffd\ufffd\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", System.currentTimeMillis());
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				MainFrameActivity.class), 0);
		notification.setLatestEventInfo(autoBoot.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				"\ufffd\ufffd\ufffd\ufffd\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				pendingIntent);
		// Assigning rather than OR-ing sets FLAG_AUTO_CANCEL as the only flag.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 向通知栏发送通知
		notification.defaults = Notification.DEFAULT_SOUND;
		// Id 0 differs from BirthService's id 1, so the two notifications do not replace each
		// other.
		notificationManager.notify(0, notification);
		super.onCreate();
	}
}
