package com.velnobex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database and creates all four tables on first use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	// 数据库名称
	private final static String DB_NAME = "YaQi_other";
	// 数据库版本
	private static final int DB_VERSION = 1;

	private static DatabaseHelper mHelper = null;

	/**
	 * One connection for the whole process, shared by every DAO and never closed here; the first
	 * getter called fixes whether it is a readable or writable handle.
	 */
	private static SQLiteDatabase mDb = null;
	// 账户记录表
	private final static String TABLE_ACCOUNT = "account_info";

	// 循环记录表
	private final static String TABLE_CIRCULATION = "circulation_info";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Lets callers choose another name or version, but the static getters always use the first
	 * constructor.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	// 单例获取可写数据库
	public static SQLiteDatabase getInstance(Context context) {
		if (mDb == null) {
			// Not synchronized, so two threads getting here at once can each open a handle and one
			// replaces the other.
			mDb = getHelper(context).getWritableDatabase();
		}
		return mDb;
	}

	// 读数据库
	public static SQLiteDatabase getRead(Context context) {
		if (mDb == null) {
			mDb = getHelper(context).getReadableDatabase();
		}
		return mDb;
	}

	// 单例获取该Helper
	public static DatabaseHelper getHelper(Context context) {
		if (mHelper == null) {
			// Held for the process lifetime, so it keeps the application context, never an
			// Activity.
			mHelper = new DatabaseHelper(context.getApplicationContext());
		}
		return mHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建账户记录表
		// m_image1、m_image2、m_image3、m_image4：表示图片路径
		db.execSQL("create table " + TABLE_ACCOUNT + "(" + "m_id integer PRIMARY KEY AUTOINCREMENT," // id
																										// 自增长
				+ "m_date date," // 记录日期
				+ "m_title varchar(20)," // 标题
				+ "m_content TEXT," // 内容
				+ "m_week TEXT," // 星期
				+ "m_day integer," // 天
				+ "m_year integer," // 年
				+ "m_month integer," // 月
				+ "m_money float," // 金额
				+ "m_type varchar(10)," // 收支类型
				+ "m_image1 varchar(100)," // 图片1
				+ "m_image2 varchar(100)," // 图片2
				+ "m_image3 varchar(100)," // 图片3
				+ "m_image4 varchar(100)" // 图片4
				+ ");");

		// 支出自定义类型表
		db.execSQL("create table " + "table_add_account" + " (" + "m_id integer PRIMARY KEY AUTOINCREMENT," // 账户类型id
				+ "m_title varchar(20)" // 账户类型名称
				+ ");");

		// 收入自定义类型表
		db.execSQL("create table " + "table_add_account2" + " (" + "m_id integer PRIMARY KEY AUTOINCREMENT," // 收入id
				+ "m_title varchar(20)" // 收入名称
				+ ");");

		// Dates here are declared as date but SQLite keeps the given text, so ordering is by text.
		db.execSQL("create table " + TABLE_CIRCULATION + "(" + "m_id integer PRIMARY KEY AUTOINCREMENT," // id
																										// 自增长
				+ "m_type varchar(10)," // 收支类型
				+ "m_label varchar(20)," // 标签
				+ "m_week TEXT," // 周
				+ "m_start date," // 起始日期
				+ "m_record date," // 记录日期
				+ "m_money float," // 金额
				+ "m_cycle varchar(50)" // 循环
				+ ");");

	}

	/**
	 * Empty body: raising DB_VERSION changes no schema, so a column added to onCreate never
	 * reaches a database that already exists.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
