package com.ralvotix.menu.utils;

/**
 * Addresses of the recipe server (stubs/server stands in for it on this machine) and the image
 * cache folder.
 */
public class UtilsUriPath {
	public static final String SERVER_HOST = "http://localhost:18089";
	public static final String URL_HOME = SERVER_HOST + "/home";
	public static final String IMG_CACHE_PATH = "/sdcard/menu/img_cache";
}
