package com.ralvotix.menu.app;

/**
 * One cell of the photo category grid: a title and its image.
 */
public class PhotoCategoryItem {
	private String title;
	private int imgId;

	public PhotoCategoryItem(String title, int imgId) {
		this.title = title;
		this.imgId = imgId;
	}

	public String getTitle() {
		return title;
	}

	public int getImgId() {
		return imgId;
	}
}
