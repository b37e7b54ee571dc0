/*
 * Creates the SQLite file "historynums.db" at version 1 with four tables of identical shape, an
 * autoincrement id followed by a non-null num column; HistoryNumDao reads num at cursor index 1,
 * so that column order must hold.
 */
package com.symerio.app.login.commom.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper {
	
	public HistoryDbHelper(Context context) {
		super(context, "historynums.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file is first created.
		String sql = "create table if not exists history (id integer primary key autoincrement , num char(20) not null)";
		db.execSQL(sql);
		sql = "create table if not exists agencycodehistory (id integer primary key autoincrement , num char(20) not null)";
		db.execSQL(sql);
		sql = "create table if not exists oapwd (id integer primary key autoincrement , num char(20) not null)";
		db.execSQL(sql);
		sql = "create table if not exists oastaffnum (id integer primary key autoincrement , num char(20) not null)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
