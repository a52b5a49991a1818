/*
 * Stores Car objects in the SQLite table car through a DBOpenHelper, mapping bean getters to the
 * columns carId, image, brand, chepaihao, chejiahao, remind and user, with id as the row key. Each
 * query and update method except getCursorScrollData gets a database from the helper, runs its
 * statement or query, then closes both the database and the helper, so no connection stays open
 * between calls. Reads rebuild Car objects column by column in the constructor order id, carId,
 * image, brand, plate, frame, remind, user. The remind column holds a string flag that
 * updateRemind and updateRemindAll rewrite across rows.
 */
package com.cylerex.chengliancar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cylerex.chengliancar.bean.Car;

import java.util.ArrayList;
import java.util.List;

/**
 * Car的数据库操作类，进行增删改查操作
 */
public class CarService {
	private static final String TAG = "CarService";
	/**
	 * Created once per service; close() shuts it, and the next getWritableDatabase or
	 * getReadableDatabase call on it opens the database again.
	 */
	private DBOpenHelper dbOpenHelper;

	public CarService(Context context) {
		this.dbOpenHelper = new DBOpenHelper(context);
	}

	public void save(Car car) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The id column is not listed, so the row key comes from the table itself; getCarNum is
		// stored as chepaihao.
		db.execSQL(
				"insert into car(carId,image, brand, chepaihao,chejiahao,remind,user) values(?,?,?,?,?,?,?)",
				new Object[] { car.getCarId(), car.getImage(), car.getBrand(),
						car.getCarNum(), car.getChejiahao(), car.getRemind(),
						car.getUser() });

