/*
 * On a received broadcast, starts the birthday service by its action string and starts autoBoot,
 * which posts a notification.
 */
package com.brivilix.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class bootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("bootstart");
		Intent newintent = new Intent();
		// This implicit intent reaches BirthService only through an intent filter declaring this
		// action.
		newintent.setAction("com.brivilix.appwidget.BirthService");
		context.startService(newintent);
		context.startService(new Intent(context, autoBoot.class));
	}
}
