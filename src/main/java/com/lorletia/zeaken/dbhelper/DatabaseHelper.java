/*
 * Opens the app's SQLite database file and, when the file does not exist yet, creates its one
 * passenger table; the framework calls onCreate for that, so callers only construct this helper
 * and request a database.
 */
package com.lorletia.zeaken.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/** 类与数据库映射的帮助类  */
public class DatabaseHelper extends SQLiteOpenHelper
{
	//数据库名
	private static final String name = "person.db";

	// 数据版本
	private static final int version =1;
	
	
	public DatabaseHelper(Context context)
	{
		// A null cursor factory means queries return the default cursor type.
		super(context, name, null, version);
	}

	//创建乘客表
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.e("info", "create table passenger");
		// IF NOT EXISTS makes a repeated call harmless; date is stored as an integer.
		String sql = "CREATE TABLE IF NOT EXISTS passenger (id integer primary key autoincrement, " +
				"name varchar(40), " +
				"phone varchar(40), " +
				"idType varchar(40), " +
				"idNumber varchar(40), " +
				"personType varchar(40), " +
				" date INTEGER" +
				")";
		db.execSQL(sql);
	}

	// 数据库版本升级时 ,这个方法会调用
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
