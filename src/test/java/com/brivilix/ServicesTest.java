/*
 * Tests the app's background side under Robolectric: BirthService's birthday check, which posts a
 * notification and sends an SMS, the broadcasts that start it, the autoBoot service's
 * notification, and the home-screen widget that WidgetService fills. birthdayToday installs a
 * binder for the "isms" service so SmsManager.getDefault works in the test, and seeds a record
 * whose birthday is today. Each check builds and starts a service by hand through Robolectric,
 * then reads the notification by its id, the SmsManager shadow's last sent message, or the intents
 * the application started.
 */
package com.brivilix;

import static com.brivilix.App.app;
import static com.brivilix.App.idle;
import static com.brivilix.App.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ISmsImplBase;
import com.brivilix.appwidget.BirthService;
import com.brivilix.appwidget.MyAppWidgetProvider;
import com.brivilix.appwidget.WidgetService;
import com.brivilix.appwidget.autoBoot;
import com.brivilix.mainframe.BlessMsgActivity;
import com.brivilix.mainframe.MainFrameActivity;
import com.brivilix.souvenir.database.BirthDataBaseHelper;
import com.brivilix.souvenir.database.BirthRecord;
import com.pengsh.jinianri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { App.DeviceServiceIntents.class, App.DeviceWidgetUpdates.class })
public class ServicesTest {

	private static String startedService() {
		return shadowOf(app()).getNextStartedService().getComponent().getClassName();
	}

	// Reads the notification the code under test posted with this id.
	private static Notification notification(int id) {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(id);
	}

