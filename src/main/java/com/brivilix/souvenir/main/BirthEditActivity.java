/*
 * Form for one birthday. With no "birth" extra it starts a new record dated today with the
 * reminder on and hides delete; otherwise it fills the fields from the passed record. Tapping the
 * date opens a DatePickerDialog, and the contact button starts ChooseContactActivity with request
 * 3, whose phoneStr fills the phone field. Delete asks for confirmation through a MakeSureDialog.
 * Saving a new record inserts it here directly, while saving an edit only hands the record back to
 * the caller, which does the database work.
 */
package com.brivilix.souvenir.main;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.brivilix.app.DateFormatChange;
import com.brivilix.base.BaseActivity;
import com.brivilix.mainframe.ChooseContactActivity;
import com.brivilix.souvenir.database.BirthDataBaseHelper;
import com.brivilix.souvenir.database.BirthRecord;
import com.brivilix.widget.MakeSureDialog;
import com.mkige.mk.MKIManager;
import com.pengsh.jinianri.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adds a birthday when opened without "birth". With "birth" it edits that record and returns
 * result 1 with "object", or result 0 with "id" to delete it.
 */
public class BirthEditActivity extends BaseActivity {

	private View v;
	private EditText nameEdit;
	private TextView birthTextView;
	private CheckBox noticeBox;
	private EditText phoneEdit;
	private EditText msgEdit;
	private BirthRecord mBirthRecord;
	/**
	 * Set once in onCreate; save() reads it to choose between inserting and returning a result.
	 */
	private boolean isNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthedit);
		v = setActionBarLayout(R.layout.myactionbar2);
		backBtn = (Button) v.findViewById(R.id.myactionbar_back);
		titleTextView = (TextView) v.findViewById(R.id.myactionbar_title);
		backBtn.setOnClickListener(backOnliClickListener);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		birthTextView = (TextView) findViewById(R.id.edit_birth);
		noticeBox = (CheckBox) findViewById(R.id.edit_notice);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		msgEdit = (EditText) findViewById(R.id.edit_msg);
		mBirthRecord = (BirthRecord) getIntent().getSerializableExtra("birth");
		isNew = mBirthRecord == null;
		if (isNew) {
			titleTextView.setText("添加生日");
			mBirthRecord = new BirthRecord();
			// 生日先设为今天，保证总有8位
			mBirthRecord.setBirthStr(new SimpleDateFormat("yyyyMMdd").format(new Date()));
			// New birthdays start with the reminder on, so the checkbox starts checked.
			mBirthRecord.setNoticeStr("yes");
			// A record not yet stored has nothing to delete, so the button is hidden, though its
			// listener is still attached below.
			findViewById(R.id.edit_delete).setVisibility(View.GONE);
		} else {
			titleTextView.setText("编辑生日");
		}
		nameEdit.setText(mBirthRecord.getNameStr());
		noticeBox.setChecked(mBirthRecord.getNoticeStr().equals("yes"));
		phoneEdit.setText(mBirthRecord.getPhoneStr());
		msgEdit.setText(mBirthRecord.getMsgStr());
		showBirth();
		birthTextView.setOnClickListener(mOnClickListener);
		findViewById(R.id.edit_contact).setOnClickListener(mOnClickListener);
		findViewById(R.id.edit_save).setOnClickListener(mOnClickListener);
		findViewById(R.id.edit_delete).setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit_birth:
				String birthStr = mBirthRecord.getBirthStr();
				// The stored month is 1-12 and the picker wants 0-11, so "03" opens it on index 2;
				// the substrings need an eight-character birthStr.
				new DatePickerDialog(BirthEditActivity.this, mOnDateSetListener,
						Integer.parseInt(birthStr.substring(0, 4)),
						Integer.parseInt(birthStr.substring(4, 6)) - 1,
						Integer.parseInt(birthStr.substring(6, 8))).show();
				break;
			case R.id.edit_contact:
				// Request code 3 is the one onActivityResult checks.
				startActivityForResult(new Intent(BirthEditActivity.this,
						ChooseContactActivity.class), 3);
				break;
			case R.id.edit_save:
				save();
				break;
			case R.id.edit_delete:
				showSureDialog("确定删除" + mBirthRecord.getNameStr() + "的生日吗？", mOnSureClickListener);
				break;
			}
		}
	};

	private MakeSureDialog.OnSureClickListener mOnSureClickListener = new MakeSureDialog.OnSureClickListener() {
		@Override
		public void onClick(View v) {
			// Either button dismisses the dialog; only the confirm button, addok_btn, goes on to
			// finish.
			closeSureDialog();
			if (v.getId() == R.id.addok_btn) {
				Intent intent = new Intent();
				intent.putExtra("id", mBirthRecord.getId());
				// Result code 0 has the same value as RESULT_CANCELED, which a plain back press
				// also returns, so the caller can tell a delete only by the "id" extra.
				setResult(0, intent);
				finish();
			}
		}
	};

	private DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Picking the third month on the 5th arrives as month 2 and is stored with month 03
			// and day 05, with the year zero-padded to four digits.
			mBirthRecord.setBirthStr(String.format("%04d%02d%02d", year, month + 1, day));
			showBirth();
		}
	};

	private void showBirth() {
		birthTextView.setText("生日：" + DateFormatChange.toDateText(mBirthRecord.getBirthStr()));
	}

	private void save() {
		// trim makes a name of only spaces count as empty, so it is refused like a blank one and
		// the form stays open.
		String nameStr = nameEdit.getText().toString().trim();
		if (nameStr.isEmpty()) {
			toast("请填写姓名");
			return;
		}
		mBirthRecord.setNameStr(nameStr);
		mBirthRecord.setNoticeStr(noticeBox.isChecked() ? "yes" : "no");
		mBirthRecord.setPhoneStr(phoneEdit.getText().toString().trim());
		// The message keeps its whitespace, while name and phone are trimmed.
		mBirthRecord.setMsgStr(msgEdit.getText().toString());
		if (isNew) {
			new BirthDataBaseHelper(this).insert(mBirthRecord);
			toast("添加成功！");
		} else {
			Intent intent = new Intent();
			intent.putExtra("object", mBirthRecord);
			// Result code 1 equals RESULT_FIRST_USER; the edited record goes back whole, id
			// included, under "object".
			setResult(1, intent);
		}
		finish();
	}

	// 从通讯录选回的号码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the chooser gives another code, which leaves the phone field as it was.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			phoneEdit.setText(data.getStringExtra("phoneStr"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While MKIManager.inspect() is true, key-down is consumed and key-up below defers to
		// MKIManager.onBackPress().
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& MKIManager.inspect()){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& MKIManager.inspect()){
			return MKIManager.onBackPress();
		}
		return super.onKeyUp(keyCode, event);
	}
}
