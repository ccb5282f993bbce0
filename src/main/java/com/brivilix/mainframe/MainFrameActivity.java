/*
 * Main screen that hosts BirthFragment from its layout and a custom action bar whose five buttons
 * open adding a birthday, the anniversary date picker, the date calculator, blessing messages and
 * about. The picked anniversary is written to the Jinianri preferences as yyyyMMdd, and
 * WidgetService is then started. When BirthEditActivity returns with request code 1, the fragment
 * reloads from the database whatever the result code. While MKIManager.inspect() is true, back key
 * events go to MKIManager first.
 */
package com.brivilix.mainframe;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.brivilix.appwidget.WidgetService;
import com.brivilix.base.BaseFragmentActivity;
import com.brivilix.souvenir.main.BirthEditActivity;
import com.mkige.mk.MKIManager;
import com.pengsh.jinianri.R;

import java.util.Calendar;

/**
 * 主界面：生日列表和 actionbar 上的各个入口。带 "ifShare" 打开时先弹出分享。
 */
public class MainFrameActivity extends BaseFragmentActivity {

	private View v;
	private BirthFragment mBirthFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainframe);
		// setActionBarLayout returns the inflated custom bar, so the title and the five buttons
		// are looked up inside it, not in the content layout.
		v = setActionBarLayout(R.layout.myactionbar);
		titleTextView = (TextView) v.findViewById(R.id.myactionbar_title);
		setTitle(getString(R.string.app_name));
		v.findViewById(R.id.add_btn).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.lovedate_btn).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.figdate_btn).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.blessmsg_btn).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.about_btn).setOnClickListener(mOnClickListener);
		// The fragment is declared in the mainframe layout, so it exists only after
		// setContentView; onActivityResult relies on this reference.
		mBirthFragment = (BirthFragment) getSupportFragmentManager().findFragmentById(
				R.id.birth_fragment);
		// When the launch intent carries ifShare true, a share chooser opens on top of the main
		// screen right at creation; the default false skips it.
		if (getIntent().getBooleanExtra("ifShare", false)) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
			startActivity(Intent.createChooser(intent, "分享到"));
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_btn:
				// Request code 1 is the only one onActivityResult reacts to.
				startActivityForResult(new Intent(MainFrameActivity.this,
						BirthEditActivity.class), 1);
				break;
			case R.id.lovedate_btn:
				// The picker always opens on today; it is not preset to a saved anniversary.
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(MainFrameActivity.this, mOnDateSetListener,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.figdate_btn:
				startActivity(new Intent(MainFrameActivity.this, FigDateActivity.class));
				break;
			case R.id.blessmsg_btn:
				startActivity(new Intent(MainFrameActivity.this, BlessMsgActivity.class));
				break;
			case R.id.about_btn:
				startActivity(new Intent(MainFrameActivity.this, AboutActivity.class));
				break;
			}
		}
	};

	// 纪念日存为 yyyyMMdd，小部件从这天起算天数
	private DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// DatePicker months are zero-based, hence month + 1: picking the third month arrives
			// as 2 and is stored as 03. commit() writes before returning, so the value is saved
			// before WidgetService is started below.
			getSharedPreferences("Jinianri", MODE_PRIVATE).edit()
					.putString("love_date", String.format("%04d%02d%02d", year, month + 1, day))
					.commit();
			toast("纪念日已设置");
			startService(new Intent(MainFrameActivity.this, WidgetService.class));
		}
	};

	// 添加生日返回后刷新列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored because an add finishes without setting a result, so the list must
		// reload even on a cancelled code.
		if (requestCode == 1) {
			mBirthFragment.freshDataBase();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While MKIManager.inspect() is true, the back key-down is consumed, and the matching
		// key-up returns whatever MKIManager.onBackPress() decides instead of running the default
		// back handling.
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
