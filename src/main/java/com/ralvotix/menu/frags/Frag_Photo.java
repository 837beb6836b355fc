/*
 * Shows the photo categories in a grid fed by PhotoCategoryAdapter, and opens the host's sliding
 * pane from the back view.
 */
package com.ralvotix.menu.frags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ralvotix.menu.R;
import com.ralvotix.menu.acts.MainActivity;
import com.ralvotix.menu.adapter.PhotoCategoryAdapter;

/**
 * 拍照分类的Fragment
 */
public class Frag_Photo extends MyFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_photo, container, false);
		GridView photo_gridview = (GridView) view.findViewById(R.id.photo_gridview);
		photo_gridview.setAdapter(new PhotoCategoryAdapter(getActivity()));
		// The cast needs the fragment to be hosted by MainActivity; opening the pane slides the
		// content aside.
		view.findViewById(R.id.tv_back_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).getSlidingPaneLayout().openPane();
			}
		});
		return view;
	}
}
