/*
 * Static helpers that read and write one private SharedPreferences file, "tokenSharedPref", which
 * NetWork also reads for its token, phoneNo and clientId values. The typed getters return null or
 * false for an absent key. The generic getPreference returns a single space instead. setPreference
 * only ever stores strings.
 */
package com.lorverex.doctor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GetPreference {
	/**
	 * Key names for some entries; phoneNo and token are read by literal strings instead.
	 */
	public static final String HAVE_ICON = "haveIcon";
	public static final String USER_NAME = "userName";
	public static final String HEAD_ICON_PATH = "headIconPath";
	public static final String IS_FIRST_OPEN = "isFirstOpen";
	public static final String SERVICE_OPEN = "serviceOpen";
	public static final String ALREADY_LOGIN = "alreadyLogin";
	public static String getUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		return sp.getString(USER_NAME, null);
	}
	
	public static String getPhoneNo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		return sp.getString("phoneNo", null);
	}
	

	public static boolean getHaveIcon(Context context) {
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		// getBoolean throws ClassCastException if this key holds a string, as setPreference would
		// store, so boolean flags must be written with putBoolean.
		return sp.getBoolean(HAVE_ICON, false);
	}
	
	public static boolean getAlreadyLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		return sp.getBoolean(ALREADY_LOGIN, false);
	}
	
	
	public static boolean getServiceOpen(Context context) {
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		return sp.getBoolean(SERVICE_OPEN, false);
	}
	
	public static String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		return sp.getString("token", null);
	}
	
	/**
	 * An absent key yields " " rather than null, so a null check never detects a missing value
	 * here.
	 */
	public static String getPreference(Context context, String whatToGet){
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		return sp.getString(whatToGet, " ");
	}
	
	public static boolean setPreference(Context context, String whatToSet, String value){
		SharedPreferences settings = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(whatToSet, value);
		// commit writes synchronously and returns false if saving to storage failed, which is the
		// result the caller receives.
		return editor.commit();
	}
	
	
}
