/*
 * Persists the signed-in user and two on/off settings in one private SharedPreferences file named
 * after the package. The user is stored as Gson JSON under "keyuser", and the reply and voice
 * flags read as true until they are set.
 */
package com.study.li.moomei.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.study.li.moomei.model.User;

public class UserPrefs {

	public static void saveUser(Context ct, User user) {

		Gson gson = new Gson();
		String json = gson.toJson(user);
		// ct.getPackageName() gives the same name that the other methods get through the
		// application context, so every method uses one file.
		SharedPreferences sp = ct.getSharedPreferences(ct.getPackageName(),
				ct.MODE_PRIVATE);
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded.
		sp.edit().putString("keyuser", json).commit();
	}

	public static User loadUser(Context ct) {
		SharedPreferences sp = ct.getSharedPreferences(ct
				.getApplicationContext().getPackageName(), ct.MODE_PRIVATE);
		// Null when no user was ever saved; otherwise Gson rebuilds the User from the stored JSON.
		String value = sp.getString("keyuser", null);
		if (value != null) {
			Gson gson = new Gson();
			return gson.fromJson(value, User.class);
		} else {
			return null;
		}
	}
	public static boolean isReplyEnabled(Context ct){
		SharedPreferences sp = ct.getSharedPreferences(ct
				.getApplicationContext().getPackageName(), ct.MODE_PRIVATE);
		return sp.getBoolean("reply", true);
		
	}
	public static void setReplyEnabled(Context ct ,boolean enabled){
		SharedPreferences sp = ct.getSharedPreferences(ct
				.getApplicationContext().getPackageName(), ct.MODE_PRIVATE);
		sp.edit().putBoolean("reply", enabled).commit();
		
	}
	public static boolean isVoiceEnabled(Context ct){
		SharedPreferences sp = ct.getSharedPreferences(ct
				.getApplicationContext().getPackageName(), ct.MODE_PRIVATE);
		return sp.getBoolean("voice", true);

	}
	public static void setVoiceEnabled(Context ct,boolean enabled){
		SharedPreferences sp = ct.getSharedPreferences(ct
				.getApplicationContext().getPackageName(), ct.MODE_PRIVATE);
		sp.edit().putBoolean("voice", enabled).commit();
	}
}
