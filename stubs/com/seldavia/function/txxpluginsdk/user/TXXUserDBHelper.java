/*
 * Stand-in for the TXX plug-in SDK's user cache (the maker's SDK, not served): each user is
 * kept as JSON in a SQLite table, keyed by its user id (channel_orgCode_staffNumber).
 */
package com.seldavia.function.txxpluginsdk.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.seldavia.function.txxpluginsdk.user.bean.TXXUser;

public class TXXUserDBHelper extends SQLiteOpenHelper {

    private static TXXUserDBHelper instance;

    private TXXUserDBHelper(Context context) {
        super(context.getApplicationContext(), "txx_user.db", null, 1);
    }

    public static synchronized TXXUserDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TXXUserDBHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table user (userId text primary key, data text not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean cacheUserInfo(TXXUser user) {
        ContentValues values = new ContentValues();
        values.put("userId", user.getUserId());
        values.put("data", new Gson().toJson(user));
        return getWritableDatabase().insertWithOnConflict("user", null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public TXXUser getUserInfo(String userId) {
        Cursor c = getReadableDatabase().query("user", new String[]{"data"}, "userId = ?",
                new String[]{userId == null ? "" : userId}, null, null, null);
        try {
            return c.moveToFirst() ? new Gson().fromJson(c.getString(0), TXXUser.class) : null;
        } finally {
            c.close();
        }
    }
}
