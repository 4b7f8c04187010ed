/*
 * Creates and seeds the SQLite table of level states. On first creation it makes level_info with
 * one row per level, keyed 1 to 46, and stores an integer info value for each. Level 1 starts at 2
 * and every other level at 0. onUpgrade is empty, so a version change leaves the table and its
 * rows as they are.
 */
package com.android.pushbox;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Passes the database name, cursor factory and version straight to SQLiteOpenHelper; the
	 * caller chooses all of them.
	 */
	public MySQLiteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database does not yet exist, so the seed rows are
	 * written once per install.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {//创建数据库时的回调方法
		// level is the primary key, so each level can have only one row; inserting a level number
		// twice would fail with a constraint error.
		String sql1="create table if not exists level_info(level integer primary key, info integer)";
		db.execSQL(sql1);
		// Level 1 is seeded with info 2, the only level not starting at 0.
		db.execSQL("insert into level_info(level,info) values(1,2)");
		// Levels 2 through 46 all start with info 0.
		db.execSQL("insert into level_info(level,info) values(2,0)");
		db.execSQL("insert into level_info(level,info) values(3,0)");
		db.execSQL("insert into level_info(level,info) values(4,0)");
		db.execSQL("insert into level_info(level,info) values(5,0)");
		db.execSQL("insert into level_info(level,info) values(6,0)");
		db.execSQL("insert into level_info(level,info) values(7,0)");
		db.execSQL("insert into level_info(level,info) values(8,0)");
		db.execSQL("insert into level_info(level,info) values(9,0)");
		db.execSQL("insert into level_info(level,info) values(10,0)");
		db.execSQL("insert into level_info(level,info) values(11,0)");
		db.execSQL("insert into level_info(level,info) values(12,0)");
		db.execSQL("insert into level_info(level,info) values(13,0)");
		db.execSQL("insert into level_info(level,info) values(14,0)");
		db.execSQL("insert into level_info(level,info) values(15,0)");
		db.execSQL("insert into level_info(level,info) values(16,0)");
		db.execSQL("insert into level_info(level,info) values(17,0)");
		db.execSQL("insert into level_info(level,info) values(18,0)");
		db.execSQL("insert into level_info(level,info) values(19,0)");
		db.execSQL("insert into level_info(level,info) values(20,0)");
		db.execSQL("insert into level_info(level,info) values(21,0)");
		db.execSQL("insert into level_info(level,info) values(22,0)");
		db.execSQL("insert into level_info(level,info) values(23,0)");
		db.execSQL("insert into level_info(level,info) values(24,0)");
		db.execSQL("insert into level_info(level,info) values(25,0)");
		db.execSQL("insert into level_info(level,info) values(26,0)");
		db.execSQL("insert into level_info(level,info) values(27,0)");
		db.execSQL("insert into level_info(level,info) values(28,0)");
		db.execSQL("insert into level_info(level,info) values(29,0)");
		db.execSQL("insert into level_info(level,info) values(30,0)");
		db.execSQL("insert into level_info(level,info) values(31,0)");
		db.execSQL("insert into level_info(level,info) values(32,0)");
		db.execSQL("insert into level_info(level,info) values(33,0)");
		db.execSQL("insert into level_info(level,info) values(34,0)");
		db.execSQL("insert into level_info(level,info) values(35,0)");
		db.execSQL("insert into level_info(level,info) values(36,0)");
		db.execSQL("insert into level_info(level,info) values(37,0)");
		db.execSQL("insert into level_info(level,info) values(38,0)");
		db.execSQL("insert into level_info(level,info) values(39,0)");
		db.execSQL("insert into level_info(level,info) values(40,0)");
		db.execSQL("insert into level_info(level,info) values(41,0)");
		db.execSQL("insert into level_info(level,info) values(42,0)");
		db.execSQL("insert into level_info(level,info) values(43,0)");
		db.execSQL("insert into level_info(level,info) values(44,0)");
		db.execSQL("insert into level_info(level,info) values(45,0)");
		db.execSQL("insert into level_info(level,info) values(46,0)");


		
	}

	/**
	 * Left empty, so raising the version number runs no migration and keeps the existing
	 * level_info rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
