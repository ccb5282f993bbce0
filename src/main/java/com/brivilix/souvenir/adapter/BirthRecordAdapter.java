/*
 * Adapter for the birthday list over a caller-owned List<BirthRecord>, addressed by position. Each
 * row shows the name, the date label, this year's age from DateFormatChange, and a bell that
 * reflects noticeStr. Clicks go to the bellOnClick callback with the row position; the adapter
 * never changes the records itself.
 */
package com.brivilix.souvenir.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivilix.app.DateFormatChange;
import com.brivilix.souvenir.database.BirthRecord;
import com.pengsh.jinianri.R;

import java.util.List;

/**
 * 生日列表：姓名、生日、今年岁数和提醒铃铛
 */
public class BirthRecordAdapter extends BaseAdapter {
	private List<BirthRecord> mRecords;
	private Context mContext;
	/**
	 * Must be set before any row or bell is clicked, because both click handlers call it without a
	 * null check.
	 */
	private bellOnClick mbellOnClick;

	public interface bellOnClick {
		void setNotice(int position, String noticeStr);

		void changeBirth(int position);
	}

	public BirthRecordAdapter(List<BirthRecord> records, Context context) {
		mRecords = records;
		mContext = context;
	}

	public void setMbellOnClick(bellOnClick mbellOnClick) {
		this.mbellOnClick = mbellOnClick;
	}

	@Override
	public int getCount() {
		return mRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the database row id, so the list can identify a record apart from its position.
		return mRecords.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every text, image and listener below is reset
		// and nothing from a previous record shows.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.birth_item, parent, false);
		}
		final BirthRecord record = mRecords.get(position);
		String birthStr = record.getBirthStr();
		((TextView) convertView.findViewById(R.id.birth_name)).setText(record.getNameStr());
		((TextView) convertView.findViewById(R.id.birth_date)).setText(
				DateFormatChange.toDateText(birthStr));
		((TextView) convertView.findViewById(R.id.birth_age)).setText("今年"
				+ DateFormatChange.toBirthAge(birthStr) + "岁");
		ImageView bell = (ImageView) convertView.findViewById(R.id.birth_bell);
		// Only the exact string "yes" turns the bell on; "no", the empty default or anything else
		// shows it off.
		final boolean isOn = record.getNoticeStr().equals("yes");
		bell.setImageResource(isOn ? R.drawable.bell_on : R.drawable.bell_off);
		bell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the opposite value, e.g. an on bell sends "no". notifyDataSetChanged only
				// redraws from mRecords, so the bell changes only if setNotice updates the record
				// in that list.
				mbellOnClick.setNotice(position, isOn ? "no" : "yes");
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mbellOnClick.changeBirth(position);
			}
		});
		return convertView;
	}
}
