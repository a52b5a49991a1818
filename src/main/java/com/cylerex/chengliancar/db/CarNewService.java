/*
 * Stores Car values in the carnew table of the database that DBOpenHelper manages, and reads them
 * back. Each method opens the database, runs its SQL, and then closes both the database and the
 * helper, so no connection lasts past a call and the next call opens a fresh one. Both directions
 * map rows to Car through the same twelve columns: save and update read the getters, while find
 * and getAllData rebuild objects with the twelve-argument constructor. Most of the update methods
 * change the issend column, for one car, for all cars but one, or for every row.
 */
package com.cylerex.chengliancar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cylerex.chengliancar.bean.Car;

import java.util.ArrayList;
import java.util.List;

public class CarNewService {
	/**
	 * Each service instance creates its own helper; every public method closes the helper at its
	 * end, and the next get*Database call reopens it.
	 */
	private DBOpenHelper dbOpenHelper;
	private static final String TAG = "CarNewService";

	public CarNewService(Context context) {
		this.dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * 保存车辆
	 */
	public void save(Car car) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The bound values must follow the column list, which has hpzl before issend here and in
		// update.
		db.execSQL(
						"insert into carnew(ucid,plate,vin,hpzl,issend,ppid,ppmc,cxid,cxmc,cxxid,cxxmc,cxtpurl) values(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { car.getUcid(), car.getPlate(),
								car.getVin(), car.getHpzl(), car.getIssend(),
								car.getPpid(), car.getPpmc(), car.getCxid(),
								car.getCxmc(), car.getCxxid(), car.getCxxmc(),car.getCxtpurl() });
		db.close();
		close();
	}

	/**
	 * 按ucid删除车辆
	 */
	public void delete(Integer ucid) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The Integer is turned into a string before binding, so a null ucid throws
		// NullPointerException before any SQL runs.
		db.execSQL("delete from carnew where ucid = ?",
				new Object[] { ucid.toString() });
		db.close();
		close();
	}

	/**
	 * 删除所有车辆
	 */
	public void delete() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// With no where clause, this removes every row but keeps the table.
		db.execSQL("delete from carnew");
		db.close();
		close();
	}

	/**
	 * 更新
	 */
	public void update(Car car) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The ucid binds only to the where clause, so it is never changed; if no row has that
		// ucid, nothing is updated.
		db.execSQL(
						"update carnew set plate=?,vin=?,hpzl=?,issend=?,ppid=?,ppmc=?,cxid=?,cxmc=?,cxxid=?,cxxmc=?,cxtpurl=? where ucid=?",
						new Object[] { car.getPlate(), car.getVin(),
								car.getHpzl(), car.getIssend(), car.getPpid(),
								car.getPpmc(), car.getCxid(), car.getCxmc(),
								car.getCxxid(), car.getCxxmc(),car.getCxtpurl(), car.getUcid() });
		db.close();
		close();
	}

	/**
	 * 给指定ucid的车辆设置sendFlag，其余车辆设置otherSendFlag
	 */
	public void updateRemind(String ucid,String sendFlag, String otherSendFlag) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Both updates share one transaction, so if either throws, endTransaction rolls back
		// without the success mark. Example: with rows ucid 1, 2 and 3, updateRemind("2","1","0")
		// leaves row 2 with issend "1" and rows 1 and 3 with "0". Rows whose ucid is NULL fail
		// both the = and the != test and keep their value.
		db.beginTransaction();
		try {
			
			db.execSQL("update carnew set issend= ? where ucid=?",
							new Object[] {sendFlag,ucid});
			db.execSQL("update carnew set issend= ? where ucid!=?",
					new Object[] {otherSendFlag,ucid});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
		close();
	}
	/**
	 * 给车牌号和车架号匹配的车辆设置sendFlag，其余车辆设置otherSendFlag
	 */
	public void updateRemind(Car car,String sendFlag,String otherSendFlag) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			Log.i(TAG, "updateRemmind(.......");
			// The = comparisons match no row whose plate or vin is NULL, and they match nothing at
			// all when the Car's plate or vin is null.
			db.execSQL(
							"update carnew set issend=? where plate=? and vin=?",
							new Object[] {sendFlag, car.getPlate(),car.getVin() });
			// Every other row gets otherSendFlag, including one that shares only the plate or the
			// vin or has either null (IS NOT compares nulls as values). The two string pieces join
			// as "?where", which SQLite still splits into separate tokens.
			db.execSQL(
					"update carnew set issend=?"+
					"where plate is not ? or vin is not ?",
					new Object[] { otherSendFlag, car.getPlate(),car.getVin()});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
		close();
	}
	/**
	 * 更新指定ucid车辆的issend
	 */
	public void delRemind(String id,String sendFlag) {
		
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Only rows with this ucid change, and the other rows keep their issend, unlike in
			// updateRemind.
			db.execSQL("update carnew set issend=?where ucid=?",
							new Object[] {sendFlag, id});
			db.setTransactionSuccessful();
			} finally {
			db.endTransaction();
			}
			db.close();
			close();
		}
		
	/**
	 * Resets issend to "0" on every row in a single statement, with no transaction.
	 */
	public void updateRemindAll() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL(
						"update carnew set issend=?",
						new Object[] {"0"});
		db.close();
		close();
	}
	/**
	 * 查询车辆详细
	 */
	public Car find(Integer ucid) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from carnew where ucid=?",
				new String[] { ucid.toString() });
		// Only the first matching row is read, and null is returned when none matches; the cursor,
		// the database and the helper are closed on both paths.
		if (cursor.moveToFirst()) {
			// The ucid column is the first argument of the 12-argument Car constructor.
			String carUcid = cursor.getString(cursor.getColumnIndex("ucid"));
			String plate = cursor.getString(cursor.getColumnIndex("plate"));
			String vin = cursor.getString(cursor.getColumnIndex("vin"));
			String hpzl = cursor.getString(cursor.getColumnIndex("hpzl"));
			String issend = cursor.getString(cursor.getColumnIndex("issend"));
			String ppid = cursor.getString(cursor.getColumnIndex("ppid"));
			String ppmc = cursor.getString(cursor.getColumnIndex("ppmc"));
			String cxid = cursor.getString(cursor.getColumnIndex("cxid"));
			String cxmc = cursor.getString(cursor.getColumnIndex("cxmc"));
			String cxxid = cursor.getString(cursor.getColumnIndex("cxxid"));
			String cxxmc = cursor.getString(cursor.getColumnIndex("cxxmc"));
			String cxtpurl = cursor.getString(cursor.getColumnIndex("cxtpurl"));
			// The rebuilt Car has id and carId at 0, because this constructor does not set them.
			Car car = new Car(carUcid, plate, vin,
					issend, hpzl, ppid, ppmc, cxid, cxmc, cxxid,
					cxxmc,cxtpurl);
			cursor.close();
			db.close();
			close();
			return car;
		}
		cursor.close();
		db.close();
		close();
		return null;
	}

	/**
	 * 获取所有车辆数据
	 */
	public List<Car> getAllData() {
		// An empty table gives an empty list, not null, and rows come back in SQLite's order
		// because the query has no order by.
		List<Car> cars = new ArrayList<Car>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from carnew", null);
		// A new cursor sits before the first row, so moveToNext both moves forward and tells
		// whether any row is left.
		while (cursor.moveToNext()) {
			String ucid = cursor.getString(cursor.getColumnIndex("ucid"));
			String plate = cursor.getString(cursor.getColumnIndex("plate"));
			String vin = cursor.getString(cursor.getColumnIndex("vin"));
			String hpzl = cursor.getString(cursor.getColumnIndex("hpzl"));
			String issend = cursor.getString(cursor.getColumnIndex("issend"));
			String ppid = cursor.getString(cursor.getColumnIndex("ppid"));
			String ppmc = cursor.getString(cursor.getColumnIndex("ppmc"));
			String cxid = cursor.getString(cursor.getColumnIndex("cxid"));
			String cxmc = cursor.getString(cursor.getColumnIndex("cxmc"));
			String cxxid = cursor.getString(cursor.getColumnIndex("cxxid"));
			String cxxmc = cursor.getString(cursor.getColumnIndex("cxxmc"));
			String cxtpurl= cursor.getString(cursor.getColumnIndex("cxtpurl"));
			cars.add(new Car(ucid, plate, vin, issend, hpzl, ppid, ppmc,
					cxid, cxmc, cxxid, cxxmc,cxtpurl));
		}
		cursor.close();
		db.close();
		close();
		return cars;
	}

	/**
	 * 获取车辆的总记录数
	 */
	public long getCount() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from carnew", null);
		// count(*) always returns exactly one row, so moveToFirst succeeds even on an empty table
		// and the result is 0.
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		db.close();
		close();
		return result;
	}

	/**
	 * 通过车牌号获取车辆总数
	 */
	public long getCountByCarNum(String Car_num) {
		
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery("select count(*) from carnew where plate =?", new String[] { Car_num });
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		db.close();
		close();
		return result;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// This closes the database the helper holds open; every method calls it after db.close, so
		// a later call starts from a closed helper.
		dbOpenHelper.close();
	}

}
