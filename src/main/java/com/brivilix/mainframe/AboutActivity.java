/*
 * Shows a static about screen under a custom action bar whose back button uses the shared back
 * listener from BaseActivity. The back key is routed through MKIManager: while inspect() is true
 * the key-down is swallowed and the key-up result comes from onBackPress(), otherwise normal
 * handling applies.
 */
package com.brivilix.mainframe;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivilix.base.BaseActivity;
import com.mkige.mk.MKIManager;
import com.pengsh.jinianri.R;

public class AboutActivity extends BaseActivity {

	private View v;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutme);
		v = setActionBarLayout(R.layout.myactionbar2);
		backBtn = (Button) v.findViewById(R.id.myactionbar_back);
		titleTextView = (TextView) v.findViewById(R.id.myactionbar_title);
		backBtn.setOnClickListener(backOnliClickListener);
		titleTextView.setText("关于APP");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true without calling super keeps the framework from starting its own back
		// handling on this press.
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
