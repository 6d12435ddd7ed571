/*
 * Holds the app-wide singleton that other code reaches through getInstance or getContext, along
 * with a private preferences file and an SQLite database of AutoData rows. onCreate must run
 * before any other member is used, because it sets the instance, the preferences and the database
 * helper. Records are written by insertData and read back through the private query method, which
 * queryById and queryAll both use, always ordered by id. The lifecycle callbacks keep a list of
 * live activities, so exit can finish each of them before it kills the process.
 */
package com.selvobex.autocaller;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Process;

import com.selvobex.autocaller.Enity.AutoData;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The app's preferences and its saved text records. Each record is a row of the AutoData table,
 * and "currentid" names the current one.
 */
public class AutoCallerApplication extends Application {
    /**
     * Set in onCreate. The static getters return null until the Application has been created.
     */
    private static AutoCallerApplication instance;
    private SharedPreferences preferences;
    private SQLiteOpenHelper database;
    /**
     * Activities that have been created and not yet destroyed, kept in creation order. Only the
     * lifecycle callbacks and exit touch this list.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtil.init(this);
        preferences = getSharedPreferences("autocaller", MODE_PRIVATE);
        // The schema is version 1 and onUpgrade is empty, so the table is only built when the
        // database file is new.
        database = new SQLiteOpenHelper(this, "autocaller.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // These column names must match the ContentValues keys in insertData and the names
                // read in query. The table name must equal AutoData's simple class name, because
                // insertData, deleteIds and query all pass that name as the table.
                db.execSQL("CREATE TABLE AutoData (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, time TEXT, path TEXT, ruleData TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Registered in onCreate, so every activity created after the app starts is tracked.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static AutoCallerApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public String getStringData(String key) {
        // A missing key reads as an empty string, which HandleData.credits treats as zero credits.
        return preferences.getString(key, "");
    }

    public void setStringData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Written with apply, like setStringData, so the write finishes in the background.
     */
    public void setLongData(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * The record whose id is stored under "currentid", or null when there is none.
     */
    public AutoData queryById() {
        // With no "currentid" stored, the lookup asks for id 0. AUTOINCREMENT never assigns 0, so
        // only an explicitly inserted id 0 would match; otherwise the method returns null.
        List<AutoData> found = query(AutoData.class, "id = ?", String.valueOf(preferences.getLong("currentid", 0)));
        return found.isEmpty() ? null : found.get(0);
    }

    public List<AutoData> queryAll(Class<AutoData> type) {
        return query(type, null);
    }

    /**
     * Inserts the record, or replaces the row with the same id, and returns its id.
     */
    public Long insertData(AutoData data) {
        ContentValues values = new ContentValues();
        // A null id leaves the column out, so SQLite assigns the next id. A set id combined with
        // CONFLICT_REPLACE deletes the old row with that id and writes this one in its place,
        // which is how an edited record is saved.
        if (data.getId() != null) {
            values.put("id", data.getId());
        }
        values.put("title", data.getTitle());
        values.put("time", data.getTime());
        values.put("path", data.getPath());
        values.put("ruleData", data.getRuleData());
        // insertWithOnConflict returns -1 on failure, and that -1 is then set on data and
        // returned.
        long id = database.getWritableDatabase().insertWithOnConflict(AutoData.class.getSimpleName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        data.setId(id);
        return id;
    }

    public void deleteIds(Set<Long> ids, Class<AutoData> type) {
        for (Long id : ids) {
            // Runs one delete per id. An id with no matching row deletes nothing.
            database.getWritableDatabase().delete(type.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
        }
    }

    private List<AutoData> query(Class<AutoData> type, String selection, String... args) {
        List<AutoData> list = new ArrayList<>();
        // Try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a
        // missing column. From queryAll, both the selection and the argument list are empty.
        try (Cursor cursor = database.getReadableDatabase().query(type.getSimpleName(), null, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                AutoData data = new AutoData();
                data.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                data.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                data.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                data.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                data.setRuleData(cursor.getString(cursor.getColumnIndexOrThrow("ruleData")));
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Finishes every open activity, then ends the app's process.
     */
    public void exit() {
        // Iterates over a copy because finishing leads to onActivityDestroyed, which removes
        // entries from the live list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The kill follows the finish requests at once, so the activities may not reach their own
        // destroy steps.
        Process.killProcess(Process.myPid());
    }
}
