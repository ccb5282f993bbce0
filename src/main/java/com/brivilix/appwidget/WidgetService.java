/*
 * Fills the home-screen widget each time the service is started, showing today's date with its
 * weekday and a count of days since a stored start date. It builds RemoteViews for the widget
 * layout and wires two clickable views to open MainFrameActivity, one carrying an "ifShare" extra.
 * It then pushes the views to every instance of MyAppWidgetProvider through AppWidgetManager.
 */
package com.brivilix.appwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.brivilix.mainframe.MainFrameActivity;
import com.pengsh.jinianri.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class WidgetService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		RemoteViews updateViews = new RemoteViews(this.getPackageName(),
				R.layout.widgetlayout);

		ComponentName thisWidget = new ComponentName(this,
				MyAppWidgetProvider.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		updateViews.setTextViewText(R.id.datetextview, getDateString());
		updateViews.setTextViewText(R.id.widget_days, loveDate());

		Intent shareIntent = new Intent(WidgetService.this,
				MainFrameActivity.class);
		shareIntent.putExtra("ifShare", true);
		// Both PendingIntents use request code 0 and FLAG_UPDATE_CURRENT; the action makes this
		// intent differ from daysIntent, because extras don't count when PendingIntents are
		// matched. Without it, creating daysbtn would overwrite these extras and drop ifShare.
		shareIntent.setAction("ifShare");
		PendingIntent sharebtn = PendingIntent.getActivity(
				WidgetService.this, 0, shareIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		updateViews.setOnClickPendingIntent(R.id.widget_share, sharebtn);

		Intent daysIntent = new Intent(WidgetService.this,
				MainFrameActivity.class);
		PendingIntent daysbtn = PendingIntent.getActivity(WidgetService.this,
				0, daysIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		updateViews.setOnClickPendingIntent(R.id.widget_days, daysbtn);

		manager.updateAppWidget(thisWidget, updateViews);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private String getDateString() {
		Calendar c = Calendar.getInstance();
		// The date is always read in GMT+8, whatever the device's time zone.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String date = String.valueOf(c.get(Calendar.DATE));
		// Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, so 1 maps to "天" and 7 to
		// "六".
		String day = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if (day.equals("1")) {
			day = "天";
		} else if (day.equals("2")) {
			day = "一";
		} else if (day.equals("3")) {
			day = "二";
		} else if (day.equals("4")) {
			day = "三";
		} else if (day.equals("5")) {
			day = "四";
		} else if (day.equals("6")) {
			day = "五";
		} else if (day.equals("7")) {
			day = "六";
		}
		return month + "月" + date + "日，" + "周" + day;
	}

	private String loveDate() {
		String mLove_Date = getSharedPreferences("Jinianri", MODE_PRIVATE)
				.getString("love_date", "");
		// With no stored love_date, the widget shows "?" in place of a number.
		if (mLove_Date.equals("")) {
			return "?";
		} else {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

			Date date_start = null;
			Date date_end = new Date();
			try {
				date_start = simpleDateFormat.parse(mLove_Date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Integer division drops the part of a day not yet finished, and adding 1 counts the
			// start day as day 1. For example, 50 hours after the parsed midnight gives 50 / 24 =
			// 2, and the method returns "3".
			long day = (date_end.getTime() - date_start.getTime())
					/ (24 * 60 * 60 * 1000);
			return String.valueOf(day + 1);
		}
	}
}
