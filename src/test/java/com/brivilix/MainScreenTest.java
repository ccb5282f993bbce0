/*
 * Drives the main screen under Robolectric: App.record seeds rows before App.launch opens the
 * activity, and each test then reads views, toasts, dialogs, stored data or the intents the screen
 * started. The static helpers reach the record list, one freshly built row, and the buttons in the
 * action bar's custom view, which is where this screen's buttons are looked up. Service and
 * activity starts are read through the application's shadow, so each assertion takes the next
 * start in the order they happened. The last test checks DateFormatChange's date rules directly,
 * without a screen.
 */
package com.brivilix;

import static com.brivilix.App.app;
import static com.brivilix.App.idle;
import static com.brivilix.App.launch;
import static com.brivilix.App.next;
import static com.brivilix.App.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivilix.app.DateFormatChange;
import com.brivilix.appwidget.BirthService;
import com.brivilix.appwidget.WidgetService;
import com.brivilix.mainframe.AboutActivity;
import com.brivilix.souvenir.database.BirthDataBaseHelper;
import com.pengsh.jinianri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	static ListView list(Activity main) {
		return (ListView) main.findViewById(R.id.listview_birth);
	}

	/**
	 * Passing null as the recycled view makes the adapter build a new row each call, so a row
	 * fetched after a click shows the data as it is then.
	 */
	static View row(Activity main, int position) {
		ListView list = list(main);
		return list.getAdapter().getView(position, null, list);
	}

	static void click(Activity main, int buttonId) {
		main.getActionBar().getCustomView().findViewById(buttonId).performClick();
	}

	@Test
	public void startsWithTitleAndTipsWhenEmpty() throws Exception {
		Activity main = launch(new Intent());
		TextView title = (TextView) main.getActionBar().getCustomView()
				.findViewById(R.id.myactionbar_title);
		assertEquals("纪念日", title.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tips_view).getVisibility());
		assertEquals(0, list(main).getAdapter().getCount());
		// With no records the screen starts no service at all.
		assertEquals(null, shadowOf(app()).getNextStartedService());
	}

	@Test
	public void listsRecordsAndStartsBirthService() throws Exception {
		record("张三", "19900101", "yes", "", "");
		record("李四", "20000202", "no", "", "");
		Activity main = launch(new Intent());
		assertEquals(View.GONE, main.findViewById(R.id.tips_view).getVisibility());
		// Both records seeded before launch are listed; position 1 is the second one recorded.
		assertEquals(2, list(main).getAdapter().getCount());
		TextView name = (TextView) row(main, 1).findViewById(R.id.birth_name);
		assertEquals("李四", name.getText().toString());
		// Once records exist, opening the screen starts BirthService.
		assertEquals(BirthService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void bellTogglesReminder() throws Exception {
		record("张三", "19900101", "yes", "", "");
		Activity main = launch(new Intent());
		row(main, 0).findViewById(R.id.birth_bell).performClick();
		assertEquals("取消提醒", ShadowToast.getTextOfLatestToast());
		// The record was seeded with "yes", so the first click flips it to "no"; a new helper
		// reads it back from the database, not from the row.
		assertEquals("no", new BirthDataBaseHelper(main).findAll().get(0).getNoticeStr());
		// A new row view is fetched, so this second click works from the stored "no" and turns it
		// back to "yes".
		row(main, 0).findViewById(R.id.birth_bell).performClick();
		assertEquals("已设置提醒", ShadowToast.getTextOfLatestToast());
		assertEquals("yes", new BirthDataBaseHelper(main).findAll().get(0).getNoticeStr());
	}

	@Test
	public void loveDateIsStoredForTheWidget() throws Exception {
		Activity main = launch(new Intent());
		click(main, R.id.lovedate_btn);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 1 is February and the stored string is
		// "20200204".
		dialog.updateDate(2020, 1, 4);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work the confirm button posted run before the preferences are read.
		idle();
		assertEquals("20200204", main.getSharedPreferences("Jinianri", 0)
				.getString("love_date", ""));
		assertEquals(WidgetService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void ifShareOpensTheShareChooser() throws Exception {
		Intent extras = new Intent();
		extras.putExtra("ifShare", true);
		Activity main = launch(extras);
		// An ifShare extra makes the screen start the share chooser as soon as it opens, with no
		// click.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(main.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutOpensAndBackFinishesIt() throws Exception {
		Activity main = launch(new Intent());
		click(main, R.id.about_btn);
		AboutActivity about = next(main, AboutActivity.class);
		assertEquals("关于APP", about.titleTextView.getText().toString());
		// Back is sent as a down and then an up event; after the up the screen is expected to be
		// finishing.
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(about.isFinishing());
	}

	@Test
	public void dateRules() {
		assertEquals(new SimpleDateFormat("MMdd").format(new Date()),
				DateFormatChange.getNowDateStr());
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// For a birthday on 31 December thirty years back the expected age is "30" on any day of
		// the year, so the age is the difference of the years, whether or not the birthday has
		// passed yet.
		assertEquals("30", DateFormatChange.toBirthAge((year - 30) + "1231"));
		// A birth date on 1 January of the current year gives age "0".
		assertEquals("0", DateFormatChange.toBirthAge(year + "0101"));
	}
}
