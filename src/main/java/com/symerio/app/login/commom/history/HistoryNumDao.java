/*
 * Stores and lists previously entered values, with one table per input kind, through a single
 * lazily opened database that all methods share. Each method first reopens the writable database
 * when the field is null or closed. Insert and clear leave it open, while each load closes it
 * after reading, so the next call opens it again. Loads return values newest first.
 */
package com.symerio.app.login.commom.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symerio.app.login.commom.bean.HistoryNumBean;

import java.util.ArrayList;

// 保存并读取已输入过的号码，每种输入对应一张表
public class HistoryNumDao {
	private HistoryDbHelper dbHelper;
	/**
	 * Shared handle, set by whichever method first finds it null or closed, and closed again by
	 * the load methods.
	 */
	private SQLiteDatabase database;
	
	public HistoryNumDao(Context context) {
		super();
		dbHelper = new HistoryDbHelper(context);
	}
	
	/**
	 * A null num fails the table's not-null constraint, and execSQL throws. Repeated values are
	 * stored again as separate rows.
	 */
	public void insertAgencyCode(String num) {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		// The value is bound as a parameter, so quotes in it need no escaping.
		String sql = "insert into agencycodehistory(num) values(?)";
		database.execSQL(sql, new Object[]{num});
	}

	
	public void insertHistory(String num) {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		String sql = "insert into history(num) values(?)";
		database.execSQL(sql, new Object[]{num});
	}
	
	public void insertOaStaffNum(String num) {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		String sql = "insert into oastaffnum(num) values(?)";
		database.execSQL(sql, new Object[]{num});
	}
	
	public void insertOaPwd(String num) {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		String sql = "insert into oapwd(num) values(?)";
		database.execSQL(sql, new Object[]{num});
	}

	/**
	 * Orders by id descending, so with rows id 1 "A" and id 2 "B" the list is [B, A]. An empty
	 * table yields an empty list.
	 */
	public ArrayList<HistoryNumBean> loadAgencyCodeHistory() {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		ArrayList<HistoryNumBean> ba = new ArrayList<HistoryNumBean>();
		String sql = "select * from agencycodehistory order by id desc";
		Cursor c = database.rawQuery(sql, null);
		// One moveToNext per pass reads the rows in order, starting from the first.
		for (int i = 0; i < c.getCount(); ++i) {
			c.moveToNext();
			HistoryNumBean bean = new HistoryNumBean();
			// Index 1 is num, because select * returns id then num.
			bean.setNum(c.getString(1));
			ba.add(bean);
		}
		c.close();
		// Closes the shared handle. Later calls reopen it through the null-or-closed check.
		database.close();
		return ba;
	}
	
	public ArrayList<HistoryNumBean> loadHistory() {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		ArrayList<HistoryNumBean> ba = new ArrayList<HistoryNumBean>();
		String sql = "select * from history order by id desc";
		Cursor c = database.rawQuery(sql, null);
		for (int i = 0; i < c.getCount(); ++i) {
			c.moveToNext();
			HistoryNumBean bean = new HistoryNumBean();
			bean.setNum(c.getString(1));
			ba.add(bean);
		}
		c.close();
		database.close();
		return ba;
	}
	
	public ArrayList<HistoryNumBean> loadOaStaffNum() {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		ArrayList<HistoryNumBean> ba = new ArrayList<HistoryNumBean>();
		String sql = "select * from oastaffnum order by id desc";
		Cursor c = database.rawQuery(sql, null);
		for (int i = 0; i < c.getCount(); ++i) {
			c.moveToNext();
			HistoryNumBean bean = new HistoryNumBean();
			bean.setNum(c.getString(1));
			ba.add(bean);
		}
		c.close();
		database.close();
		return ba;
	}
	
	public ArrayList<HistoryNumBean> loadOaPwd() {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		ArrayList<HistoryNumBean> ba = new ArrayList<HistoryNumBean>();
		String sql = "select * from oapwd order by id desc";
		Cursor c = database.rawQuery(sql, null);
		for (int i = 0; i < c.getCount(); ++i) {
			c.moveToNext();
			HistoryNumBean bean = new HistoryNumBean();
			bean.setNum(c.getString(1));
			ba.add(bean);
		}
		c.close();
		database.close();
		return ba;
	}

	
	/**
	 * Deletes all rows. Because the table uses autoincrement, new rows keep ids above the deleted
	 * ones, so newest-first ordering still holds.
	 */
	public void clearAgencyCodeHistory() {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		String sql = "delete from agencycodehistory";
		database.execSQL(sql);
	}
	
	public void clearHistory() {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		String sql = "delete from history";
		database.execSQL(sql);
	}
	
	public void clearOaStaffNum() {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		String sql = "delete from oastaffnum";
		database.execSQL(sql);
	}
	
	public void clearOaPwd() {
		if (null == database || false == database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		String sql = "delete from oapwd";
		database.execSQL(sql);
	}
	

}
