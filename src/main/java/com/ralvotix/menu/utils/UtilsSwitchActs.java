/*
 * Starts an Activity with custom enter and exit animations, after saving a screenshot of the
 * current window's content to App.bmp, drawn by getBmpFromView.
 */
package com.ralvotix.menu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralvotix.menu.R;
import com.ralvotix.menu.app.App;

public class UtilsSwitchActs {
	//优化动画切换
	public static void startAct(Context mContext, Intent intent) {
		// mContext must be an Activity; any other Context throws ClassCastException.
		Activity at = (Activity) mContext;
		View view = at.findViewById(android.R.id.content);//获取窗口根布局
		App.bmp = getBmpFromView(view);// 将当前界面截图，存入全局属性中
		at.startActivity(intent);// 启动目标Activity
		at.overridePendingTransition(R.anim.activity_enter,	R.anim.activity_exit);// 使用自定义动画
	}
	
	//根据控件，绘制bitmap
	public static Bitmap getBmpFromView(View view) {
		// 根据控件所在的大小创建一个bitmap对象
		Bitmap bp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// 创建画布
		Canvas canvas = new Canvas(bp);
		// The view must already be laid out, since a zero width or height makes createBitmap
		// throw. At ARGB_8888's four bytes per pixel, a 1080 by 1920 view takes about 8.3 MB.
		view.draw(canvas);// 将控件绘制在画布上
		return bp;
	}
}
