package com.lorverex.doctor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in the private "tokenSharedPref" file, which NetWork also reads for token,
 * phoneNo and clientId.
 */
public class GetPreference {
	public static final String HAVE_ICON = "haveIcon";
	public static final String USER_NAME = "userName";
	public static final String HEAD_ICON_PATH = "headIconPath";
	public static final String IS_FIRST_OPEN = "isFirstOpen";
	public static final String SERVICE_OPEN = "serviceOpen";
	public static final String ALREADY_LOGIN = "alreadyLogin";
	/**
	 * String getters return null for a key never stored; boolean getters default to false.
	 */
	public static Object getUserName(Context context) {
		
		String userName;
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		userName = sp.getString(USER_NAME, null);
			
		
		return userName;
	}
	
	public static String getPhoneNo(Context context) {
		
		String phoneNo;
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		phoneNo = sp.getString("phoneNo", null);
			
		
		return phoneNo;
	}
	

	public static boolean getHaveIcon(Context context) {

		
		
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		boolean result = sp.getBoolean(HAVE_ICON, false);
		
		
		return result;
	}
	
	public static boolean getAlreadyLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		boolean result = sp.getBoolean(ALREADY_LOGIN, false);
		
		return result;
	}
	
	
	public static boolean getServiceOpen(Context context) {
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		boolean result = sp.getBoolean(SERVICE_OPEN, false);
		
		return result;
	}
	
	public static String getToken(Context context) {
		String token;
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		token = sp.getString("token", null);
			
		return token;
	}
	
	public static String getPreference(Context context, String whatToGet){
		String preference;
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);

		// Unlike the typed getters, a missing key yields a single space rather than null, so a
		// null check never detects an absent value.
		preference = sp.getString(whatToGet, " ");
			
		return preference;
	}
	
	public static boolean setPreference(Context context, String whatToSet, String value){
		SharedPreferences settings = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(whatToSet, value);
		// commit() writes synchronously and returns false if the write to storage failed.
		return editor.commit();
	}
	
	
}
