package com.ralvotix.menu.acts;

import android.os.Bundle;
import android.view.View;

import com.ralvotix.menu.R;

/**
 * 登录界面. Signing in is an outside service that is not part of this app, so the screen only
 * shows itself and closes from its back view.
 */
public class LoginActivity extends DragActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.v_login_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
