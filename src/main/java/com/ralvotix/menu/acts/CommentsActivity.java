/*
 * Lists every comment of the Menu passed under the "key" extra, inflating one row per comment into
 * a LinearLayout that sits inside the drag container DragActivity provides.
 */
package com.ralvotix.menu.acts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotix.menu.R;
import com.ralvotix.menu.app.Comments;
import com.ralvotix.menu.app.Menu;
import com.ralvotix.menu.utils.Utils;

import java.util.Date;
import java.util.List;

public class CommentsActivity extends DragActivity{
	LinearLayout ll_comment_activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		Menu menu = (Menu) getIntent().getSerializableExtra("key");
		List<Comments> list_comments = menu.getComments();
		ll_comment_activity = (LinearLayout) findViewById(R.id.ll_comment_activity);
		// Rows are added in list order with no cap, unlike the three-row preview in
		// DetailsActivity.
		for (int i = 0; i < list_comments.size(); i++) {
			View view_comment = LayoutInflater.from(this).inflate(R.layout.layout_comment, null);
			Comments comments = list_comments.get(i);
			TextView tv_usename = (TextView) view_comment.findViewById(R.id.tv_usename);
			TextView tv_comment_content = (TextView) view_comment.findViewById(R.id.tv_comment_content);
			TextView tv_time = (TextView) view_comment.findViewById(R.id.tv_time);
			tv_usename.setText(comments.getUserNickName());
			tv_comment_content.setText(comments.getContent());
			// The comment date is read as epoch milliseconds, so a value that is not a plain long,
			// such as a formatted date string, throws NumberFormatException here.
			long time_long = Long.parseLong(comments.getCommentDate());
			Date date = new Date();
			date.setTime(time_long);
			String time = Utils.dateToStrLong(date);
			tv_time.setText(time);
			ll_comment_activity.addView(view_comment);
		}
	}
}
