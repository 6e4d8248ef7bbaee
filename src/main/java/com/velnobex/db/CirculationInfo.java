/*
 * Persists recurring entries in circulation_info, mapping each Circulation's label, cycle, record
 * date, start date, money, type and week to columns. Writes use DatabaseHelper's writable handle
 * and reads use its readable one, which are the same cached handle. Both queries pass their cursor
 * to parseCursor, which fills Circulation objects, closes the cursor and keeps the descending
 * m_record order. Rows are keyed by the auto-increment m_id, which update and single-row delete
 * read from the Circulation passed in.
 */
package com.velnobex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnobex.model.Circulation;

import java.util.ArrayList;

public class CirculationInfo {
	private Context context;

	// 循环记录表
	private static final String TABLE_CIRCULATION = "circulation_info";

	public CirculationInfo(Context context) {
		this.context = context;
	}

	/**
	 * 保存循环记录
	 */
	public void saveData(Circulation c) {
		// m_id is omitted so AUTOINCREMENT supplies it. The id from insert is not handed back, so
		// a caller wanting to update or delete this entry must read it back first.
		SQLiteDatabase db = DatabaseHelper.getInstance(context);
		ContentValues cv = new ContentValues();
		cv.put("m_label", c.getLabel());
		cv.put("m_cycle", c.getCycle());
		cv.put("m_record", c.getRecordDate());
		cv.put("m_start", c.getStartDate());
		cv.put("m_money", c.getMoney());
		cv.put("m_type", c.getType());
		cv.put("m_week", c.getWeek());
		db.insert(TABLE_CIRCULATION, null, cv);
	}

	/**
	 * 更新循环记录
	 */
	public void updateData(Circulation a) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context);
		ContentValues cv = new ContentValues();
		cv.put("m_label", a.getLabel());
		cv.put("m_cycle", a.getCycle());
		cv.put("m_record", a.getRecordDate());
		cv.put("m_start", a.getStartDate());
		cv.put("m_money", a.getMoney());
		cv.put("m_type", a.getType());
		cv.put("m_week", a.getWeek());
		// Replaces all seven data columns of the row with a matching m_id; no match means no
		// change.
		db.update(TABLE_CIRCULATION, cv, "m_id = ?", new String[] { a.getId() + "" });
	}

	/**
	 * 按类型和标签查询循环表中的数据
	 */
	public ArrayList<Circulation> getCirculation(String type, String label) {
		SQLiteDatabase db = DatabaseHelper.getRead(context);
		// Both filters are exact equality, not LIKE, so type and label must match the stored text
		// in full.
		String sql = "select * from " + TABLE_CIRCULATION + " where m_type = ? and m_label = ?"
				+ " ORDER BY m_record DESC";
		Cursor cursor = db.rawQuery(sql, new String[] { type, label });
		ArrayList<Circulation> list = parseCursor(cursor);
		return list;
	}

	/**
	 * 查询整个循环表中的数据
	 */
	public ArrayList<Circulation> getCirculation() {
		SQLiteDatabase db = DatabaseHelper.getRead(context);
		String sql = "select * from " + TABLE_CIRCULATION + " ORDER BY m_record DESC";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<Circulation> list = parseCursor(cursor);
		return list;
	}

	/**
	 * 解析游标
	 */
	private ArrayList<Circulation> parseCursor(Cursor cursor) {
		ArrayList<Circulation> list = new ArrayList<Circulation>();
		while (cursor.moveToNext()) {
			Circulation c = new Circulation();
			// Columns are fetched by name, so column order in the table does not matter; no rows
			// gives an empty list.
			c.setId(cursor.getInt(cursor.getColumnIndex("m_id")));
			c.setMoney(cursor.getFloat(cursor.getColumnIndex("m_money")));
			c.setType(cursor.getString(cursor.getColumnIndex("m_type")));
			c.setLabel(cursor.getString(cursor.getColumnIndex("m_label")));
			c.setCycle(cursor.getString(cursor.getColumnIndex("m_cycle")));
			c.setRecordDate(cursor.getString(cursor.getColumnIndex("m_record")));
			c.setStartDate(cursor.getString(cursor.getColumnIndex("m_start")));
			c.setWeek(cursor.getString(cursor.getColumnIndex("m_week")));
			list.add(c);
		}
		cursor.close();
		return list;
	}

	/**
	 * 删除当前循环表中的数据
	 */
	public void deleteTable() {
		SQLiteDatabase db = DatabaseHelper.getInstance(context);
		// Empties the table while keeping its schema.
		db.delete(TABLE_CIRCULATION, null, null);
	}

	/**
	 * 删除数据表中指定条目
	 */
	public void deleteTable(Circulation c) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context);
		// Only the row whose m_id equals c.getId() is removed; a Circulation with an id matching
		// no row deletes nothing.
		db.delete(TABLE_CIRCULATION, "m_id = ?", new String[] { c.getId() + "" });
	}

	/**
	 * 查询是否存在循环表数据
	 */
	public boolean hasData() {
		SQLiteDatabase db = DatabaseHelper.getRead(context);
		// The single count row is always present, so an empty table gives 0 and false.
		String sql = "select count(*) from " + TABLE_CIRCULATION;
		Cursor cursor = db.rawQuery(sql, null);
		boolean hasValue = false;
		if (cursor.moveToFirst()) {
			int k = cursor.getInt(0);
			if (k > 0) {
				hasValue = true;
			}
		}
		cursor.close();
		return hasValue;
	}

}
