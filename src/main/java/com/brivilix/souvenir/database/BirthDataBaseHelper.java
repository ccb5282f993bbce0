/*
 * SQLite store for birthday records in the single table birth of birth.db. findAll reads every row
 * into BirthRecord objects in id order, and insert and update write through toValues. Each method
 * opens its own database and closes it before returning, so no connection is held between calls.
 * Rows are matched only by id, and insert never writes an id back into the record.
 */
package com.brivilix.souvenir.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 生日数据库，一张表 birth
 */
public class BirthDataBaseHelper extends SQLiteOpenHelper {
	private static final String TABLE = "birth";

	public BirthDataBaseHelper(Context context) {
		// Schema version 1 with an empty onUpgrade, so raising the version would leave the
		// existing table as it is.
		super(context, "birth.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite assigns the id, and AUTOINCREMENT never reuses the ids of deleted rows, so
		// sorting by id keeps insertion order.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " name TEXT, birth TEXT, notice TEXT, phone TEXT, msg TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 按添加顺序返回全部记录，最新添加的在最后
	public List<BirthRecord> findAll() {
		List<BirthRecord> records = new ArrayList<BirthRecord>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			BirthRecord record = new BirthRecord();
			record.setId(cursor.getInt(cursor.getColumnIndex("id")));
			record.setNameStr(cursor.getString(cursor.getColumnIndex("name")));
			record.setBirthStr(cursor.getString(cursor.getColumnIndex("birth")));
			record.setNoticeStr(cursor.getString(cursor.getColumnIndex("notice")));
			record.setPhoneStr(cursor.getString(cursor.getColumnIndex("phone")));
			record.setMsgStr(cursor.getString(cursor.getColumnIndex("msg")));
			records.add(record);
		}
		cursor.close();
		db.close();
		return records;
	}

	public void insert(BirthRecord record) {
		SQLiteDatabase db = getWritableDatabase();
		// The new row id returned by insert is dropped, so the record passed in keeps id 0; reload
		// it through findAll to get its id.
		db.insert(TABLE, null, toValues(record));
		db.close();
	}

	public void update(BirthRecord record) {
		SQLiteDatabase db = getWritableDatabase();
		// Matches on id only; a record with id 0 matches no row, because AUTOINCREMENT ids start
		// at 1, so the call changes nothing.
		db.update(TABLE, toValues(record), "id=?",
				new String[] { String.valueOf(record.getId()) });
		db.close();
	}

	public void deleteDaysById(int id) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, "id=?", new String[] { String.valueOf(id) });
		db.close();
	}

	private ContentValues toValues(BirthRecord record) {
		ContentValues values = new ContentValues();
		values.put("name", record.getNameStr());
		values.put("birth", record.getBirthStr());
		values.put("notice", record.getNoticeStr());
		values.put("phone", record.getPhoneStr());
		values.put("msg", record.getMsgStr());
		return values;
	}
}
