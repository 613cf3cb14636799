/*
 * Bean for the vote index answer, filled through its setters by field name. The top level holds
 * only data, and data's Result holds the app's skin and banners, the config, the vote categories
 * and three string fields.
 */
package com.talbenix.sp.model;

import java.util.List;

/**
 * The whole answer of the vote index.
 */
public class AllVoteModel {

	/**
	 * The top level has no field for ret or msg, so reading the whole answer into this class keeps
	 * only data.
	 */
	private Result data;

	public Result getData() {
		return data;
	}

	public void setData(Result data) {
		this.data = data;
	}

	public static class Result {
		private App app;
		private Commonfig config;
		/**
		 * Each element is bound as a VoteListModel; the field stays null when the answer has no
		 * category_list.
		 */
		private List<VoteListModel> category_list;
		/**
		 * order_list and user_info are held as plain strings, not nested objects.
		 */
		private String order_list;
		private String user_info;
		private String uid;

		public App getApp() {
			return app;
		}

		public void setApp(App app) {
			this.app = app;
		}

		public Commonfig getConfig() {
			return config;
		}

		public void setConfig(Commonfig config) {
			this.config = config;
		}

		public List<VoteListModel> getCategory_list() {
			return category_list;
		}

		public void setCategory_list(List<VoteListModel> category_list) {
			this.category_list = category_list;
		}

		public String getOrder_list() {
			return order_list;
		}

		public void setOrder_list(String order_list) {
			this.order_list = order_list;
		}

		public String getUser_info() {
			return user_info;
		}

		public void setUser_info(String user_info) {
			this.user_info = user_info;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
	}
}
