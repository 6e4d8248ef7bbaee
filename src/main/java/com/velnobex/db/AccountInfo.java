/*
 * Stores and fetches Account rows in the account_info table created by DatabaseHelper, mapping
 * every Account field to its own column. Writes take DatabaseHelper.getInstance and reads take
 * getRead. Both return the one database handle cached there, and this class never closes it. Each
 * query hands its cursor to parseCursor, which builds the list and closes the cursor, and every
 * query sorts by m_date descending. Update and single-row delete find a row by the auto-increment
 * m_id, so they need an Account whose id was read back from this table.
 */
package com.velnobex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnobex.model.Account;

import java.util.ArrayList;

public class AccountInfo {
    private Context context;
    // 账户记录表
    private static final String TABLE_ACCOUNT = "account_info";


    public AccountInfo(Context context) {
        this.context = context;
    }


    /**
     * 保存账户信息
     */
    public void saveData(Account a) {
        // m_id is left out so AUTOINCREMENT assigns it, and the row id returned by insert is not
        // passed back to the caller.
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        // 保存账户信息
        ContentValues cv = new ContentValues();
        cv.put("m_title", a.getTitle());
        cv.put("m_date", a.getDate());
        cv.put("m_content", a.getContent());
        cv.put("m_week", a.getWeek());
        cv.put("m_day", a.getDay());
        cv.put("m_month", a.getMonth());
        cv.put("m_year", a.getYear());
        cv.put("m_money", a.getMoney());
        cv.put("m_type", a.getType());
        cv.put("m_image1", a.getImage1());
        cv.put("m_image2", a.getImage2());
        cv.put("m_image3", a.getImage3());
        cv.put("m_image4", a.getImage4());
        db.insert(TABLE_ACCOUNT, null, cv);
    }

    /**
     * 更新账户信息
     */
    public void updateData(Account a) {
        // Overwrites every data column of the row whose m_id equals a.getId(). The id itself never
        // changes, and an id that matches no row changes nothing.
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("m_title", a.getTitle());
        cv.put("m_date", a.getDate());
        cv.put("m_content", a.getContent());
        cv.put("m_week", a.getWeek());
        cv.put("m_day", a.getDay());
        cv.put("m_year", a.getYear());
        cv.put("m_month", a.getMonth());
        cv.put("m_money", a.getMoney());
        cv.put("m_type", a.getType());
        cv.put("m_image1", a.getImage1());
        cv.put("m_image2", a.getImage2());
        cv.put("m_image3", a.getImage3());
        cv.put("m_image4", a.getImage4());
        db.update(TABLE_ACCOUNT, cv, "m_id = ?", new String[]{a.getId() + ""});

    }

    /**
     * 按年份、月份查询账户表中的数据
     */
    public ArrayList<Account> getAccount(int year, int month) {
        SQLiteDatabase db = DatabaseHelper.getRead(context);
        // Year and month are ints, so they go straight into the SQL text. Only rows whose m_year
        // and m_month both equal them are returned, so month 5 of any other year is left out.
        String sql = "select * from " + TABLE_ACCOUNT + " where m_year = " + year + " and m_month = " + month + " ORDER BY m_date DESC";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<Account> list = parseCursor(cursor);
        return list;
    }

