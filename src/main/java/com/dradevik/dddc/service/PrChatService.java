/*
 * Stores and reads individual chat messages in the chatlist table of the per-user database. save
 * bulk-inserts Chat objects under one type chosen by the caller, and savesendmes inserts a single
 * message with type "r". query returns all rows for one senderid. The id column is an integer
 * primary key, so SQLite assigns it on each insert.
 */
package com.dradevik.dddc.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradevik.dddc.vo.Chat;
import com.dradevik.dddc.vo.UserInfo;

import java.util.ArrayList;

public class PrChatService {

	public DBOpenHelper dbOpenHelper;
	private SQLiteDatabase db;

	public PrChatService(Context context) {
		dbOpenHelper = new DBOpenHelper(context, UserInfo.sharedUserInfo().telNo);

	}

	public void save(ArrayList<Chat> chatlist, String type) {
		db = dbOpenHelper.getReadableDatabase();
		// No transaction or catch wraps the loop, so if an insert throws, the rows already
		// inserted stay and the remaining ones are skipped.
		for (int i = 0; i < chatlist.size(); i++) {

			db.execSQL(
					"insert into chatlist(cmid,senderid,receiverid,msgtype,msgcontent,sendtime,recormilis,status,type) values(?,?,?,?,?,?,?,?,?)",
					new String[] { chatlist.get(i).getCMID(), chatlist.get(i).getSenderID(),
							chatlist.get(i).getReceiverID(), chatlist.get(i).getMsgType(),
							chatlist.get(i).getMsgContent(), chatlist.get(i).getSendTime(),
							chatlist.get(i).getRecordMilis(), chatlist.get(i).getStatus(), type });

		}
	}
	public void savesendmes(String senderid, String lastmsgsendtime,String lastmsgcontent) {
		db = dbOpenHelper.getReadableDatabase();
		// Only senderid, msgcontent, sendtime and type carry values; every other column is filled
		// with an empty string.
		db.execSQL(
				"insert into chatlist(cmid,senderid,receiverid,msgtype,msgcontent,sendtime,recormilis,status,type) values(?,?,?,?,?,?,?,?,?)",
				new String[] { "", senderid, "",
						"", lastmsgcontent, lastmsgsendtime,
						"", "", "r" });
	}

	public ArrayList<Chat> query(String senderid) {
		ArrayList<Chat> chatlist = new ArrayList<Chat>();
		db = dbOpenHelper.getReadableDatabase();
		// There is no ORDER BY, and only cmid, msgcontent, senderid, sendtime and type are copied
		// into each Chat.
		Cursor cursor = db.rawQuery("select * from chatlist where senderid=?", new String[] { senderid });
		while (cursor.moveToNext()) {
			Chat chat = new Chat();
			chat.setCMID(cursor.getString(cursor.getColumnIndex("cmid")));
			chat.setMsgContent(cursor.getString(cursor.getColumnIndex("msgcontent")));
			chat.setSenderID(cursor.getString(cursor.getColumnIndex("senderid")));
			chat.setSendTime(cursor.getString(cursor.getColumnIndex("sendtime")));
			chat.setType(cursor.getString(cursor.getColumnIndex("type")));
			chatlist.add(chat);
		}
		cursor.close();
		return chatlist;
	}
}
