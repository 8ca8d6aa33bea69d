/*
 * Stores string settings in a SQLite key/value table. updateSettingStringValue gets a writable
 * handle from getDatabase, which builds the open helper lazily from the current activity's
 * application context; the table is created when the database file is first made.
 */
package com.nf.room;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nf.entry.GameEntry;
import com.nf.util.debug.NFDebug;

/**
 * The app's SQLite database ("nf_app.db") with a key/value "setting" table. It is opened from the
 * current activity on first use.
 */
public class AppDatabaseMgr {
    private static AppDatabaseMgr mInstance;
    private SQLiteOpenHelper mHelper;

    public static AppDatabaseMgr getInstance() {
        if (mInstance == null) {
            synchronized (AppDatabaseMgr.class) {
                mInstance = new AppDatabaseMgr();
            }
        }
        return mInstance;
    }

    /**
     * Stores value under key, replacing an earlier value.
     */
    public void updateSettingStringValue(String key, String value) {
        SQLiteDatabase db = getDatabase();
        // Null until an activity is known; the write is then dropped with a log, and the next call
        // tries again.
        if (db == null) {
            NFDebug.LogE("nf_common", "updateSettingStringValue: no database");
            return;
        }
        // The key is the primary key, so an existing row is replaced; both values go in as bound
        // arguments.
        db.execSQL("INSERT OR REPLACE INTO setting (key, value) VALUES (?, ?)", new Object[]{key, value});
    }

    private SQLiteDatabase getDatabase() {
        if (mHelper == null) {
            Activity activity = GameEntry.ActivityMgr().getActivity();
            if (activity == null) {
                return null;
            }
            mHelper = new SQLiteOpenHelper(activity.getApplicationContext(), "nf_app.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when the file is first created.
                    db.execSQL("CREATE TABLE IF NOT EXISTS setting (key TEXT PRIMARY KEY, value TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return mHelper.getWritableDatabase();
    }
}
