/*
 * MakeSureDialog whose OnSureClickListener forwards each click, confirm or cancel, to the given
 * AddButtonClickListener unchanged, so that listener has to check the view id itself.
 */
package com.brivilix.widget;

import android.content.Context;
import android.view.View;

/**
 * 添加联系人号码的确认对话框，确定按钮的 id 为 addok_btn。
 */
public class AddContactDialog extends MakeSureDialog {

	public interface AddButtonClickListener {
		void onClick(View v);
	}

	public AddContactDialog(Context context, int theme, String msg,
			final AddButtonClickListener addButtonClickListener) {
		super(context, theme, msg, new OnSureClickListener() {
			@Override
			public void onClick(View v) {
				addButtonClickListener.onClick(v);
			}
		});
	}
}