	// Gives the intent that tapping the notification would send.
	private static Intent opens(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	// Builds a new BirthService, creates it and starts it once, so every call runs a full check;
	// the SmsManager shadow then holds the last text sent.
	private static SmsManager checkBirthdays() {
		Robolectric.buildService(BirthService.class).create().startCommand(0, 1);
		return SmsManager.getDefault();
	}

	/** A phone with SMS, and 张三 turning 20 today. */
	private static String birthdayToday() {
		// The "isms" binder reports subscription 1 as preferred and no IMS SMS support.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISmsImplBase() {
			@Override
			public int getPreferredSmsSubscription() {
				return 1;
			}

			@Override
			public boolean isImsSmsSupportedForSubscriber(int subId) {
				return false;
			}
		});
		String today = new SimpleDateFormat("MMdd").format(new Date());
		// The birth date is the current year minus 20 followed by today's MMdd, so the check sees
		// a birthday today and an age of 20.
		record("张三", (Calendar.getInstance().get(Calendar.YEAR) - 20) + today, "yes", "13800138000", "");
		return today;
	}

	@Test
	public void birthdayCheckNotifiesAndTextsOnTheDay() {
		String today = birthdayToday();
		// 李四's date is 0101 unless today is 0101, in which case it is 0102, so his birthday never
		// falls today.
		record("李四", today.equals("0101") ? "19900102" : "19900101", "yes", "13900139000", "");

		SmsManager sms = checkBirthdays();
		Notification notice = notification(1);
		// Only 张三 is expected in notification 1, which opens BlessMsgActivity.
		assertTrue(shadowOf(notice).getContentText().toString().startsWith("张三今天过20岁生日"));
		assertEquals(BlessMsgActivity.class.getName(), opens(notice).getComponent().getClassName());
		assertEquals("13800138000", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		// With no message stored on the record, the text is the name followed by "生日快乐！".
		assertEquals("张三生日快乐！", shadowOf(sms).getLastSentTextMessageParams().getText());

		BirthRecord zhang = new BirthDataBaseHelper(app()).findAll().get(0);
		zhang.setMsgStr("祝你天天开心");
		new BirthDataBaseHelper(app()).update(zhang);
		sms = checkBirthdays();
		// Once a message is stored on the record, that message is what gets sent.
		assertEquals("祝你天天开心", shadowOf(sms).getLastSentTextMessageParams().getText());
	}

	@Test
	public void repeatedStartsTextOnceAndCheckTwelveHoursAfterTheLast() {
		birthdayToday();
		ServiceController<BirthService> service = Robolectric.buildService(BirthService.class).create()
				.startCommand(0, 1);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Clears the first start's text so a later send can be told apart.
		sms.clearLastSentTextMessageParams();
		ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
		service.startCommand(0, 2);
		// A second start one hour later sends nothing more.
		assertNull(sms.getLastSentTextMessageParams());

		BirthRecord renamed = new BirthDataBaseHelper(app()).findAll().get(0);
		renamed.setNameStr("李四");
		// The rename shows that the delayed check reads the database again instead of reusing the
		// first start's record.
		new BirthDataBaseHelper(app()).update(renamed);
		ShadowLooper.idleMainLooper(11, TimeUnit.HOURS);
		// Twelve hours after the first start (eleven after the second) nothing has been sent yet.
		assertNull(sms.getLastSentTextMessageParams());
		ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
		// At thirteen hours, twelve after the second start, the check runs and texts the new name.
		assertEquals("李四生日快乐！", sms.getLastSentTextMessageParams().getText());
	}

	@Test
	public void dateChangeStartsBirthService() {
		app().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		idle();
		assertEquals(BirthService.class.getName(), startedService());
	}

	@Test
	public void bootStartsBirthServiceAndAutoBoot() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// Boot starts BirthService first, through an intent the package manager resolves, and
		// autoBoot second, so the read order matters.
		Intent implicit = shadowOf(app()).getNextStartedService();
		assertEquals(BirthService.class.getName(),
				app().getPackageManager().resolveService(implicit, 0).serviceInfo.name);
		assertEquals(autoBoot.class.getName(), startedService());
	}

	@Test
	public void autoBootNotificationOpensTheMainScreen() {
		Robolectric.buildService(autoBoot.class).create();
		assertEquals(MainFrameActivity.class.getName(),
				opens(notification(0)).getComponent().getClassName());
	}

	@Test
	public void widgetShowsTodayAndDaysSinceTheLoveDate() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app());
		int id = shadowOf(manager).createWidget(MyAppWidgetProvider.class, R.layout.widgetlayout);
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(WidgetService.class.getName(), start.getComponent().getClassName());
		// Creating the widget starts WidgetService; the test runs it with that same intent.
		Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1);
		View widget = shadowOf(manager).getViewFor(id);
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		SimpleDateFormat date = new SimpleDateFormat("M月d日，周", Locale.CHINA);
		date.setTimeZone(c.getTimeZone());
		// The date line uses GMT+8 and a weekday character from "天一二三四五六", picked at DAY_OF_WEEK -
		// 1, so Sunday (1) gives index 0.
		assertEquals(date.format(c.getTime()) + "天一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1),
				((TextView) widget.findViewById(R.id.datetextview)).getText().toString());
		// With no love_date stored the day count shows "?".
		assertEquals("?", ((TextView) widget.findViewById(R.id.widget_days)).getText().toString());

		Calendar love = Calendar.getInstance();
		love.add(Calendar.DATE, -9);
		app().getSharedPreferences("Jinianri", 0).edit()
				.putString("love_date", new SimpleDateFormat("yyyyMMdd").format(love.getTime())).commit();
		Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 2);
		widget = shadowOf(manager).getViewFor(id);
		// A love date 9 days ago shows "10": the start day and today are both counted.
		assertEquals("10", ((TextView) widget.findViewById(R.id.widget_days)).getText().toString());
		widget.findViewById(R.id.widget_share).performClick();
		Intent share = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainFrameActivity.class.getName(), share.getComponent().getClassName());
		// The widget's share button opens MainFrameActivity with ifShare set, the extra that makes
		// it open the share chooser.
		assertTrue(share.getBooleanExtra("ifShare", false));
	}
}
