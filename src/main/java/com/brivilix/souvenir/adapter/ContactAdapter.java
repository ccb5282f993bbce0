/*
 * Adapter that shows a List<Contact> in the platform two-line list item, with the name in text1
 * and the number in text2, reusing any row it is handed back.
 */
package com.brivilix.souvenir.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 联系人列表：姓名和号码
 */
public class ContactAdapter extends BaseAdapter {
	private List<Contact> mContacts;
	private Context mContext;

	public ContactAdapter(List<Contact> contacts, Context context) {
		mContacts = contacts;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return mContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mContacts.get(position)
				.getContactName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(mContacts.get(position)
				.getContactNumber());
		return convertView;
	}
}
