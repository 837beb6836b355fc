/*
 * Holds state for the whole process in static fields: the application context, set in onCreate,
 * and shared lists, adapters and the loading dialog. getDialog builds a new CustomDialog on each
 * call. Callers store it in dialog so that another class can dismiss it later.
 */
package com.ralvotix.menu.app;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralvotix.menu.adapter.HeatGridAdapter;
import com.ralvotix.menu.view.AutoSlidePager;
import com.ralvotix.menu.view.CustomDialog;

import java.util.List;

public class App extends Application {

	public static Context context = null;
	public Class<?> cls;
	public static Bitmap bmp;
	public static int index;
	public static List<Menu> list_lv, list_head, list_heat, list_details;
	public static HeatGridAdapter heatGridAdapter;
	public static AutoSlidePager.AutoPagerAdapter homePagerAdapter;
	public static AlertDialog dialog;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static AlertDialog getDialog(Context mContext) {
		return new CustomDialog(mContext);
	}
}
