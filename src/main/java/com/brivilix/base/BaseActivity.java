/*
 * Base activity that gives subclasses shared UI helpers: a custom action-bar layout, a title
 * setter, a short toast, a progress dialog and a confirm dialog. The dialogs are kept in public
 * fields, so each hide or close call acts on the most recently shown one.
 */
package com.brivilix.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivilix.widget.MakeSureDialog;
import com.pengsh.jinianri.R;

public class BaseActivity extends Activity {
	/**
	 * These public views are not set here; a subclass must assign titleTextView before calling
	 * setTitle, or the call throws NullPointerException.
	 */
	public Button backBtn;
	public TextView titleTextView;
	public ProgressDialog mProgressDialog;
	public MakeSureDialog mSureDialog;

	/**
	 * A ready-made listener that subclasses can attach to a back button to finish the activity.
	 */
	public View.OnClickListener backOnliClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 设置actionbar的布局
	public View setActionBarLayout(int layoutId) {
		// Returns null when the activity has no action bar, so callers must check before finding
		// views in the result.
		ActionBar actionBar = getActionBar();
		View v = null;
		if (null != actionBar) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflator = LayoutInflater.from(this);
			// Inflated with no parent, so its size comes from the MATCH_PARENT params given to
			// setCustomView below.
			v = inflator.inflate(layoutId, null);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
		}
		return v;
	}

	public void backOnclick() {
		finish();
	}

	public void setTitle(String titleStr) {
		titleTextView.setText(titleStr);
	}

	/*********************************************************
	 * 
	 * 自定义的通用方法
	 */

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(String msg) {
		// Each call makes a new dialog and overwrites the field, so an earlier dialog that is
		// still open can no longer be dismissed through hideProgressDialog.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		// Needs showProgressDialog to have run first, or mProgressDialog is null.
		mProgressDialog.dismiss();
	}

	public void showSureDialog(String msg,
			MakeSureDialog.OnSureClickListener mClickListener) {
		// Passes the screen size to MakeSureDialog so it can size itself.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		mSureDialog = new MakeSureDialog(this, R.style.MyDialog, msg,
				mClickListener);
		mSureDialog.setScreenHeight(screenHeight);
		mSureDialog.setScreenWidth(screenWidth);
		mSureDialog.show();
	}
	
	public void closeSureDialog() {
		// Needs showSureDialog to have run first, or mSureDialog is null.
		mSureDialog.cancel();
	}
}
