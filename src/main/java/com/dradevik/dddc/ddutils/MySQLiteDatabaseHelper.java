/*
 * Opens a named database file read-only under Constants.DB_LOCATION in the constructor and runs
 * raw SQL on it. Because no create flag is passed, the file must already exist or construction
 * throws.
 */
package com.dradevik.dddc.ddutils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradevik.dddc.application.Constants;

import java.io.File;

/**
 * 打开启动页复制到Constants.DB_LOCATION下的数据库（cars.db、province_city_district.db）
 */
public class MySQLiteDatabaseHelper {
	private SQLiteDatabase db;

	public MySQLiteDatabaseHelper(String dbName) {
		db = SQLiteDatabase.openDatabase(Constants.DB_LOCATION + File.separator + dbName, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public Cursor selectCursor(String sql, String[] selectionArgs) {
		// The caller owns the returned Cursor and must close it.
		return db.rawQuery(sql, selectionArgs);
	}
}
