/*
 * Robolectric tests that drive BirthEditActivity from the main screen as a user would: adding,
 * refusing an empty name, editing a row, backing out, deleting after confirmation, and filling the
 * phone from a picked contact. Each flow starts the next activity from the recorded intent through
 * App.next and hands results back with App.returnResult. Each test then checks the list rows, what
 * BirthDataBaseHelper reads from the database, or both. Row, click and list lookups come from
 * MainScreenTest.
 */
package com.brivilix;

import static com.brivilix.App.app;
import static com.brivilix.App.launch;
import static com.brivilix.App.next;
import static com.brivilix.App.record;
import static com.brivilix.App.returnResult;
import static com.brivilix.MainScreenTest.click;
import static com.brivilix.MainScreenTest.list;
import static com.brivilix.MainScreenTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivilix.appwidget.BirthService;
import com.brivilix.mainframe.ChooseContactActivity;
import com.brivilix.souvenir.database.BirthDataBaseHelper;
import com.brivilix.souvenir.database.BirthRecord;
import com.brivilix.souvenir.main.BirthEditActivity;
import com.pengsh.jinianri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BirthEditTest {

	/**
	 * Reads the name text that the rendered list row at position shows.
	 */
	private static String name(Activity main, int position) {
		return ((TextView) row(main, position).findViewById(R.id.birth_name)).getText().toString();
	}

	/**
	 * In add mode, save finishes without a result; returnResult still delivers the finish to main,
	 * whose refresh on any code makes the new row appear.
	 */
	private static void add(Activity main, String name) {
		click(main, R.id.add_btn);
		BirthEditActivity edit = next(main, BirthEditActivity.class);
		((EditText) edit.findViewById(R.id.edit_name)).setText(name);
		edit.findViewById(R.id.edit_save).performClick();
		assertTrue(edit.isFinishing());
		returnResult(edit, main);
	}

	/**
	 * Opens the first row; each test that uses this helper stored 张三 first, which the assertion
	 * confirms before editing.
	 */
	private static BirthEditActivity openRow(Activity main) {
		row(main, 0).performClick();
		BirthEditActivity edit = next(main, BirthEditActivity.class);
		assertEquals("张三", ((EditText) edit.findViewById(R.id.edit_name)).getText().toString());
		return edit;
	}

	@Test
	public void addedBirthdaysAppearInOrderAndStartTheService() throws Exception {
		Activity main = launch(new android.content.Intent());
		add(main, "张三");
		add(main, "李四");
		// Two saves give two rows in insertion order, because findAll sorts by id.
		assertEquals(2, list(main).getAdapter().getCount());
		assertEquals("张三", name(main, 0));
		assertEquals("李四", name(main, 1));
		// Saving without picking a date keeps the eight-character value for today that onCreate
		// set.
		assertEquals(8, new BirthDataBaseHelper(main).findAll().get(1).getBirthStr().length());
		// The first service started during the flow, as the shadow application recorded it, must
		// be BirthService.
		assertEquals(BirthService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void emptyNameIsNotSaved() throws Exception {
		Activity main = launch(new android.content.Intent());
		click(main, R.id.add_btn);
		BirthEditActivity edit = next(main, BirthEditActivity.class);
		edit.findViewById(R.id.edit_save).performClick();
		// A blank name leaves the form open, shows the prompt toast and writes nothing.
		assertFalse(edit.isFinishing());
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new BirthDataBaseHelper(main).findAll().size());
	}

	@Test
	public void editChangesTheRowAndTheDatabase() throws Exception {
		// Inserted before launch so the list loads it when the main screen is created.
		record("张三", "19900101", "yes", "", "");
		Activity main = launch(new android.content.Intent());
		BirthEditActivity edit = openRow(main);
		((EditText) edit.findViewById(R.id.edit_name)).setText("张三丰");
		edit.findViewById(R.id.edit_save).performClick();
		// An edit returns result 1; the database change is checked only after the result reaches
		// main.
		assertEquals(1, shadowOf(edit).getResultCode());
		returnResult(edit, main);
		assertEquals("张三丰", name(main, 0));
		BirthRecord saved = new BirthDataBaseHelper(main).findAll().get(0);
		assertEquals("张三丰", saved.getNameStr());
		// The date was not touched, so the stored birth string survives the edit unchanged.
		assertEquals("19900101", saved.getBirthStr());
	}

	@Test
	public void backKeepsTheRecordAndConfirmedDeleteRemovesIt() throws Exception {
		record("张三", "19900101", "yes", "", "");
		Activity main = launch(new android.content.Intent());
		BirthEditActivity edit = openRow(main);
		// Back from the action bar finishes without a delete result, and the row count stays 1.
		edit.getActionBar().getCustomView().findViewById(R.id.myactionbar_back).performClick();
		returnResult(edit, main);
		assertEquals(1, new BirthDataBaseHelper(main).findAll().size());

		edit = openRow(main);
		edit.findViewById(R.id.edit_delete).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		// Cancel closes the dialog but leaves the form open.
		sure.findViewById(R.id.addcancel_btn).performClick();
		assertFalse(edit.isFinishing());
		edit.findViewById(R.id.edit_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.addok_btn).performClick();
		// Confirm returns code 0 with the id; the toast, the empty table and the empty list are
		// all expected once main has handled that result.
		assertEquals(0, shadowOf(edit).getResultCode());
		returnResult(edit, main);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new BirthDataBaseHelper(main).findAll().size());
		assertEquals(0, list(main).getAdapter().getCount());
	}

	@Test
	public void contactPickFillsThePhone() throws Exception {
		// Fake contacts with the columns display_name, data1 and contact_id; the first row has an
		// empty number.
		RoboCursor contacts = new RoboCursor();
		contacts.setColumnNames(Arrays.asList("display_name", "data1", "contact_id"));
		contacts.setResults(new Object[][] { { "无号码", "", 1L }, { "王五", "13800138000", 2L } });
		shadowOf(app().getContentResolver()).setCursor(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
		Activity main = launch(new android.content.Intent());
		click(main, R.id.add_btn);
		BirthEditActivity edit = next(main, BirthEditActivity.class);
		edit.findViewById(R.id.edit_contact).performClick();
		ChooseContactActivity choose = next(edit, ChooseContactActivity.class);
		ListView contactList = (ListView) choose.findViewById(R.id.contact_listview);
		// Only one entry is expected, so the row without a number must be left out.
		assertEquals(1, contactList.getAdapter().getCount());
		contactList.performItemClick(null, 0, 0);
		// Picking the entry shows a confirm dialog; confirming finishes the chooser with phoneStr,
		// which returnResult delivers to the form.
		ShadowDialog.getLatestDialog().findViewById(R.id.addok_btn).performClick();
		assertTrue(choose.isFinishing());
		returnResult(choose, edit);
		assertEquals("13800138000",
				((EditText) edit.findViewById(R.id.edit_phone)).getText().toString());
	}
}
