/*
 * Opens car.db at schema version 1 and creates two tables the first time. In car, id is an
 * autoincrement integer key. carnew has no key and stores every column as text, so it accepts
 * duplicate rows.
 */
package com.cylerex.chengliancar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地车辆数据库：car表（CarService）和carnew表（CarNewService）
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "car.db";
	private static final int VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not exist yet. Schema edits here reach
		// existing installs only with a higher VERSION and matching code in onUpgrade.
		db.execSQL("create table car(id integer primary key autoincrement, carId integer, image varchar(200), brand varchar(50), chepaihao varchar(20), chejiahao varchar(30), remind varchar(10), user varchar(20))");
		db.execSQL("create table carnew(ucid varchar(20), plate varchar(20), vin varchar(30), hpzl varchar(10), issend varchar(10), ppid varchar(20), ppmc varchar(50), cxid varchar(20), cxmc varchar(50), cxxid varchar(20), cxxmc varchar(50), cxtpurl varchar(200))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
