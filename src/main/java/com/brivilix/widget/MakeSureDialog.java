/*
 * Dialog showing a message with a confirm button (addok_btn) and a cancel button (addcancel_btn).
 * Both route through onClick to the single OnSureClickListener, which tells them apart by view id
 * and is left to dismiss the dialog. Screen sizes, if given, scale the window.
 */
package com.brivilix.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pengsh.jinianri.R;

/**
 * 确认对话框：一条消息和确定、取消两个按钮，两个按钮都交给监听器处理。
 */
public class MakeSureDialog extends Dialog implements View.OnClickListener {
	private String mMsg;
	private OnSureClickListener mOnSureClickListener;
	private int mScreenWidth;
	private int mScreenHeight;

	public interface OnSureClickListener {
		void onClick(View v);
	}

	public MakeSureDialog(Context context, int theme, String msg,
			OnSureClickListener onSureClickListener) {
		super(context, theme);
		mMsg = msg;
		mOnSureClickListener = onSureClickListener;
	}

	public void setScreenWidth(int screenWidth) {
		mScreenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		mScreenHeight = screenHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suredialog);
		((TextView) findViewById(R.id.suredialog_msg)).setText(mMsg);
		findViewById(R.id.addok_btn).setOnClickListener(this);
		findViewById(R.id.addcancel_btn).setOnClickListener(this);
		// 按屏幕大小定宽高：宽为屏幕的4/5，高为1/4；未给出时按内容
		if (mScreenWidth > 0) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Read in onCreate, which runs when the dialog is first shown, so the sizes must be
			// set before that. Example: a 1080 by 1920 screen gives a window 864 wide and 480
			// tall.
			params.width = mScreenWidth * 4 / 5;
			params.height = mScreenHeight / 4;
			getWindow().setAttributes(params);
		}
	}

	@Override
	public void onClick(View v) {
		// Cancel is not handled here; it reaches the listener the same way confirm does.
		mOnSureClickListener.onClick(v);
	}
}
