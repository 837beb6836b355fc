/*
 * A loading dialog styled with CommonDialog that sets the load_popup layout in onCreate, so the
 * layout appears on its first show().
 */
package com.ralvotix.menu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.ralvotix.menu.R;

/**
 * The loading dialog shown while a request runs.
 */
public class CustomDialog extends AlertDialog {

	public CustomDialog(Context context) {
		super(context, R.style.CommonDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_popup);
	}
}
