/*
 * Settings screen with five tappable controls. Back opens MainActivity's sliding pane and about
 * shows a dialog. Exit finishes the host activity. Clear-cache and check-version both go through
 * showDialog: a progress dialog stays up while a worker thread sleeps, and then, back on the UI
 * thread, it closes and a toast shows.
 */
package com.ralvotix.menu.frags;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.ralvotix.menu.R;
import com.ralvotix.menu.acts.MainActivity;
import com.ralvotix.menu.utils.Utils;

/**
 * 
 * 设置的Fragment
 *
 */
public class Frag_Set extends MyFragment implements View.OnClickListener {
	private View view;
	private TextView tv_back_set;
	private RelativeLayout rl_clear_cache, rl_update_version, rl_about_us,
			rl_exit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_set, container, false);
		ViewUtils.inject(this, view);
		initView();
		// Hands the view to MyFragment so its layout-param methods can reach it.
		super.view = view;
		return view;
	}

	private void initView() {

		tv_back_set = (TextView) view.findViewById(R.id.tv_back_set);

		rl_clear_cache = (RelativeLayout) view
				.findViewById(R.id.rl_clear_cache);
		rl_update_version = (RelativeLayout) view
				.findViewById(R.id.rl_update_version);
		rl_about_us = (RelativeLayout) view.findViewById(R.id.rl_about_us);
		rl_exit = (RelativeLayout) view.findViewById(R.id.rl_exit);
		
		tv_back_set.setOnClickListener(this);
		rl_clear_cache.setOnClickListener(this);
		rl_update_version.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
		rl_exit.setOnClickListener(this);

		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The host must be a MainActivity, or the cast on the next line throws.
		case R.id.tv_back_set:
			((MainActivity) getActivity()).getSlidingPaneLayout().openPane();
			break;
		case R.id.rl_clear_cache:
			clearCache();
			break;
		case R.id.rl_update_version:
			checkNewVersion();
			break;
		case R.id.rl_about_us:
			AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
			adb.setTitle("关于我们");
			adb.setMessage("Author：Sample Dev\n\nQQ：10000\n\n如有版权问题，请及时告知\n");
			adb.show();
			break;
		case R.id.rl_exit:
			Toast.makeText(getActivity(), "退出程序...", Toast.LENGTH_LONG).show();
			// finish closes the host activity, and with it this fragment.
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/*
	 * 清除缓存的提示
	 */
	private void clearCache() {
		// Only runs the timed dialog; the third argument is the toast shown once it closes.
		showDialog("清除缓存", "清除缓存中,请稍等片刻...", "缓存已清除");
	}

	/*
	 * 检查更新的提示
	 */
	private void checkNewVersion() {
		showDialog("检查版本", "正在检查是否可以更新", "当前为最新版本");
	}

	/**
	 * title and msg fill the progress dialog; hint is the toast text shown after about 2000 ms,
	 * when the dialog is dismissed.
	 */
	private void showDialog(String title, String msg, final String hint) {
		// Kept here, because the fragment may have left its activity when the worker ends.
		final Activity activity = getActivity();
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.show();

		final Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					// The sleep runs on the worker so the UI thread stays free while the dialog
					// shows. Dismissing and toasting go back through runOnUiThread, since views
					// may only be touched on that thread.
					Thread.sleep(2000);
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
							Utils.myToast(hint);
						}

					});
				} catch (InterruptedException e) {
					// On interruption the inner Runnable is never posted, so the dialog is not
					// dismissed and no toast appears.
					e.printStackTrace();
				}

			}
		};

		new Thread(r).start();

	}
}
