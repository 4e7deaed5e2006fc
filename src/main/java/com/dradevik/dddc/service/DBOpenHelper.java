/*
 * Opens a SQLite file named from the current user's telNo followed by "address.db" and defines its
 * four tables. SQLiteOpenHelper calls onCreate when the file is new and onUpgrade when the stored
 * version is below 4. The upgrade drops every table listed in tables and rebuilds them, so all
 * stored rows are lost. getInstance keeps one lazily built helper in a static field, while the
 * service classes each construct their own helper.
 */
package com.dradevik.dddc.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dradevik.dddc.vo.UserInfo;

public class DBOpenHelper extends SQLiteOpenHelper {


	/**
	 * This list must name every table that createTables makes, because onUpgrade drops only these,
	 * and recreating a table that was not dropped would fail.
	 */
	private String tables[] = new String[] { "commonaddress", "addresshistory", "friendmeslist", "chatlist"   };

	private static DBOpenHelper helper = null;

	public DBOpenHelper(Context context, String telno) {
		// 4 is the schema version; raising it makes the next open of an existing file run
		// onUpgrade.
		super(context, UserInfo.sharedUserInfo().telNo + "address.db", null, 4);
		Log.e("谁的数据库", UserInfo.sharedUserInfo().telNo + "address.db");
	}

	/**
	 * The first call builds the helper and every later call returns that same object, even after
	 * telNo changes.
	 */
	public static DBOpenHelper getInstance(Context context) {
		if (helper == null) {
			helper = new DBOpenHelper(context, UserInfo.sharedUserInfo().telNo);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// 在这个方法里面建库
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.e("更新数据库", newVersion + "版本号");
		dropTableByTableName(db, tables);
		// 在这个方法里面删除和重建
		createTables(db);

	}

	/**
	 * 删除表
	 */
	public void dropTableByTableName(SQLiteDatabase db, String[] TABLENAME) {
		// The prefix is kept, and each table name is appended and then trimmed off again in
		// finally. For example, "DROP TABLE IF EXISTS commonaddress" runs first, then "DROP TABLE
		// IF EXISTS addresshistory". A failing drop is printed and the loop goes on.
		StringBuffer sql = new StringBuffer("DROP TABLE IF EXISTS ");
		int len = sql.length();

		for (String table : TABLENAME) {
			try {
				sql.append(table);
				db.execSQL(sql.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sql.delete(len, sql.length());
			}
		}
	}

	private void createTables(SQLiteDatabase db) {
		// 建表并初始化
		db.execSQL("CREATE TABLE commonaddress" + "(addressid integer primary key autoincrement," + "addressname varchar(64)," + "xiangaddress varchar(64)," + "jingdu varchar(64), "
				+ "weidu varchar(64))");
		db.execSQL("CREATE TABLE addresshistory" + "(addressuid varchar(64) primary key ," + "addressname varchar(64), " + "xiangaddress varchar(64)," + "jingdu varchar(64), "
				+ "weidu varchar(64))");
		db.execSQL("CREATE TABLE friendmeslist" + "(senderid varchar(64) primary key ," + "senderavatar varchar(64)," + "sendernickname varchar(64), " + "unreadmsgnum varchar(64), "
				+ "lastmsgcontent varchar(64), " + "lastmsgsendtime varchar(64), " + "lastmsgcmid varchar(64), " + "status varchar(64))");

		db.execSQL("CREATE TABLE chatlist" + "(id integer primary key ," + "cmid varchar(64),"
				+ "senderid varchar(64), " + "receiverid varchar(64), " + "msgtype varchar(64), " + "msgcontent varchar(64), " + "sendtime varchar(64), "
				+ "recormilis varchar(64), " + "status varchar(64), " + "type varchar(64))");
		// Seeds three placeholder rows whose other fields are empty. On a new table they get
		// addressid 1, 2 and 3, which are the slots AddressService.update targets by id.
		db.execSQL("insert into commonaddress(addressname,xiangaddress,jingdu,weidu) values(?,?,?,?)",new String[]{"未设置","","",""});
		db.execSQL("insert into commonaddress(addressname,xiangaddress,jingdu,weidu) values(?,?,?,?)",new String[]{"未设置","","",""});
		db.execSQL("insert into commonaddress(addressname,xiangaddress,jingdu,weidu) values(?,?,?,?)",new String[]{"未设置","","",""});
		}

}
