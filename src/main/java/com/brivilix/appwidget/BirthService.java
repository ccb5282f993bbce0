/*
 * Checks stored birthday records against today's date in the background, posting a status-bar
 * notification and sending an SMS greeting for each match. Each start reloads all records from the
 * database, checks them at once, and schedules the same reload-and-check on a Handler every 12
 * hours. The fields lastNameStr and lastAgeStr carry the latest match from one check to the next,
 * so the same person at the same age is not notified or texted twice in a row. When it is
 * destroyed, the service starts itself again.
 */
package com.brivilix.appwidget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.brivilix.app.DateFormatChange;
import com.brivilix.mainframe.BlessMsgActivity;
import com.brivilix.souvenir.database.BirthDataBaseHelper;
import com.brivilix.souvenir.database.BirthRecord;
import com.pengsh.jinianri.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台服务 负责检查当天生日，发送通知和祝福短信
 */
public class BirthService extends Service {
	/**
	 * Replaced as a whole by every getFromDataBase call, so each check sees the database as it is
	 * at that moment.
	 */
	private List<BirthRecord> mRecords;
	private SmsManager manager;
	/**
	 * Both start empty and are reset only when a new instance is created, since they live in
	 * fields.
	 */
	private String lastNameStr = "";
	private String lastAgeStr = "";

	/**
	 * Built on the thread that creates the service, the main thread, so the runnable's database
	 * reads and SMS sends run there.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getFromDataBase();
			findBirth();
			System.out.println("xxxx");
			// 43200000 ms is 12 × 60 × 60 × 1000, that is 12 hours; the runnable re-posts itself,
			// so it repeats until removeCallbacks drops it.
			handler.postDelayed(this, 43200000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = SmsManager.getDefault();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		getFromDataBase();
		findBirth();
		// Checks once now, then queues the runnable 12 hours later, in place of the one that an
		// earlier start queued.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 43200000);
	}

	// 计算是否有黄道吉日XD
	private void findBirth() {
		// 获取当前时间
		String nowDateStr = DateFormatChange.getNowDateStr();
		// 遍历数据库，寻找生日星人~~
		for (int i = 0; i < mRecords.size(); i++) {
			// Compares characters 4 to 7 of the birth string, so "19900315" gives "0315"; a match
			// needs getNowDateStr to return those same four characters, and a birth string shorter
			// than 8 characters throws here.
			if (mRecords.get(i).getBirthStr().substring(4, 8)
					.compareTo(nowDateStr) == 0) {
				// 若该用户设置了通知
				String nameStr = mRecords.get(i).getNameStr();
				String ageStr = DateFormatChange.toBirthAge(mRecords.get(i)
						.getBirthStr());
				// The notification and the SMS further down are skipped when this instance has
				// already sent them for the same name and age.
				boolean isLast = isLastBirth(nameStr, ageStr);
				if (!isLast) {
					// Only the exact lowercase "yes" turns on the notification; the SMS branch
					// below ignores this flag.
					if (mRecords.get(i).getNoticeStr().equals("yes")) {
						// 设置状态栏通知
						int icon = R.drawable.logo_108;
						CharSequence tickerText = "生日提醒";
						long when = System.currentTimeMillis();
						Notification notification = new Notification(icon,
								tickerText, when);
						// 设置为默认声音和振动
						notification.defaults |= Notification.DEFAULT_SOUND;
						notification.defaults |= Notification.DEFAULT_VIBRATE;
						Context context = getApplicationContext();
						CharSequence contentTitle = "生日提醒";
						CharSequence contentText = mRecords.get(i).getNameStr()
								+ "今天过"
								+ DateFormatChange.toBirthAge(mRecords.get(i)
										.getBirthStr()) + "岁生日哟，快去送上你的祝福吧！";
						Intent notificationIntent = new Intent(this,
								BlessMsgActivity.class);
						PendingIntent contentIntent = PendingIntent
								.getActivity(this, 0, notificationIntent, 0);
						notification.setLatestEventInfo(context, contentTitle,
								contentText, contentIntent);
						String ns = Context.NOTIFICATION_SERVICE;
						NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
						// With the fixed id 1, each new notification replaces the one before it,
						// so after two matches in one check only the last stays visible.
						mNotificationManager.notify(1, notification);
					}
				}

				// 若该用户设置了发送祝福
				if (!isLast && mRecords.get(i).getPhoneStr().length() == 11) {
					if (!mRecords.get(i).getMsgStr().isEmpty()) {

						// divideMessage splits text longer than one SMS into parts, and each part
						// is sent as its own message with no sent or delivery callbacks.
						ArrayList<String> list = manager
								.divideMessage(mRecords.get(i).getMsgStr());
						for (String text : list) {

							manager.sendTextMessage(mRecords.get(i).getPhoneStr(), null,
									text, null, null);
						}
					} else {
						// 没有默认祝福语的话就直接发
						ArrayList<String> list = manager
								.divideMessage(mRecords.get(i).getNameStr()
										+ "生日快乐！");
						for (String text : list) {

							manager.sendTextMessage(mRecords.get(i).getPhoneStr(), null,
									text, null, null);
						}
					}
				}
			}
		}
	}

	// 从数据库获取数据信息
	private void getFromDataBase() {
		mRecords = new ArrayList<BirthRecord>();
		BirthDataBaseHelper mDataBaseHelper = new BirthDataBaseHelper(
				getApplicationContext());
		mRecords = mDataBaseHelper.findAll();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(runnable);
		Intent localIntent = new Intent();
		localIntent.setClass(this, BirthService.class); // 销毁时重新启动Service
		// The fresh instance runs a check in onStart right away, with lastNameStr and lastAgeStr
		// empty again.
		this.startService(localIntent);
		System.out.println("service is rerun");
	}

	/**
	 * Remembers one name-age pair only. Example: A and B both match in one check; A is stored,
	 * then B differs and replaces it. On the next check A differs from B, so A is notified and
	 * texted again, while a single daily match is sent once. An empty stored name or age counts as
	 * nothing remembered.
	 */
	private boolean isLastBirth(String nameStr, String ageStr) {
		boolean b = false;
		if (lastNameStr.length() == 0 || lastAgeStr.length() == 0) {
			lastNameStr = nameStr;
			lastAgeStr = ageStr;
		} else {
			if (lastNameStr.equals(nameStr) && lastAgeStr.equals(ageStr)) {
				b = true;
			} else {
				lastNameStr = nameStr;
				lastAgeStr = ageStr;
			}
		}
		return b;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("service is rerun");
		return super.onStartCommand(intent, START_STICKY, startId);
	}
}
