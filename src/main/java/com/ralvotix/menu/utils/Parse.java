/*
 * Turns server JSON strings into Menu and Comments objects. parse_home and parse_list return
 * nothing; they replace or extend the static lists on App (list_head, list_heat, list_lv), while
 * parse_details builds and returns one Menu. Each JSONException is logged and swallowed, so a bad
 * response can leave a list partly filled.
 */
package com.ralvotix.menu.utils;

import com.ralvotix.menu.app.App;
import com.ralvotix.menu.app.Comments;
import com.ralvotix.menu.app.Menu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parse {
	
	//解析首页数据
	public static void parse_home(String res) {
		try {
			JSONObject jobj_home = new JSONObject(res);

			JSONObject jobj_head = jobj_home.getJSONObject("headObject");
			JSONArray jarr_head = jobj_head.getJSONArray("list");
			// The list is replaced before the loop. If an entry lacks a field, the exception keeps
			// the entries read so far and skips the recipe section below.
			App.list_head = new ArrayList<Menu>();
			for (int i = 0; i < jarr_head.length(); i++) {
				JSONObject jobj_h = jarr_head.getJSONObject(i);
				int recipeId = jobj_h.getInt("recipeId");
				String name = jobj_h.getString("name");
				String img = jobj_h.getString("img");
				Menu m_head = new Menu(name, img);
				m_head.setCookbook_id(recipeId);
				App.list_head.add(m_head);
			}
			// The null check skips the change notification when no adapter has been set on App.
			if(App.homePagerAdapter!=null){
				App.homePagerAdapter.notifyDataSetChanged();//通知ViewPager数据源已发生改变
			}

			JSONObject jobj_heat = jobj_home.getJSONObject("recipe_object");
			JSONArray jarr_heat = jobj_heat.getJSONArray("list");
			App.list_heat = new ArrayList<Menu>();
			for (int i = 0; i < jarr_heat.length(); i++) {
				JSONObject jobj_recipe = jarr_heat.getJSONObject(i);
				int id = jobj_recipe.getInt("id");
				String name = jobj_recipe.getString("title");
				String img = jobj_recipe.getString("img");
				Menu m_heat = new Menu(name, img);
				m_heat.setCookbook_id(id);
				App.list_heat.add(m_heat);
			}
			if(App.heatGridAdapter!=null){
				App.heatGridAdapter.notifyDataSetChanged();//通知GridView数据源已发生改变
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Utils.myLog(e.toString());
		}
	}

	//解析列表数据，isAdd为true时追加到已有列表
	public static void parse_list(String res,boolean isAdd) {
		try {
			JSONObject jobj_list = new JSONObject(res);
			JSONArray jarr_list = jobj_list.getJSONArray("list");
			// With isAdd true, the loop appends to the existing App.list_lv, which an earlier call
			// with isAdd false must have created.
			if(!isAdd){				
				App.list_lv = new ArrayList<Menu>();
			}
			for (int i = 0; i < jarr_list.length(); i++) {
				JSONObject jobj_recipe = jarr_list.getJSONObject(i);
				int cookbook_id = jobj_recipe.getInt("cookbook_id");
				String name = jobj_recipe.getString("name");
				// The description is always the fixed text "delicious"; no introduce field is read
				// for list items.
				String introduce = "delicious";
				String img = jobj_recipe.getString("img");
				int step_count = jobj_recipe.getInt("step_count");
				int views = jobj_recipe.getInt("views");
				int collection_count = jobj_recipe.getInt("collection_count");
				int comment_count = jobj_recipe.getInt("comment_count");

				Menu m = new Menu(cookbook_id, name, introduce, img,
						step_count, views, collection_count, comment_count);
				App.list_lv.add(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.myLog(e.toString());
		}
	}
	
	//解析详情页数据
	public static Menu parse_details(String res) {
		JSONObject jobj_caipu=null;
		String name = "";
		String introduce="";
		Menu menu =null;
		try {
			jobj_caipu = new JSONObject(res);
			name = jobj_caipu.getString("name");
			introduce = jobj_caipu.getString("introduce");
		} catch (JSONException e1) {
			e1.printStackTrace();
			Utils.myLog(e1.toString());
		}
		// jobj_caipu stays null only when the string is not valid JSON at all. A missing name or
		// introduce keeps the empty-string default for whatever was not read, and parsing goes on.
		if (jobj_caipu == null) {
			return null;
		}
		// Any missing field in this block leaves menu null. Callers therefore get null for both
		// invalid JSON and incomplete recipes.
		try {
			String img = jobj_caipu.getString("img");
			String main_materials = jobj_caipu.getString("main_materials");
			String assist_materials = jobj_caipu.getString("assist_materials");
			String tips = jobj_caipu.getString("tips");
			
			JSONArray jarr_steps = jobj_caipu.getJSONArray("steps");//详情页“步骤”列表数据解析
			List<Menu> list_steps = new ArrayList<Menu>();
			for(int i =0;i<jarr_steps.length();i++){
				JSONObject jobj_steps = jarr_steps.getJSONObject(i);
				String title = jobj_steps.getString("title");
				String img_steps = jobj_steps.getString("img");
				// Each step uses the same two-argument Menu form as the home lists, with the step
				// title in the first argument and its image in the second.
				Menu step = new Menu(title, img_steps);
				list_steps.add(step);
			}
			
			JSONObject jobj_comments = jobj_caipu.getJSONObject("comments");//评价列表数据解析，totalCount为评论总条数
			// totalCount is kept apart from the parsed list, so the count shown can differ from
			// list_comment.size().
			int totalCount = jobj_comments.getInt("totalCount");
			JSONArray jarr_comments = jobj_comments.getJSONArray("list");
			List<Comments> list_comment = new ArrayList<Comments>();
			for(int i =0;i<jarr_comments.length();i++){
				JSONObject jobj_com = jarr_comments.getJSONObject(i);
				String userNickName = jobj_com.getString("userNickName");
				String content = jobj_com.getString("content");
				String commentDate = jobj_com.getString("commentDate");
				Comments comment = new Comments(userNickName, content, commentDate);
				list_comment.add(comment);
			}
			menu = new Menu(name, introduce, img,
					main_materials, assist_materials, list_steps,
					tips, totalCount, list_comment);//总评论数totalCount，评论数据List<Comments> list_comment
		} catch (JSONException e) {
			Utils.myLog(e.toString());
			e.printStackTrace();
		}
		return menu;		
	}

}
