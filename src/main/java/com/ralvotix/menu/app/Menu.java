/*
 * Models a recipe in one of three shapes, chosen by constructor. A step has only a name and an
 * image. A list entry adds an id and counters. A details record adds materials, steps, tips, a
 * total comment count and a list of comments. Fields that a constructor does not set keep Java's
 * defaults, 0 or null.
 */
package com.ralvotix.menu.app;

import java.io.Serializable;
import java.util.List;

/**
 * One recipe, or one of its steps (name and img only). Passed between screens as a serializable
 * extra under "key".
 */
public class Menu implements Serializable {
	private int cookbook_id;
	private String name;
	private String introduce;
	private String img;
	private int step_count;
	private int views;
	private int collection_count;
	private int comment_count;
	private String main_materials;
	private String assist_materials;
	/**
	 * Each step is itself a Menu built with the name-and-image constructor.
	 */
	private List<Menu> steps;
	private String tips;
	/**
	 * The comment count reported by a details record, kept apart from the comments list the record
	 * carries.
	 */
	private int totalCount;
	private List<Comments> comments;

	/**
	 * Used for steps, and called first by both other constructors.
	 */
	public Menu(String name, String img) {
		this.name = name;
		this.img = img;
	}

	public Menu(int cookbook_id, String name, String introduce, String img, int step_count,
			int views, int collection_count, int comment_count) {
		this(name, img);
		this.cookbook_id = cookbook_id;
		this.introduce = introduce;
		this.step_count = step_count;
		this.views = views;
		this.collection_count = collection_count;
		this.comment_count = comment_count;
	}

	/**
	 * The details shape sets no cookbook_id, so it stays 0 until setCookbook_id is called.
	 */
	public Menu(String name, String introduce, String img, String main_materials,
			String assist_materials, List<Menu> steps, String tips, int totalCount,
			List<Comments> comments) {
		this(name, img);
		this.introduce = introduce;
		this.main_materials = main_materials;
		this.assist_materials = assist_materials;
		this.steps = steps;
		this.tips = tips;
		this.totalCount = totalCount;
		this.comments = comments;
	}

	public int getCookbook_id() {
		return cookbook_id;
	}

	public void setCookbook_id(int cookbook_id) {
		this.cookbook_id = cookbook_id;
	}

	public String getName() {
		return name;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getImg() {
		return img;
	}

	public int getStep_count() {
		return step_count;
	}

	public int getViews() {
		return views;
	}

	public int getCollection_count() {
		return collection_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public String getMain_materials() {
		return main_materials;
	}

	public String getAssist_materials() {
		return assist_materials;
	}

	public List<Menu> getSteps() {
		return steps;
	}

	public String getTips() {
		return tips;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<Comments> getComments() {
		return comments;
	}
}
