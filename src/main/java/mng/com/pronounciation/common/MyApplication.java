package mng.com.pronounciation.common;

import android.app.Application;

import io.realm.Realm;

import mng.com.pronounciation.db.DBHandler;

/**
 * Prepares Realm and puts the shipped database in place before any screen opens.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        new DBHandler(this).createDB();
    }
}
