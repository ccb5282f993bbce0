package com.brivilix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;

import com.brivilix.souvenir.database.BirthDataBaseHelper;
import com.brivilix.souvenir.database.BirthRecord;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowContextImpl;

/** Test helpers: the app as Android starts it, and where Robolectric differs from a device. */
public class App {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The launcher activity that the manifest names, as the home screen starts it. */
	public static Activity launch(Intent extras) throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		launch.putExtras(extras);
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(main, launch).setup().get();
	}

	/** Runs the activity that {@code from} started, as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Hands {@code to} the result that {@code from} finished with. */
	public static void returnResult(Activity from, Activity to) {
		idle();
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static BirthRecord record(String name, String birth, String notice, String phone,
			String msg) {
		BirthRecord record = new BirthRecord();
		record.setNameStr(name);
		record.setBirthStr(birth);
		record.setNoticeStr(notice);
		record.setPhoneStr(phone);
		record.setMsgStr(msg);
		new BirthDataBaseHelper(app()).insert(record);
		return record;
	}

	/** A device with targetSdk 19 takes the implicit service intent that bootReceiver sends. */
	@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
	public static class DeviceServiceIntents extends ShadowContextImpl {
		@Implementation
		protected void validateServiceIntent(Intent service) {
		}
	}

	/** A device hands updateAppWidget(ComponentName, views) to every widget of that provider. */
	@Implements(AppWidgetManager.class)
	public static class DeviceWidgetUpdates extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}
}