		db.close();
		close();
	}

	public void delete(Integer id) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// An id that matches no row deletes nothing.
		db.execSQL("delete from car where id=?", new Object[] { id });

		db.close();
		close();
	}

	public void delete() {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Removes every row in the table.
		db.execSQL("delete from car");

		db.close();
		close();
	}

	public void update(Car car) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Log.i(TAG,
				"car:" + car.getCarId() + " " + car.getCarNum() + " "
						+ car.getRemind() + "  " + car.getChejiahao() + " "
						+ car.getId() + " " + car.getImage());
		// Rows are matched by car.getId(), so the bean must carry the stored row id; a null id
		// matches nothing because id=NULL is never true.
		db.execSQL(
				"update car set carId=?, image=?,brand=?,chepaihao=?,chejiahao=?,remind=?,user=? where id=?",
				new Object[] { car.getCarId(), car.getImage(), car.getBrand(),
						car.getCarNum(), car.getChejiahao(), car.getRemind(),
						car.getUser(), car.getId() });

		db.close();
		close();
	}

	public void updateRemind(Car car, String rmt, String rmf) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// '开启事务'
		db.beginTransaction();
		try {
			Log.i(TAG, "updateRemmind(.......");
			Log.i(TAG,
					"car:" + car.getCarId() + " " + car.getCarNum() + " "
							+ car.getRemind());
			// Matches on plate and frame together, so every row with both values gets rmt and the
			// new carId. Example: rows A (P1, F1) and B (P2, F2) with a car holding P1, F1: A gets
			// rmt, and the next statement gives B rmf.
			db.execSQL(
					"update car set remind=?,carId=? where chepaihao=? and chejiahao=?",
					new Object[] { rmt, car.getCarId(), car.getCarNum(),
							car.getChejiahao() });
			// Sets rmf on every other row, including one sharing just the plate or the frame number
			// or holding a null in either (IS NOT compares nulls as values).
			db.execSQL(
					"update car set remind=?" + "where chepaihao is not ? or chejiahao is not ?",
					new Object[] { rmf, car.getCarNum(),
							car.getChejiahao() });
			// Without this call endTransaction rolls back both updates, so the marked car and the
			// other rows are never left half changed.
			db.setTransactionSuccessful();
		} finally {
			// '真正提交数据'
			db.endTransaction();
		}

		db.close();
		close();
	}

	public void updateRemindAll() {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Resets the flag on all rows to the string "false".
		db.execSQL("update car set remind=?", new Object[] { "false" });

		db.close();
		close();
	}

	public Car find(Integer id) {

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// id.toString() means a null id throws before any query runs.
		Cursor cursor = db
				.rawQuery("select * from car where id=?",
						new String[] { id.toString() });
		Car car;
		// moveToFirst is false when no row has this id, and the method then returns null after
		// closing everything.
		if (cursor.moveToFirst()) {
			Integer carid = cursor.getInt(cursor.getColumnIndex("id"));
			Integer number = cursor.getInt(cursor.getColumnIndex("carId"));
			String photo = cursor.getString(cursor.getColumnIndex("image"));
			String name = cursor.getString(cursor.getColumnIndex("brand"));
			String carnum = cursor.getString(cursor
					.getColumnIndex("chepaihao"));
			String code = cursor.getString(cursor.getColumnIndex("chejiahao"));
			String rmd = cursor.getString(cursor.getColumnIndex("remind"));
			String user = cursor.getString(cursor.getColumnIndex("user"));

			car = new Car(carid, number, photo, name, carnum, code, rmd, user);
			cursor.close();
			db.close();
			close();
		} else {

			cursor.close();
			db.close();
			close();
			return null;
		}

		return car;
	}

	public Car findd(String remind) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Returns only the first row whose remind equals the value, even if several match; none
		// gives null.
		Cursor cursor = db.rawQuery("select * from car where remind=?",
				new String[] { remind });
		Car car;
		if (cursor.moveToFirst()) {
			Integer carid = cursor.getInt(cursor.getColumnIndex("id"));
			Integer number = cursor.getInt(cursor.getColumnIndex("carId"));
			String photo = cursor.getString(cursor.getColumnIndex("image"));
			String name = cursor.getString(cursor.getColumnIndex("brand"));
			String carnum = cursor.getString(cursor
					.getColumnIndex("chepaihao"));
			String code = cursor.getString(cursor.getColumnIndex("chejiahao"));
			String rmd = cursor.getString(cursor.getColumnIndex("remind"));
			String user = cursor.getString(cursor.getColumnIndex("user"));
			car = new Car(carid, number, photo, name, carnum, code, rmd, user);
			cursor.close();
			db.close();
			close();
		} else {

			cursor.close();
			db.close();
			close();
			return null;
		}

		return car;
	}

	public List<Car> getAllData() {
		List<Car> lis_car = new ArrayList<Car>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from car",null);
		Car car;

		// The cursor starts before the first row, so the loop visits each row once; an empty table
		// returns an empty list.
		while (cursor.moveToNext()) {
			Integer id = cursor.getInt(cursor.getColumnIndex("id"));
			Integer carid = cursor.getInt(cursor.getColumnIndex("carId"));
			String photo = cursor.getString(cursor.getColumnIndex("image"));
			String name = cursor.getString(cursor.getColumnIndex("brand"));
			String carnum = cursor.getString(cursor.getColumnIndex("chepaihao"));
			String code = cursor.getString(cursor.getColumnIndex("chejiahao"));
			String rmd = cursor.getString(cursor.getColumnIndex("remind"));
			String user = cursor.getString(cursor.getColumnIndex("user"));
			car = new Car(id,carid, photo, name, carnum, code, rmd,user);
			lis_car.add(car);//stor data to the lis

		}

		cursor.close();
		db.close();
		close();
		return lis_car;
	}

	public List<Car> getScrollData(int offset, int maxResult) {
		List<Car> cars = new ArrayList<Car>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// SQLite reads limit a,b as offset a, count b: offset 10 and maxResult 5 give rows 11 to
		// 15 in id order.
		Cursor cursor = db
				.rawQuery(
						"select * from car order by id asc limit ?,?",
						new String[] { String.valueOf(offset),
								String.valueOf(maxResult) });
		Car car;

		while (cursor.moveToNext()) {

			Integer carid = cursor.getInt(cursor.getColumnIndex("id"));
			Integer carId = cursor.getInt(cursor.getColumnIndex("carId"));
			String photo = cursor.getString(cursor.getColumnIndex("image"));
			String brand = cursor.getString(cursor.getColumnIndex("brand"));
			String chepaihao = cursor.getString(cursor
					.getColumnIndex("chepaihao"));
			String chejiahao = cursor.getString(cursor
					.getColumnIndex("chejiahao"));
			String remind = cursor.getString(cursor.getColumnIndex("remind"));
			String user = cursor.getString(cursor.getColumnIndex("user"));
			car = new Car(carid, carId, photo, brand, chepaihao, chejiahao,
					remind, user);

			cars.add(car);

		}
		cursor.close();
		db.close();
		close();
		return cars;
	}

	public Cursor getCursorScrollData(int offset, int maxResult) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Selects the same columns as the other reads, named explicitly so the cursor's column set
		// is fixed.
		Cursor cursor = db
				.rawQuery(
						"select id,carId,image,brand,chepaihao,chejiahao,remind,user from car order by id asc limit ?,?",
						new String[] { String.valueOf(offset),
								String.valueOf(maxResult) });

		// The cursor reads from the open database; the caller closes the cursor.
		return cursor;
	}

	public long getCount() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from car", null);
		// count(*) always returns exactly one row, so moveToFirst succeeds even on an empty table
		// and getLong(0) gives 0.
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		close();
		return count;
	}

	public long getCountByCarNum(String Car_num) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Counts exact plate matches, letting a caller see whether a plate is already stored
		// before saving.
		Cursor cursor = db.rawQuery("select count(*) from car where chepaihao =?", new String[]{Car_num});
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		close();
		return count;
	}

	public void close() {
		// Closes the helper's open database; called at the end of nearly every method above.
		dbOpenHelper.close();
	}

}
