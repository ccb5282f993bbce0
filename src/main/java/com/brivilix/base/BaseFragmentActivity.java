/*
 * The FragmentActivity version of BaseActivity, with the same action-bar, title, toast and
 * progress-dialog helpers but no confirm dialog or back listener. Subclasses set the public view
 * fields themselves before using the helpers.
 */
package com.brivilix.base;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class BaseFragmentActivity extends FragmentActivity{
	public Button backBtn;
	public TextView titleTextView;
	public ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	// 设置actionbar的布局
	public View setActionBarLayout(int layoutId) {
		// Uses the framework action bar, which returns null on themes without one; the method then
		// returns null.
		ActionBar actionBar = getActionBar();
		View v = null;
		if (null != actionBar) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflator = LayoutInflater.from(this);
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
		// titleTextView must be assigned by the subclass before this call.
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
		// Each call replaces the stored dialog, so only the last one shown can be dismissed
		// through hideProgressDialog.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		// Throws if showProgressDialog was never called.
		mProgressDialog.dismiss();
	}

}
