/*
 * Small helpers shared by the app: debug logging under the tag "yby", short toasts through
 * App.context, and a string cache in the private SharedPreferences file "cache". It also converts
 * between a Date and a month, day and time text without a year.
 */
package com.ralvotix.menu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.ralvotix.menu.app.App;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {	
	public static void myLog(String msg) {
		Log.d("yby", msg);
	}

	public static void myToast(String msg) {
		Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show();
	}

	//读取本地缓存的JSON字符串
		public static String getDatasJsonForLocal(String key) {
			SharedPreferences sp = App.context.getSharedPreferences("cache",	Context.MODE_PRIVATE);
			// Returns null when nothing was stored under the key.
			return sp.getString(key, null);
		}

		// 将JSON数据存储至本地
		public static void setDatasJsonToLocal(String key, String jsonstr) {
			SharedPreferences sp = App.context.getSharedPreferences("cache",
					Context.MODE_PRIVATE);
			// commit writes synchronously and blocks the calling thread until the write finishes.
			sp.edit().putString(key, jsonstr).commit();
		}
		
		//Date --> String(MM月dd日 HH：mm)
		public static String dateToStrLong(Date dateDate) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
		    return formatter.format(dateDate);
		}

		//String(MM月dd日 HH：mm) --> Date
		public static Date strToDateLong(String strDate) {
		    SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
		    // The pattern has no year, so a parsed date falls in 1970. Text that does not match
		    // yields null instead of throwing.
		    return formatter.parse(strDate, new ParsePosition(0));
		}
}
