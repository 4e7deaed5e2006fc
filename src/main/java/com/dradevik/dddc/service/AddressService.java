/*
 * Reads and writes saved-address rows in a per-user SQLite database opened through DBOpenHelper.
 * The commonaddress table holds fixed slots that update overwrites by addressid. The
 * addresshistory table grows through save and is emptied as a whole by delete. Both query methods
 * turn each row into a map with the keys address, xiangaddress, jingdu and weidu, where the
 * addressname column is exposed under the key address. Every method first reassigns the shared db
 * field from the helper, so no call order is needed.
 */
package com.dradevik.dddc.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradevik.dddc.vo.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressService {

	public DBOpenHelper dbOpenHelper;
	
	public SQLiteDatabase db;
	
	
	/**
	 * The helper's file name comes from UserInfo.sharedUserInfo().telNo, so that value must be set
	 * before this object is built.
	 */
	public AddressService(Context context) {
		dbOpenHelper = new DBOpenHelper(context, UserInfo.sharedUserInfo().telNo);

	}

	public ArrayList<HashMap<String, String>> query() {
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();
		db = dbOpenHelper.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("select * from commonaddress", null);
		while (cursor.moveToNext()) {
			HashMap<String, String> amap = new HashMap<String, String>();
			amap.put("address", cursor.getString(cursor.getColumnIndex("addressname")));
			amap.put("xiangaddress", cursor.getString(cursor.getColumnIndex("xiangaddress")));
			amap.put("jingdu", cursor.getString(cursor.getColumnIndex("jingdu")));
			amap.put("weidu", cursor.getString(cursor.getColumnIndex("weidu")));
			alist.add(amap);
		}
		cursor.close();
		return alist;
		

	}
	
	
	/**
	 * Only the row whose addressid matches is changed, and its xiangaddress is left as it was; an
	 * id with no row changes nothing.
	 */
	public void update(String addressid,String addressname,String jingdu , String weidu) {
		db = dbOpenHelper.getReadableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("addressname", addressname);
		values.put("jingdu", jingdu);
		values.put("weidu", weidu);
		db.update("commonaddress", values, "addressid=?",new String[]{addressid});
	}
	
	


	public void save(String addressuid, String addressname,String xiangaddress, String jingdu,
			String weidu) {
		db = dbOpenHelper.getReadableDatabase();
		// A failed insert, such as a repeat addressuid against the primary key, is caught and
		// dropped, so the stored row keeps its old values.
		try {
			db.execSQL("insert into addresshistory(addressuid,addressname,xiangaddress,jingdu,weidu) values(?,?,?,?,?)", new String[] {
					 addressuid, addressname,xiangaddress, jingdu, weidu });
		} catch (Exception e) {
		}

	}

	public ArrayList<HashMap<String, String>> queryhistory() {
		ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();

		db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from addresshistory", null);
		while (cursor.moveToNext()) {
			HashMap<String, String> amap = new HashMap<String, String>();
			amap.put("address", cursor.getString(cursor.getColumnIndex("addressname")));
			amap.put("xiangaddress", cursor.getString(cursor.getColumnIndex("xiangaddress")));
			amap.put("jingdu", cursor.getString(cursor.getColumnIndex("jingdu")));
			amap.put("weidu", cursor.getString(cursor.getColumnIndex("weidu")));
			alist.add(amap);
		}
		cursor.close();
		return alist;
	}



	public void delete() {
		db = dbOpenHelper.getReadableDatabase();
		// With a null where clause every history row is removed, while commonaddress is left
		// untouched.
		db.delete("addresshistory", null, null);

	}

}
