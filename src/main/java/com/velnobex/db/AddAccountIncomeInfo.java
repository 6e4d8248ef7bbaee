/*
 * Keeps the user-defined income categories in table_add_account2, each row being an auto-increment
 * m_id and an m_title. Writes use DatabaseHelper's cached writable handle and reads use getRead.
 * getAccountCustom passes its cursor to parseCursor, which turns each row into an AccountCustom
 * and closes the cursor. Update and delete address one row by an m_id the caller got from saveData
 * or from a query.
 */
package com.velnobex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnobex.model.AccountCustom;

import java.util.ArrayList;

/**
 * 存储收入自定义的内容
 */
public class AddAccountIncomeInfo {
    private Context context;
    // 收入自定义类型表
    private static final String TABLE_ADD_ACCOUNT2 = "table_add_account2";

    public AddAccountIncomeInfo(Context context) {
        this.context = context;
    }

    /**
     * 保存账户类别, returning the new row's m_id.
     */
    public long saveData(AccountCustom a) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("m_title", a.getTitle());
        // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written, so
        // a result of -1 means nothing was stored.
        return db.insert(TABLE_ADD_ACCOUNT2, null, cv);
    }

    /**
     * 删除条目
     */
    public void deleteTable(int id) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        // An id matching no row deletes nothing and raises no error.
        db.delete(TABLE_ADD_ACCOUNT2, "m_id = ?", new String[]{id + ""});
    }

    /**
     * 修改条目
     */
    public void updateData(AccountCustom a, int id) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("m_title", a.getTitle());
        // Only m_title is rewritten; the row keeps its m_id, so code that stored the id still
        // finds it.
        db.update(TABLE_ADD_ACCOUNT2, cv, "m_id = ?", new String[]{id + ""});
    }

    /**
     * 查询整个账户类型表中的数据
     */
    public ArrayList<AccountCustom> getAccountCustom() {
        SQLiteDatabase db = DatabaseHelper.getRead(context);
        // No ORDER BY, so the SQL guarantees no particular order of categories.
        String sql = "select * from " + TABLE_ADD_ACCOUNT2;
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
        // The cursor is closed here, so it must not be used after this call.
        cursor.close();
        return list;
    }

    /**
     * 删除当前账户类型表中的数据
     */
    public void deleteTable() {
        SQLiteDatabase db = DatabaseHelper.getInstance(context);
        db.delete(TABLE_ADD_ACCOUNT2, null, null);
    }

    /**
     * 查询是否存在账户类型表数据
     */
    public boolean hasData() {
        SQLiteDatabase db = DatabaseHelper.getRead(context);
        // count(*) yields exactly one row, so an empty table gives 0 and keeps hasValue false.
        String sql = "select count(*) from " + TABLE_ADD_ACCOUNT2;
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
