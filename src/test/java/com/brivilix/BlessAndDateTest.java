/*
 * Robolectric tests for the blessing list and the date calculator, both reached from the main
 * screen's action bar buttons. The blessing table can be redirected with the bmob.data system
 * property, and the day count is checked after switching to a time zone with a daylight-saving
 * change. The @After method undoes both JVM-wide settings so later tests see the defaults.
 */
package com.brivilix;

import static com.brivilix.App.idle;
import static com.brivilix.App.launch;
import static com.brivilix.App.next;
import static com.brivilix.MainScreenTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivilix.mainframe.BlessMsgActivity;
import com.brivilix.mainframe.FigDateActivity;
import com.pengsh.jinianri.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BlessAndDateTest {

	@After
	public void sampleTableAndZone() {
		System.clearProperty("bmob.data");
		// TimeZone.setDefault(null) returns the default to the system zone.
		TimeZone.setDefault(null);
	}

	private static BlessMsgActivity openBless() throws Exception {
		Activity main = launch(new Intent());
		click(main, R.id.blessmsg_btn);
		BlessMsgActivity bless = next(main, BlessMsgActivity.class);
		// Runs the work posted to the main looper before the list is read.
		idle();
		return bless;
	}

	@Test
	public void blessingsListMostPopularFirstAndOpenTheSmsComposer() throws Exception {
		BlessMsgActivity bless = openBless();
		ListView list = (ListView) bless.findViewById(R.id.listview_bless);
		// Five blessings, most popular first: the top row reads 356 and the last reads 45.
		assertEquals(5, list.getAdapter().getCount());
		Map<?, ?> top = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("人气 ：356", top.get("blesshot"));
		assertEquals("人气 ：45", ((Map<?, ?>) list.getAdapter().getItem(4)).get("blesshot"));
		list.performItemClick(null, 0, 0);
		Intent sms = shadowOf(bless).getNextStartedActivity();
		// SENDTO with a bare smsto: opens the message composer with no recipient and the blessing
		// as sms_body.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(top.get("blessmsg"), sms.getStringExtra("sms_body"));
	}

	@Test
	public void unreadableTableToastsLoadFailure() throws Exception {
		// With bmob.data pointing at a folder that does not exist, the screen is expected to show
		// the load failure toast and set no adapter.
		System.setProperty("bmob.data", "target/no-such-folder");
		BlessMsgActivity bless = openBless();
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((ListView) bless.findViewById(R.id.listview_bless)).getAdapter());
	}

	private static void pick(Activity activity, int viewId, int year, int month, int day) {
		activity.findViewById(viewId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here: 0 is January and 2 is March.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void dateCalculatorCountsTheDays() throws Exception {
		Activity main = launch(new Intent());
		click(main, R.id.figdate_btn);
		FigDateActivity fig = next(main, FigDateActivity.class);
		pick(fig, R.id.startdate, 2024, 0, 1);
		pick(fig, R.id.enddate, 2024, 2, 1);
		// 2024 is a leap year, so 31 January days plus 29 February days gives 60.
		assertEquals("计算结果：60",
				((TextView) fig.findViewById(R.id.resultdate)).getText().toString());
		// The default zone switches to New York, which moves its clocks forward in March, yet the
		// count to the first of April must still be 31 + 29 + 31 = 91 whole days.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		pick(fig, R.id.enddate, 2024, 3, 1);
		assertEquals("计算结果：91",
				((TextView) fig.findViewById(R.id.resultdate)).getText().toString());
	}
}
