/*
 * Sends asynchronous GET requests through xUtils HttpUtils for the home page, category lists,
 * searches and recipe details, then hands each response body to Parse and signals the caller's
 * Handler. List requests leave their results in the static lists that Parse fills. For those, the
 * message carries only a what code and, in most cases, a map of the request parameters. Detail
 * requests put the parsed Menu in msg.obj instead. Parsing always runs before the message is sent,
 * so the receiver sees filled data. On failure only a toast is shown, and no message reaches the
 * handler.
 */
package com.ralvotix.menu.utils;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralvotix.menu.acts.ListActivity;
import com.ralvotix.menu.app.Menu;
import com.ralvotix.menu.frags.Frag_Home;

import java.util.HashMap;

public class Http_GetData {
	//获取首页数据
	public static void getData_Home(final Frag_Home.MyHandler handler) {
		// A new HttpUtils is made per call. send returns at once, and the callback fires when the
		// response arrives.
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, UtilsUriPath.URL_HOME,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.myToast("Failed,please check your internet configuration");
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				// Fills App.list_head and App.list_heat before empty message 0 is sent. The raw
				// JSON is then cached under the key "home", which Utils.getDatasJsonForLocal can
				// read back.
				Parse.parse_home(res.result);		
				handler.sendEmptyMessage(0);
				Utils.setDatasJsonToLocal("home", res.result);
			}
		});
	}

	//根据主材料获取数据
	public static void getDataByMaterial(final Frag_Home.MyHandler handler, final String key) {
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET,
				UtilsUriPath.SERVER_HOST + "/search_material?key=" + key+"&page=1&count=10",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.myToast("Failed,please check your internet configuration");
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						// Replaces App.list_lv (isAdd is false) because this request always
						// fetches page 1. The what value 2 and the map with type "material" and
						// the key let the handler tell this result apart.
						Parse.parse_list(res.result,false);
						Message msg = Message.obtain();
						HashMap<String, String> map = new HashMap<>();
						map.put("type", "material");
						map.put("key", key);
						msg.obj = map;
						msg.what = 2;
						handler.sendMessage(msg);
					}
				});
	}

	//根据分类获取分类数据
	public static void getDataByCategory(final Handler handler, final int id,
			final int page, final String key) {
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET,
				UtilsUriPath.SERVER_HOST + "/cooklist?id=" + id + "&page="+page+"&count=10",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.myToast("Failed,please check your internet configuration");
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						// Page 1 starts a fresh list and later pages append to it. For example,
						// page 3 appends and is sent with what 3, so msg.what carries the page
						// number.
						if(page==1){
							Parse.parse_list(res.result, false);
						}else{
							Parse.parse_list(res.result, true);
						}
						Message msg = Message.obtain();
						HashMap<String, Object> map = new HashMap<>();
						map.put("key", key);
						map.put("id", id);
						msg.obj = map;
						msg.what = page;
						handler.sendMessage(msg);
					}
				});
	}

	//分用途和菜名搜索时，获取第一页数据
	public static void getDataBySearch(final Handler handler, final String styles,
			final String key) {
		HttpUtils hu = new HttpUtils();
		// The path is built from styles, so styles "x" and key "y" request SERVER_HOST +
		// "/search_x?key=y&page=1&count=10".
		hu.send(
				HttpRequest.HttpMethod.GET,
				UtilsUriPath.SERVER_HOST + "/search_" + styles + "?key="
						+ key + "&page=1&count=10",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.myToast("Failed,please check your internet configuration");
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						Parse.parse_list(res.result,false);
						Message msg = Message.obtain();
						HashMap<String, String> map = new HashMap<>();
						map.put("type", styles);
						map.put("key", key);
						msg.obj = map;
						// what 0 marks a first-page search result. The map keeps type and key so
						// the receiver has what it needs to ask for later pages.
						msg.what = 0;
						handler.sendMessage(msg);
					}
				});
	}

	//分用途和菜名搜索时，获取指定页的数据并追加到列表
	public static void getDataBySearch(final ListActivity.MyDetailsHandler handler,
			final String styles, final String key, final int page) {
		HttpUtils hu = new HttpUtils();
		hu.send(
				HttpRequest.HttpMethod.GET,
				UtilsUriPath.SERVER_HOST + "/search_" + styles + "?key="
						+ key + "&page="+page+"&count=10",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.myToast("Failed,please check your internet configuration");
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						// Always appends, so App.list_lv must already exist from a first-page
						// call. Empty message 1 signals that new rows were added.
						Parse.parse_list(res.result,true);
						handler.sendEmptyMessage(1);
					}
				});	
	}
	
	//获取详情数据
	public static void getDetailsData(final Handler handler,int id){
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, UtilsUriPath.SERVER_HOST+"/caipu?id="+id, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.myToast("Failed,please check your internet configuration");
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				// parse_details returns null on bad or incomplete JSON, and the message is still
				// sent with obj null.
				Menu menu = Parse.parse_details(res.result);
				Message msg = Message.obtain();
				msg.obj = menu;
				handler.sendMessage(msg);
			}
		});
	}

	//获取详情数据，并将JSON缓存至本地
	public static void getDetailsDataFromHome(final Frag_Home.MyDetailsHandler_home handler, int id) {
		HttpUtils hu=new HttpUtils();
		hu.send(
				HttpRequest.HttpMethod.GET,
				UtilsUriPath.SERVER_HOST + "/caipu?id=" + id,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Utils.myToast(
								"Failed,please check your internet configuration");
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						Menu menu = Parse.parse_details(res.result);
						Message msg = Message.obtain();
						msg.obj = menu;
						handler.sendMessage(msg);
						// 将获取的JSON数据存储至本地，以菜名为键
						if (menu != null) {
							Utils.setDatasJsonToLocal(menu.getName(), res.result);
						}
					}
				});
	}

}
