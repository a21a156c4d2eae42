/*
 * Stores and reads three app settings in the default SharedPreferences: the interface language
 * code, a database file path and a database version number. Each getter returns a fixed default
 * when its key was never written, and each setter writes one key and commits at once, so a read
 * right after a set sees the new value.
 */
package mng.com.pronounciation.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class AppCache {

	public static int getAppLanguage(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// -1 means no language was saved yet; getLanguageCodeString treats it, like any value
		// other than 1, as English.
		return prefs.getInt("KEY_APP_LANGUAGE", -1);
	}
	public static void setAppLanguage(int language, Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("KEY_APP_LANGUAGE", language);
		// commit() writes synchronously before returning; its success flag is ignored.
		editor.commit();
	}
	public static void setDBFullPath(String fullPath, Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("KEY_DB_FULLPATH", fullPath);
		editor.commit();
	}

	public static void setDatabaseCurrentVersion(Context context, int version){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("DBVERSION_CURRENT", version);
		editor.commit();
	}
	public static String getDBFullPath(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Null when no path has been stored yet.
		return prefs.getString("KEY_DB_FULLPATH", null);
	}

	public static int getDatabaseCurrentVersion(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("DBVERSION_CURRENT", -1);
	}

}
