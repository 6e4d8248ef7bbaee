/*
 * Keeps the user-defined expense categories in table_add_account, one auto-increment m_id and one
 * m_title per row. Inserts, updates and deletes go through DatabaseHelper's cached writable
 * handle, and reads go through getRead. The full-table query is turned into AccountCustom objects
 * by parseCursor, which also closes the cursor. Single-row update and delete take the m_id
 * returned by saveData or read back by a query.
 */
package com.velnobex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnobex.model.AccountCustom;

import java.util.ArrayList;

/**
 * 存储支出自定义的类型
 */
public class AddAccountPayInfo {
    private Context context;
    // 支出自定义类型表
    private static final String TABLE_ADD_ACCOUNT = "table_add_account";

    public AddAccountPayInfo(Context context) {
        this.context = context;
    }

    /**
     * 保存账户类别, returning the new row's m_id.
     */
    public long saveData(AccountCustom a) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("m_title", a.getTitle());
        // The returned row id is -1 if the insert failed; otherwise it equals the new m_id,
        // because an integer primary key is SQLite's rowid.
        return db.insert(TABLE_ADD_ACCOUNT, null, cv);
    }

    /**
     * 修改条目
     */
    public void updateData(AccountCustom a, int id) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("m_title", a.getTitle());
        // Changes the title only; an id with no matching row leaves the table unchanged.
        db.update(TABLE_ADD_ACCOUNT, cv, "m_id = ?", new String[]{id + ""});
    }

    /**
     * 查询整个账户类型表中的数据
     */
    public ArrayList<AccountCustom> getAccountCustom() {
        SQLiteDatabase db = DatabaseHelper.getRead(context);
        // Without ORDER BY, the list order is not fixed by the query.
        String sql = "select * from " + TABLE_ADD_ACCOUNT;
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<AccountCustom> list = parseCursor(cursor);
        return list;
    }

    /**
     * 解析游标
     */
    private ArrayList<AccountCustom> parseCursor(Cursor cursor) {
        ArrayList<AccountCustom> list = new ArrayList<AccountCustom>();
        while (cursor.moveToNext()) {
            AccountCustom a = new AccountCustom();
            a.setId(cursor.getInt(cursor.getColumnIndex("m_id")));
            a.setTitle(cursor.getString(cursor.getColumnIndex("m_title")));
            list.add(a);
        }
        // Closing here means the caller owns only the returned list.
        cursor.close();
        return list;
    }

    /**
     * 删除条目
     */
    public void deleteTable(int id) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        db.delete(TABLE_ADD_ACCOUNT, "m_id = ?", new String[]{id + ""});
    }

    /**
     * 删除当前账户类型表中的数据
     */
    public void deleteTable() {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        // A null where clause clears every category but keeps the table.
        db.delete(TABLE_ADD_ACCOUNT, null, null);
    }

    /**
     * 查询是否存在账户类型表数据
     */
    public boolean hasData() {
        SQLiteDatabase db = DatabaseHelper.getRead(context);
        // The single count row is always present, so moveToFirst only fails on an error path, and
        // 0 maps to false.
        String sql = "select count(*) from " + TABLE_ADD_ACCOUNT;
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