    /**
     * 按日期和内容模糊查询账户表中的数据
     */
    public ArrayList<Account> getAccount(String date, String content) {
        SQLiteDatabase db = DatabaseHelper.getRead(context);
        String sql = "select * from " + TABLE_ACCOUNT + " where m_date like ? and m_content like ? ORDER BY m_date DESC";
        // Each argument is wrapped in % for a substring match, and both must match. For example,
        // content "tea" finds "green tea". A NULL column never matches a LIKE.
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + date + "%", "%" + content + "%"});
        ArrayList<Account> list = parseCursor(cursor);
        return list;
    }

    /**
     * 按日期模糊查询账户表中的数据
     */
    public ArrayList<Account> getAccountDate(String date) {
        SQLiteDatabase db = DatabaseHelper.getRead(context);
        String sql = "select * from " + TABLE_ACCOUNT + " where m_date like ? ORDER BY m_date DESC";
        // Same substring match, on m_date alone; a % or _ inside the argument acts as a wildcard,
        // not a literal character.
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + date + "%"});
        ArrayList<Account> list = parseCursor(cursor);
        return list;
    }

    /**
     * 按内容模糊查询账户表中的数据
     */
    public ArrayList<Account> getAccountContent(String content) {
        SQLiteDatabase db = DatabaseHelper.getRead(context);
        String sql = "select * from " + TABLE_ACCOUNT + " where m_content like ? ORDER BY m_date DESC";
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + content + "%"});
        ArrayList<Account> list = parseCursor(cursor);
        return list;
    }

    /**
     * 查询整个账户表中的数据
     */
    public ArrayList<Account> getAccount() {
        SQLiteDatabase db = DatabaseHelper.getRead(context);
        String sql = "select * from " + TABLE_ACCOUNT + " ORDER BY m_date DESC";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<Account> list = parseCursor(cursor);
        return list;
    }

    /**
     * 解析游标
     */
    private ArrayList<Account> parseCursor(Cursor cursor) {
        // Columns are found by name, so their order in the table does not matter; no rows gives an
        // empty list, not null.
        ArrayList<Account> list = new ArrayList<Account>();
        while (cursor.moveToNext()) {
            Account a = new Account();
            a.setId(cursor.getInt(cursor.getColumnIndex("m_id")));
            a.setTitle(cursor.getString(cursor.getColumnIndex("m_title")));
            a.setDate(cursor.getString(cursor.getColumnIndex("m_date")));
            a.setContent(cursor.getString(cursor.getColumnIndex("m_content")));
            a.setWeek(cursor.getString(cursor.getColumnIndex("m_week")));
            a.setDay(cursor.getInt(cursor.getColumnIndex("m_day")));
            a.setYear(cursor.getInt(cursor.getColumnIndex("m_year")));
            a.setMonth(cursor.getInt(cursor.getColumnIndex("m_month")));
            a.setMoney(cursor.getFloat(cursor.getColumnIndex("m_money")));
            a.setType(cursor.getString(cursor.getColumnIndex("m_type")));
            a.setImage1(cursor.getString(cursor.getColumnIndex("m_image1")));
            a.setImage2(cursor.getString(cursor.getColumnIndex("m_image2")));
            a.setImage3(cursor.getString(cursor.getColumnIndex("m_image3")));
            a.setImage4(cursor.getString(cursor.getColumnIndex("m_image4")));
            list.add(a);
        }
        // The cursor is closed here, so callers receive only the list.
        cursor.close();
        return list;
    }

    /**
     * 删除当前账户表中的数据
     */
    public void deleteTable() {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        // A null where clause removes every row but keeps the table, and AUTOINCREMENT does not
        // reuse the removed ids.
        db.delete(TABLE_ACCOUNT, null, null);
    }

    /**
     * 删除指定条目
     */
    public void deleteTable(Account account) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        db.delete(TABLE_ACCOUNT, "m_id = ?", new String[]{account.getId() + ""});
    }

    /**
     * 根据年份删除数据
     */
    public void deleteTable_Year(String year) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        // The year arrives as text but is compared with the integer m_year column. SQLite applies
        // the column's numeric affinity to the bound value, so "5" matches a stored 5.
        db.delete(TABLE_ACCOUNT, "m_year = ?", new String[]{year});
    }

    /**
     * 根据年份、月份删除数据
     */
    public void deleteTable_YearAndMonth(String year, String month) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        // Both conditions must hold, so month "3" is removed only within the given year and stays
        // in every other year.
        db.delete(TABLE_ACCOUNT, "m_year = ? and m_month = ?", new String[]{year, month});
    }

    /**
     * 查询是否存在账户表数据
     */
    public boolean hasData() {
        SQLiteDatabase db = DatabaseHelper.getRead(context);
        // count(*) always returns one row, so moveToFirst succeeds even on an empty table, and a
        // count of 0 leaves hasValue false.
        String sql = "select count(*) from " + TABLE_ACCOUNT;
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
