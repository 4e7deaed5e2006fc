/*
 * Keeps one summary row per sender in the friendmeslist table of the per-user database. save and
 * saveo try an insert first. When the insert throws, for example on a repeated senderid primary
 * key, they fall back to update, which overwrites only the latest message content, send time and
 * status. query reads every row back as a Friendmes, newest send time first. The db field is
 * assigned by save, saveo and query, and update uses it without assigning it.
 */
package com.dradevik.dddc.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dradevik.dddc.vo.Friendmes;
import com.dradevik.dddc.vo.UserInfo;

import java.util.ArrayList;

public class ChatService {

	public DBOpenHelper dbOpenHelper;
	
	public SQLiteDatabase db;
	
	
	public ChatService(Context context) {
		dbOpenHelper = new DBOpenHelper(context, UserInfo.sharedUserInfo().telNo);

	}

	public void save(ArrayList<Friendmes> slist) {
		db = dbOpenHelper.getReadableDatabase();
		for (int i = 0; i < slist.size(); i++) {
			try {
				// The lastmsgcmid column is always filled with the literal "lastid", and query
				// does not read it back.
				db.execSQL("insert into friendmeslist(senderid,senderavatar,sendernickname,unreadmsgnum,lastmsgcontent,lastmsgsendtime,lastmsgcmid,status) values(?,?,?,?,?,?,?,?)", new String[] {
						 slist.get(i).getSenderID(),
						 slist.get(i).getSenderAvatar(),
						 slist.get(i).getSenderNickName(),
						 slist.get(i).getUnreadMsgNum(),
						 slist.get(i).getLastMsgContent(),
						 slist.get(i).getLastMsgSendTime(),
						 "lastid",
						 slist.get(i).getStatus() });
			} catch (Exception e) {
				// 已存在则更新
				Log.e("senderid", slist.size() + "发送者id" + slist.get(i).getSenderID());
				// On this fallback the avatar, nickname and unreadmsgnum in the incoming object
				// are not written, so the stored values for those columns stay.
				update(slist.get(i));
			}

		}

	}

	public ArrayList<Friendmes> query() {
		ArrayList<Friendmes> flist = new ArrayList<Friendmes>();

		db = dbOpenHelper.getReadableDatabase();
		// lastmsgsendtime is a varchar column, so the descending sort compares text: "9" is placed
		// before "10", and only fixed-width timestamps come out in time order.
		Cursor cursor = db.rawQuery("select * from friendmeslist order by lastmsgsendtime desc", null);
		while (cursor.moveToNext()) {

			Friendmes friendmes = new Friendmes();

			friendmes.setSenderID(cursor.getString(cursor.getColumnIndex("senderid")));
			friendmes.setSenderAvatar(cursor.getString(cursor.getColumnIndex("senderavatar")));
			friendmes.setSenderNickName(cursor.getString(cursor.getColumnIndex("sendernickname")));
			friendmes.setUnreadMsgNum(cursor.getString(cursor.getColumnIndex("unreadmsgnum")));
			friendmes.setLastMsgContent(cursor.getString(cursor.getColumnIndex("lastmsgcontent")));
			friendmes.setLastMsgSendTime(cursor.getString(cursor.getColumnIndex("lastmsgsendtime")));
			friendmes.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			flist.add(friendmes);
		}
		cursor.close();
		return flist;
	}

	public void saveo(Friendmes friendmes) {
		db = dbOpenHelper.getReadableDatabase();

		try {
			db.execSQL("insert into friendmeslist(senderid,senderavatar,sendernickname,unreadmsgnum,lastmsgcontent,lastmsgsendtime,lastmsgcmid,status) values(?,?,?,?,?,?,?,?)", new String[] {
					friendmes.getSenderID(), friendmes.getSenderAvatar(), friendmes.getSenderNickName(), friendmes.getUnreadMsgNum(), friendmes.getLastMsgContent(),
					friendmes.getLastMsgSendTime(), "lastid", friendmes.getStatus() });

		} catch (Exception e) {
			// 已存在则更新
			Log.e("senderid", "发送者id" + friendmes.getSenderID());
			update(friendmes);
		}
	}

	/**
	 * Precondition: db must already be open from an earlier save, saveo or query call. Rows are
	 * matched on senderid, so a sender with no row changes nothing.
	 */
	public void update(Friendmes friendmes) {

		ContentValues values = new ContentValues();

		values.put("lastmsgcontent", friendmes.getLastMsgContent());
		values.put("lastmsgsendtime", friendmes.getLastMsgSendTime());
		values.put("status", friendmes.getStatus());
		db.update("friendmeslist", values, "senderid=?", new String[] { friendmes.getSenderID().toString() });
	}
}
